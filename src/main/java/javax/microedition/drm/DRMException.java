package javax.microedition.drm;

/**
 * Signals that the DRM exception occurred. 
 */
public class DRMException extends Exception
{
    /**
     * Leaves the detail message null.
     */
    public DRMException( )
    {
    }

    /**
     * @param message
     *      The detail message of the exception.
     */    
    public DRMException(String message)
    {
        // The text is returned by getMessage().
        super(message);
    }
}
