/*
 * Implements DRMContent for one protected item, answering property and rights queries in one of
 * two ways. In an immutable session the data comes from a native file handle. In a mutable session
 * it comes from an entry in the shared DRMProperty store, keyed by contNameVal. Each public method
 * other than the constructors throws IllegalStateException when propOBJ.check() reports the
 * session closed. Immutable property getters load properties from the handle only when the store
 * holds none, then read them. Immutable rights come from a native count call followed by a native
 * fill of an id array, and each result is wrapped in a RightsHandler.
 */
package com.lge.drm;

import com.lge.util.log.LogChannels;
import com.lge.util.log.Logging;

import javax.microedition.drm.DRMContent;
import javax.microedition.drm.DRMException;
import javax.microedition.drm.DRMRight;

public class ContentHandler implements DRMContent {
    protected String contNameVal;
    private String contentType;
    /**
     * Session type codes compared against sessionTypeVal; only equality with IMMUTABLE is ever
     * tested, so any other value takes the mutable branches.
     */
    private final int IMMUTABLE = 0;
    private final int MUTABLE = 1;
    /**
     * Native handle passed to getPropImmutable, to both native rights calls and to immutable
     * RightsHandler objects; only the second constructor sets it, so it is 0 otherwise.
     */
    protected int filehdlr = 0;
    /**
     * Consulted only on the immutable path: 0 makes both getRights methods report a single FORWARD
     * right without calling the native layer.
     */
    private int forwardlock;
    /**
     * Shared store whose check() result gates every public method and which holds the mutable
     * content entries, their properties and right names.
     */
    private DRMProperty propOBJ;
    /**
     * IMMUTABLE (0) selects the immutable path in every method. Those paths read from the native
     * file handle rather than a content name.
     */
    private int sessionTypeVal;
    /**
     * Passed only to the RightsHandler objects built on the immutable path.
     */
    protected String sessionIdenficationVal;

    /**
     * Leaves every field null or zero, which also makes the session type IMMUTABLE.
     */
    public ContentHandler() {
        this.sessionTypeVal = 0;
        this.filehdlr = 0;
        this.propOBJ = null;
        this.contentType = null;
        this.sessionIdenficationVal = null;
        this.forwardlock = 0;
        this.contNameVal = null;
    }

    /**
     * Builds a handler bound to a native file handle; contNameVal and contentType stay null, so
     * this form suits the immutable path.
     */
    public ContentHandler(int sessiontype, int fileNativeHandle, DRMProperty contentProps, String sessionIdenfication, int fwdlock) {
        this.sessionTypeVal = 0;
        this.filehdlr = 0;
        this.propOBJ = null;
        this.contentType = null;
        this.sessionIdenficationVal = null;
        this.forwardlock = 0;
        this.contNameVal = null;
        this.sessionTypeVal = sessiontype;
        this.filehdlr = fileNativeHandle;
        this.propOBJ = contentProps;
        this.sessionIdenficationVal = sessionIdenfication;
        this.forwardlock = fwdlock;
    }

    /**
     * Builds a handler bound to a named content entry; filehdlr stays 0, and contentTypeVal is
     * later used by addRight to vet actions.
     */
    public ContentHandler(String contentname, int sessionType, DRMProperty inputData, String contentTypeVal) {
        this.sessionTypeVal = 0;
        this.filehdlr = 0;
        this.propOBJ = null;
        this.contentType = null;
        this.sessionIdenficationVal = null;
        this.forwardlock = 0;
        this.contNameVal = null;
        this.contNameVal = contentname;
        this.sessionTypeVal = sessionType;
        this.propOBJ = inputData;
        this.contentType = contentTypeVal;
    }

    /**
     * Checks run in a fixed order: closed session, null name, immutable session, unknown or
     * unsupported action, action invalid for the content type, right already reported by
     * checkContentRight, missing content. Only then is the right stored. An actionMap result of -2
     * yields null, while -1 throws; getRights(String) treats these two codes the other way round.
     */
    public DRMRight addRight(String right) throws IllegalArgumentException, IllegalStateException, DRMException {
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n\n[ContentHandler] addRight(" + right + ")   \n");
        if (this.propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        } else if (right == null) {
            throw new IllegalArgumentException("RightName is null");
        } else if (this.sessionTypeVal == IMMUTABLE) {
            throw new IllegalStateException("DRMSession is immutable");
        } else if (DRMUtil.actionMap(right) == -2) {
            return null;
        } else if (DRMUtil.actionMap(right) == -1) {
            throw new DRMException("right not supported");
        } else if (!DRMUtil.checkValidAction(right, this.contentType)) {
            throw new DRMException("right not supported");
        } else if (this.propOBJ.checkContentRight(this.contNameVal, right)) {
            throw new DRMException("right not supported");
        } else if (!this.propOBJ.checkContent(this.contNameVal)) {
            return null;
        } else if (right.equalsIgnoreCase("Display") || right.equalsIgnoreCase("Execute")) {
            this.propOBJ.addContentRight(right, this.contNameVal);
            return new RightsHandler(right, this.sessionTypeVal, this.contNameVal, this.propOBJ);
        } else if (right.equalsIgnoreCase("Play") || right.equalsIgnoreCase("Print")) {
            this.propOBJ.addContentRight(right, this.contNameVal);
            return new RightsHandler(right, this.sessionTypeVal, this.contNameVal, this.propOBJ);
        } else {
            return null;
        }
    }

