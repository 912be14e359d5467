package javax.microedition.drm;

/**
 * Describes one protected content item. The PROPERTY_ constants are the key strings for
 * getProperty and setProperty. Every method may throw IllegalStateException once the instance is
 * invalidated. Rights queries return null, not an empty array, when nothing matches.
 * getContentLength returns -1 when the size is unknown. getRights(String) accepts only
 * "permission" or "constraint". A null right gives IllegalArgumentException in addRight but
 * NullPointerException in removeRight.
 */
public interface DRMContent
{
    /**
     * Property containing the unique content identifier.
     */
    public static final String PROPERTY_ID = "Content Id";

    /**
     * Property containing the content title.
     */
    public static final String PROPERTY_TITLE = "Content Title";

    /**
     * Property containing the content description.
     */
    public static final String PROPERTY_DESC = "Content Desc";

    /**
     * Property containing the content author.
     */
    public static final String PROPERTY_AUTHOR = "Content Author";

    /**
     * Property containing the content copyright.
     */
    public static final String PROPERTY_COPYRIGHT = "Content Copyright";

    /**
     * Property containing the MIME type of the content.
     */
    public static final String PROPERTY_CONTENTTYPE = "Content Type";

    /**
     * Property containing the URI of the content.
     */
    public static final String PROPERTY_URI = "Content URI";    

    /**
     * Property containing the length of the content.
     */
    public static final String PROPERTY_LENGTH = "Content Length";

    /**
     * Property containing the content version.
     */
    public static final String PROPERTY_VERSION = "Content Version";

    /**
     * Property containing the content vendor.
     */
    public static final String PROPERTY_VENDOR = "Content Vendor";

    /**
     * Property containing URI of the content provider's Web page.
     */
    public static final String PROPERTY_INFOURI = "Content Info URI";

    /**
     * Property containing content preview image.
     */
    public static final String PROPERTY_PREVIEW = "Content Preview";

    /**
     * Property containing content icon.
     */
    public static final String PROPERTY_ICON = "Content Icon";

    /**
     * Property containing Rights Issuer URI associated with the content.
     */
    public static final String PROPERTY_RIURI = "RI URI";


    /**
     * Returns the content ID.
     *
     * @return
     *      The unique content ID.
     *
     * @exception IllegalStateException
     *      If this DRMContent instance has been invalidated.
     */
    public String getContentID() throws IllegalStateException;


    /**
     * Returns the MIME type of the content.
     *
     * @return
     *      The MIME type of the content.
     *
     * @exception IllegalStateException
     *      If this DRMContent instance has been invalidated.
     */
    public String getContentType() throws IllegalStateException;


    /**
     * Returns the size in bytes of the content.
     *
     * @return
     *      The content size in bytes or -1 if it is not known.
     *
     * @exception IllegalStateException
     *      If this DRMContent instance has been invalidated.
     */
    public long getContentLength() throws IllegalStateException;


    /**
     * Returns the property requested by the key. If the request 
     *  property does not exist null is returned.
     *
     * @param key
     *      The required property. 
     *
     * @return
     *      The corresponding property or null if it does not exist. 
     *
     * @exception IllegalArgumentException
     *      If key equals null. 
     *
     * @exception IllegalStateException
     *      If this DRMContent instance has been invalidated. 
     */
    public String getProperty(String key)
        throws IllegalArgumentException, IllegalStateException;


    /**
     * Sets the property to the specified value.
     *
     * @param key
     *      The name of the desired property.
     *
     * @param value
     *      The new property value.
     *
     * @exception IllegalArgumentException
     *      If the key equals null.
     *
     * @exception IllegalStateException
     *      If this DRMContent instance has been invalidated.
     */
    public void setProperty(String key, String value) 
        throws IllegalArgumentException, IllegalStateException;


    /**
     * Returns an array of the Rights Object found locally for this DRMContent
     * instance.
     *
     * @return
     *      Array of the requested Rights Object. If none of the specified type 
     *      are found, null is returned.
     *
     * @exception IllegalStateException
     *      If this DRMContent instance has been invalidated.
     */
    public DRMRight[] getRights() throws IllegalStateException;

    /**
     * Returns an array of all of the <tt>Rights</tt> 
     * of the given <tt>ro_type</tt> found in this content's path 
     * or <code>null</code> if none were found.
     *
     * @param ro_type
     *      The type of requested Rights Object.
     *
     *<br>The possible values for "ro_type" parameter is:<br><br> 	
     *<ul><li>"permission"  to get all rights with at least one active
     *    permission.</li>
     *    <br><li>"constraint" to get all rights without an active permission.
     *    </li>
     *  </ul>
     *      
     * @return
     *      Array of the requested Rights Object. If none of the specified 
     *      type are found, null is returned.
     *
     * @exception IllegalArgumentException
     *      If ro_type is not equal to "permission" or "constraint"
     *
     * @exception IllegalStateException
     *      If this DRMContent instance has been invalidated.
     */
    public DRMRight[] getRights(String ro_type) 
        throws IllegalArgumentException, IllegalStateException;

    /**
     * Management function.  Associates the specified right with
     * in the DRM Engine.
     * 
     * @param right
     *      The right to be added to the DRM Engine.
     * 
     * @return
     *      The right the was added.
     *
     * @exception IllegalArgumentException
     *      If right is NULL.
     *
     * @exception IllegalStateException
     *      If the DRM Engine is not initialized.
     * 
     * @exception DRMException
     *      If there is a problem adding right.
     */
    public DRMRight addRight(String right) 
        throws IllegalArgumentException, IllegalStateException, DRMException;    


    /**
     * Obtains all the rights of this content by contacting the Rights Issuer.
     * A listening device represents the current user and, in the context
     * of this Package, contacts the Rights Issuer to obtain credentials from it.
     * This method allows the Rights Object to be obtained in advance so that
     * the content is readily available for use.
     *      
     * @return
     *      An array of Rights Object. If none of the specified type 
     *      are received, null is returned.
     *
     * @exception IllegalStateException
     *      If this <tt>DRMRight</tt>
     *      instance has been invalidated.
     * 
     * @exception DRMException
     *      If the current user is in an invalid <tt>DRMSession</tt>.
     */
    public DRMRight[] obtainRights() 
        throws IllegalStateException, DRMException;

    /**
     * Returns the rights issuer URI.
     *
     * @return
     *      Returns the rights issuer URI.
     *
     * @exception IllegalStateException
     *      If this DRMContent instance has been invalidated.
     */
    public java.lang.String getRightsIssuerURI() throws IllegalStateException;


    /**
     * Removes the specified {@link DRMRight} from the DRM Engine.
     *
     * @param right
     *      The Right to be removed from the DRM Engine.  
     *      It may be a Right associated with this 
     *      DRMContent, or any other Right.
     *
     * @return
     *      True if the right was successfully removed.
     *
     * @exception NullPointerException
     *      If the specified Right is null.
     *
     * @exception IllegalStateException
     *      If this DRMContent has been invalidated.
     */
    public boolean removeRight(DRMRight right) 
        throws NullPointerException, IllegalStateException;
}
