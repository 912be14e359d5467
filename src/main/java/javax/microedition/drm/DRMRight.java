/*
 * Interface for one right on DRM content: its name, the actions it makes available, its
 * constraints, named properties and whether it is valid. The string constants give the action
 * names and the constraint names. Every method declares IllegalStateException.
 */
package javax.microedition.drm;

public interface DRMRight 
{
    public static final String ACTION_CAPTURE="Capture";
    public static final String ACTION_BACKUP="Backup";
    public static final String ACTION_COPY="Copy";
    public static final String ACTION_DISPLAY="Display";
    public static final String ACTION_EXECUTE="Execute";
    public static final String ACTION_FORWARD="Forward";
    public static final String ACTION_MODIFY="Modify";
    public static final String ACTION_MOVE="Move";              
    public static final String ACTION_PLAY="Play";
    public static final String ACTION_PREVIEW="Preview";
    public static final String ACTION_PRINT="Print";
    /**
     * Several constraint names contain spaces, so any comparison must use the full text.
     */
    public static final String CONSTRAINT_COUNT="Count";                     
    public static final String CONSTRAINT_ENDDATE="End Date";
    public static final String CONSTRAINT_STARTDATE="Start Date";
    public static final String CONSTRAINT_USAGETIME="Usage Time";   
    public static final String	CONSTRAINT_ENDINTERVAL		= "End Interval";
    public static final String	CONSTRAINT_STARTINTERVAL	= "Start Inteval";

    public abstract String[] getConstraints()  throws IllegalStateException;
    public abstract String getRightName()  throws IllegalStateException;
    public abstract String  getProperty(String property) throws IllegalArgumentException,IllegalStateException;
    public abstract String[]  getAvailableActions()  throws IllegalStateException;
    public abstract boolean   isActionAvailable(String action)  throws IllegalArgumentException,IllegalStateException;
    public abstract boolean isValid()  throws IllegalStateException;
    public abstract void setProperty(String prop_name,String prop_val) throws IllegalArgumentException,IllegalStateException;            
}