    /**
     * Reads the "Content Id" property. The immutable path reads it from the loaded native
     * properties; the mutable path reads it from the named entry and returns null when that entry
     * is absent.
     */
    public String getContentID() throws IllegalStateException {
        String contentID = null;
        LGJC_DRMLogging.report("ContentHandler", "getContentID() :: Start,  sessionTypeVal= " + this.sessionTypeVal);
        if (this.propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        } else if (this.sessionTypeVal == IMMUTABLE) {
            // The native load is requested only while the store reports no contents; the same
            // guard appears in every immutable property getter.
            if (this.propOBJ.contentsSize() <= 0) {
                this.propOBJ.getPropImmutable(this.filehdlr);
            }
            contentID = this.propOBJ.getProp("Content Id");
            LGJC_DRMLogging.report("ContentHandler", "getContentID() ::  contentID= " + contentID);
            return contentID;
        } else if (!this.propOBJ.checkContent(this.contNameVal)) {
            return null;
        } else {
            contentID = this.propOBJ.getPropValue(this.contNameVal, "Content Id");
            LGJC_DRMLogging.report("ContentHandler", "getContentID() ::  contentID= " + contentID);
            return contentID;
        }
    }

    /**
     * Returns the "Content Length" property as a long, with different fallbacks per path.
     */
    public long getContentLength() throws IllegalStateException {
        if (this.propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        } else if (this.sessionTypeVal == IMMUTABLE) {
            if (this.propOBJ.contentsSize() <= 0) {
                this.propOBJ.getPropImmutable(this.filehdlr);
            }
            // Long.parseLong throws NumberFormatException when the property is absent (null) or
            // not a decimal number; this path has no -1 fallback. "2048" yields 2048L.
            return Long.parseLong(this.propOBJ.getProp("Content Length"));
        } else if (!this.propOBJ.checkContent(this.contNameVal)) {
            // A missing content entry yields 0, while an entry without a length yields -1.
            return 0;
        } else {
            String length = this.propOBJ.getPropValue(this.contNameVal, "Content Length");
            return length == null ? -1 : Long.parseLong(length);
        }
    }

    public String getContentType() throws IllegalStateException {
        if (this.propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        } else if (this.sessionTypeVal == IMMUTABLE) {
            if (this.propOBJ.contentsSize() <= 0) {
                this.propOBJ.getPropImmutable(this.filehdlr);
            }
            return this.propOBJ.getProp("Content Type");
        } else if (!this.propOBJ.checkContent(this.contNameVal)) {
            return null;
        } else {
            // The mutable type is read through getContentType rather than getPropValue;
            // setProperty passes a "Content Type" value to addContent as well as storing it as a
            // property.
            return this.propOBJ.getContentType(this.contNameVal);
        }
    }

    /**
     * Reads the "RI URI" property the same way the other getters do, returning null when the
     * mutable entry is absent.
     */
    public String getRightsIssuerURI() throws IllegalStateException {
        String rightsIssuerURI = null;
        if (this.propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        } else if (this.sessionTypeVal == IMMUTABLE) {
            if (this.propOBJ.contentsSize() <= 0) {
                this.propOBJ.getPropImmutable(this.filehdlr);
            }
            return this.propOBJ.getProp("RI URI");
        } else if (!this.propOBJ.checkContent(this.contNameVal)) {
            return null;
        } else {
            rightsIssuerURI = this.propOBJ.getPropValue(this.contNameVal, "RI URI");
            return rightsIssuerURI;
        }
    }

    public String getProperty(String key) throws IllegalArgumentException, IllegalStateException {
        String property = null;
        // The null key is rejected before the closed check, so getProperty(null) throws
        // IllegalArgumentException even on a closed session.
        if (key == null) {
            throw new IllegalArgumentException("name is null");
        } else if (this.propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        } else if (this.sessionTypeVal == IMMUTABLE) {
            if (this.propOBJ.contentsSize() <= 0) {
                this.propOBJ.getPropImmutable(this.filehdlr);
            }
            // The key is passed through unchanged, so any name the loaded native properties
            // contain can be read here.
            return this.propOBJ.getProp(key);
        } else if (!this.propOBJ.checkContent(this.contNameVal)) {
            return null;
        } else {
            property = this.propOBJ.getPropValue(this.contNameVal, key);
            return property;
        }
    }

    /**
     * Lists every right for the content. The immutable path asks the native layer for any action,
     * and the mutable path lists the right names stored for the entry.
     */
    public DRMRight[] getRights() throws IllegalStateException {
        DRMRight[] rightsNames = null;
        int i;
        if (this.propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n ===================================================== \n");
        if (this.sessionTypeVal == IMMUTABLE) {
            if (this.forwardlock == 0) {
                rightsNames = new RightsHandler[1];
                rightsNames[0] = new RightsHandler(this.filehdlr, DRMUtil.FORWARD, this.sessionTypeVal, this.propOBJ, this.sessionIdenficationVal);
                LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[ContentHandler] getRights()  forwardlock,  rightListName.length=" + rightsNames.length);
                return rightsNames;
            }
            int[] rightsIdList = null;
            // -1 asks the native layer for rights of any action
            int rightsNum = getRightsNativeIDPre(this.filehdlr, -1);
            LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[ContentHandler] getRights()  rightsNum:" + rightsNum + " \n");
            if (rightsNum == 0) {
                return new RightsHandler[0];
            }
            // The array is sized from the count call and then filled in place by the native call
            // for the same handle and action.
            rightsIdList = new int[rightsNum];
            getRightsNativeID(this.filehdlr, -1, rightsIdList);
            if (rightsIdList != null) {
                rightsNames = new RightsHandler[rightsIdList.length];
                for (i = 0; i < rightsNames.length; i++) {
                    rightsNames[i] = new RightsHandler(this.filehdlr, rightsIdList[i], this.sessionTypeVal, this.propOBJ, this.sessionIdenficationVal);
                }
                LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, " rightListName.length:" + rightsNames.length + " \n");
                return rightsNames;
            }
            LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[ContentHandler] getRights()  idList is NULL  \n");
            return new RightsHandler[0];
        } else if (!this.propOBJ.checkContent(this.contNameVal)) {
            return new RightsHandler[0];
        } else {
            // Produces one RightsHandler per stored right name, in the order getContentRight
            // returns them; an empty list gives an empty array.
            String[] rightsNamePub = this.propOBJ.getContentRight(this.contNameVal);
            int len = rightsNamePub.length;
            if (len > 0) {
                LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[ContentHandler] getRights()  MUTABLE,  rightName.length=" + rightsNamePub.length);
                rightsNames = new RightsHandler[len];
                for (i = 0; i < len; i++) {
                    rightsNames[i] = new RightsHandler(rightsNamePub[i], this.sessionTypeVal, this.contNameVal, this.propOBJ);
                }
                return rightsNames;
            }
            LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[ContentHandler] getRights()  MUTABLE,  rightName.length=" + rightsNamePub.length);
            return new RightsHandler[0];
        }
    }

    /**
     * Returns the rights for a single action. actionMap -2 means the name is rejected, and -1
     * means it is recognised but has no rights, so an empty array comes back.
     */
    public DRMRight[] getRights(String action) throws IllegalArgumentException, IllegalStateException {
        RightsHandler[] rightsList = null;
        int i;
        if (this.propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        } else if (action == null) {
            throw new IllegalArgumentException("action is null");
        } else {
            int actionID = DRMUtil.actionMap(action);
            if (actionID == -2) {
                throw new IllegalArgumentException("action is invalid");
            } else if (actionID == -1) {
                return new RightsHandler[0];
            } else {
                if (this.sessionTypeVal == IMMUTABLE) {
                    int[] rightsIdList = null;
                    if (this.forwardlock == 0) {
                        // With forwardlock 0, FORWARD is the only action that yields a right;
                        // every other action gets an empty array.
                        if (actionID != DRMUtil.FORWARD) {
                            return new RightsHandler[0];
                        }
                        rightsList = new RightsHandler[1];
                        rightsList[0] = new RightsHandler(this.filehdlr, DRMUtil.FORWARD, this.sessionTypeVal, this.propOBJ, this.sessionIdenficationVal);
                    } else {
                        // The native count is filtered by actionID, unlike the -1 used by
                        // getRights().
                        int rightsNum = getRightsNativeIDPre(this.filehdlr, actionID);
                        if (rightsNum == 0) {
                            return new RightsHandler[0];
                        }
                        rightsIdList = new int[rightsNum];
                        getRightsNativeID(this.filehdlr, actionID, rightsIdList);
                        if (rightsIdList == null) {
                            return new RightsHandler[0];
                        }
                        rightsList = new RightsHandler[rightsIdList.length];
                        if (rightsList.length > 0) {
                            for (i = 0; i < rightsList.length; i++) {
                                rightsList[i] = new RightsHandler(this.filehdlr, rightsIdList[i], this.sessionTypeVal, this.propOBJ, this.sessionIdenficationVal);
                            }
                        }
                    }
                    return rightsList;
                } else if (!this.propOBJ.checkContent(this.contNameVal)) {
                    return new RightsHandler[0];
                } else {
                    String[] rightsNamePub = this.propOBJ.getContentRight(this.contNameVal);
                    boolean grant = false;
                    // The search ignores case, and assigning the length to i ends the loop at the
                    // first match. The single returned handler carries the caller's spelling of
                    // the action.
                    for (i = 0; i < rightsNamePub.length; i++) {
                        if (rightsNamePub[i].equalsIgnoreCase(action)) {
                            grant = true;
                            i = rightsNamePub.length;
                        }
                    }
                    if (grant) {
                        rightsList = new RightsHandler[1];
                        rightsList[0] = new RightsHandler(action, this.sessionTypeVal, this.contNameVal, this.propOBJ);
                    } else {
                        rightsList = new RightsHandler[0];
                    }
                    return rightsList;
                }
            }
        }
    }

    /**
     * Never returns: a closed session throws IllegalStateException, and any other session throws
     * DRMException.
     */
    public DRMRight[] obtainRights() throws IllegalStateException, DRMException {
        if (this.propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        throw new DRMException("rights cannot be downloaded");
    }

    public boolean removeRight(DRMRight rightObj) throws NullPointerException, IllegalStateException {
        // The cast runs before any check, so a DRMRight that is not a RightsHandler throws
        // ClassCastException even on a closed session, while null passes the cast and reaches the
        // NullPointerException below.
        RightsHandler rightHand = (RightsHandler) rightObj;
        if (this.propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        } else if (rightObj == null) {
            throw new NullPointerException("right is null");
        } else if (this.sessionTypeVal == IMMUTABLE) {
            throw new IllegalStateException("DRM Session is immutable");
        } else if (!this.propOBJ.checkContent(this.contNameVal)) {
            return false;
        } else {
            int result = 0;
            // A handler whose rightsNameVal is null leaves result at 0, so the method returns
            // false.
            if (rightHand.rightsNameVal != null) {
                LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[ContentHandler] removeRight()   INSIDE rightHand.rightsNameVal " + rightHand.rightsNameVal);
                LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[ContentHandler] removeRight()  INSIDE rightHand.contentname " + rightHand.contentname);
                // The content name is compared ignoring case; a right belonging to another content
                // entry is not removed, and false is returned.
                if (!this.contNameVal.equalsIgnoreCase(rightHand.contentname)) {
                    return false;
                }
                // Only a return of exactly 1 from removeright counts as success.
                result = this.propOBJ.removeright(rightHand.rightsNameVal, this.contNameVal);
                if (result != 1) {
                    return false;
                }
            }
            if (result == 1) {
                return true;
            }
            return false;
        }
    }

    /**
     * Checks nulls and immutability before the closed check, unlike the getters. When the content
     * entry is absent nothing is stored and no exception is thrown.
     */
    public void setProperty(String name, String value) throws IllegalArgumentException, IllegalStateException {
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[ContentHandler] setProperty(name:" + name + ", value:" + value + ") \n");
        if (name == null) {
            throw new IllegalArgumentException("Passing Null Data");
        } else if (value == null) {
            throw new IllegalArgumentException("Passing Null Data");
        } else if (this.sessionTypeVal == IMMUTABLE) {
            throw new IllegalStateException("Immutable DRM Session");
        } else if (this.propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        } else if (this.propOBJ.checkContent(this.contNameVal)) {
            // Names that DRMUtil.compareProperties rejects throw IllegalArgumentException, and
            // only after the entry is found to exist.
            boolean cResult = DRMUtil.compareProperties(name);
            LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[RightsHandler] setProperty()  compareProperties result:" + cResult + ") \n");
            if (!cResult) {
                throw new IllegalArgumentException("name is not supported ");
            }
            if (name.equalsIgnoreCase("Content Type")) {
                this.propOBJ.addContent(this.contNameVal, value);
            }
            this.propOBJ.addContentProp(name, value, this.contNameVal);
        }
    }

    /**
     * Fills idList with right ids for the handle and action; callers size the array from
     * getRightsNativeIDPre. Being static synchronized, calls from all instances are serialized on
     * the class lock.
     */
    private static synchronized native void getRightsNativeID(int fileHandle, int action, int[] idList);

    /**
     * Returns how many rights exist for the handle and action, with -1 covering any action, so
     * callers can allocate the id array.
     */
    private static synchronized native int getRightsNativeIDPre(int fileHandle, int action);
}
