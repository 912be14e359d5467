/*
 * Turns DRM filter strings such as "a=Play;Display", "c=Count;End Date" or "m=image/png" into
 * arrays. It maps right and constraint names to integer codes and back, checks file extensions,
 * URIs and MIME types against fixed lists, and builds content ids, storage URIs and
 * "count,start,end" constraint strings. The split methods count ';' separators with patternCount,
 * cut the text with patternElement, and filter each piece in two passes so the result array has
 * exactly the right size. getProperty sends date values through getDRMFormat and millisecsToDate,
 * which rebuilds a UTC date string from the fields of Date.toString. The only shared state is the
 * time-seeded Random and the mutable CONTENT_PATH read by getURI.
 */
package com.lge.drm;

import com.lge.util.log.LogChannels;
import com.lge.util.log.Logging;
import com.sun.cldc.io.ResourceInputStream;

import java.io.IOException;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

/**
 * This class is a collection of useful static methods like string methods,
 * ID type changing etc.
 */
public class DRMUtil extends LGJC_DRMUtil {

    /**
     * Private, so the class is reached only through its static members.
     */
    private DRMUtil() {
    }

    /**
     * Seeded once from the clock and shared by every StringGenerator call. nextInt can be
     * negative, so generated names may contain a '-'.
     */
    private static Random random = new Random(System.currentTimeMillis());

    /**
     * Public and not final: getURI reads it on each call, so any reassignment changes the prefix
     * of every URI built afterwards.
     */
    public static String CONTENT_PATH = "bin/LGDRMDB/";

    public static final char SLASH = '/';

    public static final char EQUAL = '=';

    public static final char DOT = '.';

    public static final String COMA = ",";

    /**
     * Used as int flags: validMime returns them, and getProperty marks found keys with TRUEVAL.
     */
    public static final int TRUEVAL = 1;

    public static final int FALSEVAL = 0;

    /**
     * The number constants serve as substring bounds in validCriteria and validURI and as return
     * codes in the mapping methods, so changing one changes both uses.
     */
    public static final int ZERO = 0;

    public static final int ONE = 1;


    public static final int TWO = 2;

    public static final int TWO_NEGATIVE = -2;

    public static final int ONE_NEGATIVE = -1;

    public static final int THREE = 3;

    public static final int FOUR = 4;

    public static final int FIVE = 5;

    public static final int SIX = 6;

    public static final int SEVEN = 7;

    public static final int EIGHT = 8;

    public static final int NINE = 9;

    public static final int TEN = 10;

    public static final int ELEVEN = 11;

    public static final int TWELVE = 12;

    public static final int THIRTEEN = 13;

    public static final int SIXTEEN = 16;

    public static final int MILLIS = 1000;

    public static final int SIZE = 255;

    /** Declaration value of Play right */
    private static final int PLAY = 0;

    /** Declaration value of Display right */
    private static final int DISPLAY = 1;

    /** Declaration value of Execute  right */
    private static final int EXECUTE = 2;

    /** Declaration value of Print right */
    private static final int PRINT = 3;

    /** Declaration value of Forward right */
    public static final int FORWARD = 4;

    /** a attribute, "a" */
    public static final String ACTION = "a";

    /** m attribute, "m" */
    public static final String MIME_TYPE = "m";

    /** c attribute "c" */
    public static final String CONSTRAINT = "c";

    /** r attribute, "r" */
    public static final String RIGHT = "r";

    /** OMA DRM 1.0 */
    public static final String OMAONE = "1.0";

    /** OMA DRMv2 */
    public static final String OMATWO = "2.0";

    /** Delay Value */
    public static final int DELAY = 300000000;
    /**
     * This method separate Rights into each right.
     */
    public static String [] separateFilter(String rights)
    {

        // Throws NullPointerException on null. Only text after the first '=' is used; if there is
        // no '=', indexOf gives -1 and the whole string is used. Example: "a=Play;Copy;Foo;Play"
        // gives ["Play", "Copy", "Play"]: the unknown name is dropped and duplicates are kept.
        rights = rights.trim();
        String temp = null;
        String[] tempRights = null;
        int length = 0;
        int index = 0;



        temp = rights.substring(rights.indexOf("=") + 1,
                rights.length()).trim();

        // patternElement only emits text that ends in a ';', so the last entry needs this
        // terminator or it would be lost. "a=" becomes ";", which yields one empty piece and then
        // an empty array.
        if (!(temp.endsWith(";")))
        {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(temp).append(";");
            temp = strBuf.toString();
        }

        // Pieces are not trimmed, so "Play; Copy" yields " Copy", and compareRights does not match
        // it. Entries must sit directly against the separators.
        length = patternCount(temp, ";");
        String[] pattern = patternElement(temp, ";", length);


        // The first pass only counts accepted entries to size the array, and the second pass fills
        // it with the same test. Both passes must use the same predicate or the array would be too
        // short or end in nulls. Each entry is logged twice through compareRights.
        for (int i = 0; i < length; i++)
        {
            if (compareRights(pattern[i]) == true)
            {
                index++;
            }
        }

        tempRights = new String[index];
        index = 0;

        for (int i = 0; i < length; i++)
        {
            if (compareRights(pattern[i]) == true)
            {
                tempRights[index] = pattern[i];
                index++;
            }
        }

        return tempRights;

    }

    /**
     * Add constraints from '=' until ';' string.
     */
    public static String [] separateConstraints(String rights) {

        // Same flow as separateFilter, but entries are kept through compareConstraints. Example:
        // "c=Count;Usage Time;Foo" gives ["Count", "Usage Time"].
        rights = rights.trim();
        String temp = null;
        String[] tempConstraints = null;
        int index = 0;
        int length2 = 0;




        temp = rights.substring(rights.indexOf("=") + 1,
                rights.length()).trim();

        // Terminates the last entry so patternElement emits it.
        if (!(temp.endsWith(";")))
        {
            StringBuffer strBuf2 = new StringBuffer();
            strBuf2.append(temp).append(";");
            temp = strBuf2.toString();
        }

        length2 = patternCount(temp, ";");
        String[] pattern2 = patternElement(temp, ";", length2);


        // Counting pass that sizes the array; the filling pass below must apply the same check.
        for (int i = 0; i < length2; i++)
        {
            if (compareConstraints(pattern2[i]) == true)
            {
                index++;
            }
        }

        tempConstraints = new String[index];
        index = 0;

        for (int i = 0; i < length2; i++)
        {
            if (compareConstraints(pattern2[i]) == true)
            {
                tempConstraints[index] = pattern2[i];
                index++;
            }
        }


        return tempConstraints;

    }







    /**
     * Add mimeType from '=' until ';' string.
     */
    public static String [] separateFilterMime(String mimeType) {
        // Unlike the other splitters, it keeps every piece unfiltered, empty ones included.
        // Example: "m=image/png;;" stays as it is because it already ends in ';', counts 2
        // separators, and gives ["image/png", ""].
        mimeType = mimeType.trim();
        String temp = null;
        int length = 0;

        temp = mimeType.substring(mimeType.indexOf("=") + 1,
                mimeType.length()).trim();

        if (!(temp.endsWith(";")))
        {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(temp).append(";");
            temp = strBuf.toString();
        }

        length = patternCount(temp, ";");
        String[] patternedMime = patternElement(temp, ";", length);
        return patternedMime;
    }


    /**
     * Check whether this is a valid Agent.
     */
    public static boolean checkValidAgent(String dcfName, int content_format) {
        boolean right = false;
        String temp = null;

        // Takes the text after the last '.'; with no dot the whole name is compared. The
        // comparison ignores case, so "song.DCF" passes for format 0.
        temp = dcfName.substring(dcfName.lastIndexOf('.') + 1);

        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[DRMUtil] checkValidAgent()   .....  dcfName: " + dcfName);
        if (temp != null) {
            // Format 0 requires the "dcf" extension and format 1 requires "dm". Any other format
            // value leaves the result false.
            if (content_format == 0) {
                if (!(temp.equalsIgnoreCase("dcf"))) {
                    right = false;
                }
                else
                {
                    right = true;
                }
            }
            else if (content_format == 1)
            {
                if (!(temp.equalsIgnoreCase("dm")))
                {
                    right = false;
                }
                else
                {
                    right = true;
                }

            }

        }

        return right;
    }

    /**
     * Check whether this is a valid MIME.
     */
    public static int validMime (String [] mime, String mimeType) {
        // Returns TRUEVAL if any entry equals mimeType ignoring case. The loop does not stop at
        // the first match. An empty array gives FALSEVAL.
        int boolVal = FALSEVAL;

        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n[DRMUtil] validMime() mimeType:" + mimeType + " \n");

        int arrlen = mime.length;

        if (arrlen == 0)
        {
            return boolVal;
        }
        else
        {
            for (int ii = 0; ii < arrlen; ii++)
            {
                if (mime[ii].equalsIgnoreCase(mimeType))
                {
                    boolVal = TRUEVAL;
                }
            }
            return boolVal;
        }

    }


    /**
     * Check whether this is a valid Rights criteria.
     */
    public static String [] validCriteria(String constraints) {
        String[] validFilter = new String[0];
        String temp = null;

        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n[DRMUtil] validCriteria() Criteria:" + constraints + " \n");
        // The filter must be at least two characters long, or these substrings throw
        // StringIndexOutOfBoundsException. The letter test is case-sensitive, so "A=Play" gives an
        // empty array.
        temp = constraints.substring(ZERO, ONE);

        if (temp.equals(ACTION) || temp.equals(RIGHT))
        {
            // Each known letter also needs '=' as the second character. For example "c=Count" goes
            // to separateConstraints, while "cCount" gives an empty array.
            if (constraints.substring(ONE, TWO).equals("="))
            {
                validFilter = separateFilter(constraints);
                return validFilter;
            }
            else
            {
                return validFilter;
            }
        }
        else if (temp.equals(MIME_TYPE))
        {
            if (constraints.substring(ONE, TWO).equals("="))
            {
                validFilter = separateFilterMime(constraints);
                return validFilter;
            }
            else
            {
                return validFilter;
            }
        }
        else if (temp.equals(CONSTRAINT))
        {
            if (constraints.substring(ONE, TWO).equals("="))
            {
                validFilter = separateConstraints(constraints);
                return validFilter;
            }
            else
            {
                return validFilter;
            }
        }
        else
        {
            return new String[ZERO];
        }
    }



    /**
     * Maps an action name to its right value.
     */
    public static int actionMap(String actionName) {
        // Returns 0 to 4 for the five names with their own constants; getRightVal turns those
        // codes back into names. The six names returning -1 together with those five make up the
        // eleven names compareRights accepts, so any accepted right maps to at least -1. Unknown
        // names give -2.
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n[DRMUtil] actionMap(" + actionName + ")  \n");

        if (actionName.equalsIgnoreCase("Play")) {
            return DRMUtil.PLAY;
        }
        else if (actionName.equalsIgnoreCase("Display")) {
            return DRMUtil.DISPLAY;
        }
        else if (actionName.equalsIgnoreCase("Execute")) {
            return DRMUtil.EXECUTE;
        }
        else if (actionName.equalsIgnoreCase("Print")) {
            return DRMUtil.PRINT;
        }
        else if (actionName.equalsIgnoreCase("Forward"))
        {
            return DRMUtil.FORWARD;
        }
        else if (actionName.equalsIgnoreCase("Capture"))
        {
            return DRMUtil.ONE_NEGATIVE;
        }
        else if (actionName.equalsIgnoreCase("Preview"))
        {
            return DRMUtil.ONE_NEGATIVE;
        }
        else if (actionName.equalsIgnoreCase("Backup"))
        {
            return DRMUtil.ONE_NEGATIVE;
        }
        else if (actionName.equalsIgnoreCase("Copy"))
        {
            return DRMUtil.ONE_NEGATIVE;
        }
        else if (actionName.equalsIgnoreCase("Modify"))
        {
            return DRMUtil.ONE_NEGATIVE;
        }
        else if (actionName.equalsIgnoreCase("Move"))
        {
            return DRMUtil.ONE_NEGATIVE;
        }
        else {
            return DRMUtil.TWO_NEGATIVE;
        }
    }



    /**
     * Maps a constraint name to its constraint type.
     */
    public static int constMap(String actionName) {
        // Both date names map to 2 and only "Count" maps to 1. getDRMFormat accepts only these
        // three keys and returns null for others. propertyMap uses different codes for the same
        // names.
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n[DRMUtil] constMap() actionName:" + actionName + " \n");

        if (actionName.equalsIgnoreCase("Count")) {
            return DRMUtil.ONE;
        }
        else if (actionName.equalsIgnoreCase("Start Date")) {
            return DRMUtil.TWO;
        }
        else if (actionName.equalsIgnoreCase("End Date")) {
            return DRMUtil.TWO;
        } else {
            return DRMUtil.ONE_NEGATIVE;
        }
    }









    /**
     * String Generator.
     */
    public static String StringGenerator ()
    {
        // The result is "lge" followed by the millisecond count and a random int. Two calls within
        // the same millisecond differ only in the random part.
        String prefix = "lge";
        return (prefix+System.currentTimeMillis()+random.nextInt());
    }



    /**
     * Returns a newly generated URI under the content path.
     */
    public static String getURI()
    {
        String url = null;

        // The name has no extension; callers that need one must append it.
        url = CONTENT_PATH + StringGenerator();
        return url;
    }


    /**
     * Return right string value.
     */
    public static String getRightVal(int actionVal)
    {

        // Inverse of actionMap for codes 0 to 4. Every other code, including actionMap's -1 and
        // -2, gives null, which callers must handle.
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n[DRMUtil] getRightVal(" + actionVal + ")  \n");

        if (actionVal == 0)
        {
            return "Play";
        }
        else if (actionVal == 1)
        {
            return "Display";
        }
        else if (actionVal == 2)
        {
            return "Execute";
        }
        else if (actionVal == 3)
        {
            return "Print";
        }
        else if (actionVal == 4)
        {
            return "Forward";
        }
        else
        {
            return null;
        }
    }







    /**
     * This method count the number of pattern included in the String.
     */
    public static int patternCount (String original, String goal)
    {
        // Counts non-overlapping matches by restarting the search just after each one. For
        // example, "aaa" with "aa" gives 1. goal must not be empty, or pos never advances and the
        // loop does not end.
        int num = 0;
        int pos = 0;

        int index  = original.indexOf(goal,pos);
        while (index >=0)
        {
            pos = index + goal.length();
            num++;
            index = original.indexOf(goal,pos);
        }
        return num;
    }


    /**
     * This method returns the String array of given String.
     */
    public static String[] patternElement (String original, String goal, int number)
    {
        // number must equal patternCount(original, goal): if it is smaller the fill throws
        // ArrayIndexOutOfBoundsException, and if it is larger the extra slots stay null. Text
        // after the last separator is dropped. Example: "a;;b;c" with ";" and 3 gives ["a", "",
        // "b"].
        int pos = 0;
        String[] pattern = new String [number];

        int i = 0;
        int index  = original.indexOf(goal,pos);
        while (index >=0)
        {
            pattern[i] = original.substring(pos,index);
            pos = index + goal.length();
            index = original.indexOf(goal,pos);
            i++;
        }
        return pattern;
    }


    /**
     * This method check the action.
     */
    public static int checkActionNative(String action)
    {

        int actionType = 0;

        // Gives 1 for "Copy", "Backup" or "Move" in any case, and 0 otherwise. The nested
        // negations amount to one three-way OR.
        if (!(action.equalsIgnoreCase("Copy")))
        {
            if (!(action.equalsIgnoreCase("Backup")))
            {
                if (action.equalsIgnoreCase("Move"))
                {
                    actionType = 1;
                }
            }
            else
            {
                actionType = 1;
            }
        }
        else
        {
            actionType = 1;
        }

        return actionType;
    }


    /**
     * This method checks whether the next URI is valid.
     */
    public static String validURI(String URI)throws IOException
    {

        ResourceInputStream resInStream = null;
        String nextURI = URI.trim();

        if (nextURI.length() > 7 && nextURI.startsWith("file"))
        {
            String temp = nextURI.substring(ZERO,SEVEN);
            if (temp.equals("file://"))
            {
                return nextURI.substring(SEVEN);
            }
            else
            {
                return null;
            }

        }
        else
        {
            // The stream is opened only to probe that the resource exists and is closed at once.
            // Any IOException from opening or closing goes to the caller, and the trimmed URI is
            // returned.
            resInStream = new ResourceInputStream(nextURI);
            if (resInStream != null)
            {
                resInStream.close();
                return nextURI;
            }
            else
            {
                return null;
            }
        }
    }


    /**
     * This method checks whether the next URI is valid.
     */
    public static String validAbsURI(String URI) {
        String nextURI = URI.trim();

        if (nextURI.length() <= 7) {
            return null;
        }
        String temp = nextURI.substring(0, 7);

        LGJC_DRMLogging.report("[DRMUtil]", " validAbsURI(" + nextURI  + ") ::  temp= " + temp + "\n");

        if (temp.equals("file://")) {
            return nextURI.substring(7);
        } else {
            return null;
        }
    }


    /**
     * This method checks the URI extension.
     */
    public static boolean checkExt (String nextURI)
    {
        boolean boolVal = false;
        String temp = null;

        // Compares the text after the last '.', ignoring case; with no dot the whole string is
        // compared, so "dm" alone passes. Unlike checkValidAgent, it accepts either extension
        // regardless of format.
        temp = nextURI.substring(nextURI.lastIndexOf('.') + 1);
        LGJC_DRMLogging.report("[DRMUtil]", " checkExt(" + nextURI  + "):: temp= " + temp + " \n");
        if (temp.equalsIgnoreCase("dm"))
        {
            return true;
        }

        if (temp.equalsIgnoreCase("dcf"))
        {
            return true;
        }
        return boolVal;
    }

    /**
     * This method compare the usable action to given action.
     */
    public static boolean compareRights (String action)
    {
        boolean boolVal = false;
        // These eleven names are the same set actionMap maps to 0 to 4 or -1. Adding a name here
        // without adding it there makes actionMap return -2 for an accepted right.
        String[] rights = {"Display", "Execute", "Print", "Play", "Capture",
            "Backup", "Copy", "Forward", "Modify", "Move", "Preview"};

        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n [DRMUtil] compareRights(" + action + ")  \n");

        for (int i = 0; i < rights.length; i++)
        {
            if (rights[i].equalsIgnoreCase(action))
            {
                boolVal = true;
                return boolVal;
            }
            else
            {
                boolVal = false;
            }
        }
        return boolVal;
    }



    /**
     * This method checks whether the given name is a known content property.
     */
    public static boolean compareProperties(String property) {

        // Returns true only for the two listed names, ignoring case. Unlike the other compare
        // methods, it does not log.
        boolean boolVal = false;
        String[] properties = {"Content Type", "Content Id"};


        for (int i = 0; i < properties.length; i++) {
            if (properties[i].equalsIgnoreCase(property)) {
                boolVal = true;
                return boolVal;
            } else {
                boolVal = false;
            }
        }
        return boolVal;
    }


    /**
     * This method check the constraints
     */
    public static boolean compareConstraints(String constraints)
    {
        boolean boolVal = false;

        // Names must match these spellings exactly apart from case. propertyMap checks the same
        // spellings, so the two lists must change together.
        String[] consts = {"Count", "End Date", "Start Date", "End Interval",
            "Start Inteval", "Usage Time"};


        for (int i = 0; i < consts.length; i++)
        {
            if (consts[i].equalsIgnoreCase(constraints))
            {
                boolVal = true;
                return boolVal;
            }
            else
            {
                boolVal = false;
            }

        }
        return boolVal;
    }



    /**
     * check a criteria for given ContProp.
     */
    public static int propertyMap(String actionName)
    {
        // The codes differ from constMap: "Start Date" gives 3 here but 2 there, and an unknown
        // name gives 0 here but -1 there. Code passing values between the two must not mix them
        // up.
        LGJC_DRMLogging.report("[DRMUtil]", " propertyMap(" + actionName  + ")  \n");

        if (actionName.equalsIgnoreCase("Count"))
        {
            return ONE;
        }
        else if (actionName.equalsIgnoreCase("Start Date"))
        {
            return THREE;
        }
        else if (actionName.equalsIgnoreCase("End Date"))
        {
            return TWO;
        }
        else if (actionName.equalsIgnoreCase("End Interval"))
        {
            return ONE_NEGATIVE;
        }
        else if (actionName.equalsIgnoreCase("Start Inteval"))
        {
            return ONE_NEGATIVE;
        }
        else if (actionName.equalsIgnoreCase("Usage Time"))
        {
            return ONE_NEGATIVE;
        }
        else {
            return ZERO;
        }

    }

    /**
     * Builds the "count,start,end" constraint string; missing entries become C, S or E.
     */
    public static String getProperty(String[] key, String[] value)
    {
        // key and value are parallel arrays; a value array shorter than the matched index throws
        // ArrayIndexOutOfBoundsException. Each key is searched separately, ignoring case, and only
        // its first occurrence is used. Example: keys {"End Date", "Count"} with values {ms, "5"}
        // give "5,S," followed by the converted end date.
        String temp = null;
        int foundCount = 0;
        int foundStart = 0;
        int foundEnd = 0;



        for (int i = 0; i < key.length; i++)
        {
            if ("Count".equalsIgnoreCase(key[i]))
            {
                // The count value is copied unchecked, so a null value yields the text "null".
                temp = value[i] + COMA;
                foundCount = TRUEVAL;
                break;
            }
        }
        if (foundCount != TRUEVAL)
        {
            temp = "C" + COMA;
        }

        for (int i = 0; i < key.length; i++)
        {
            if ("Start Date".equalsIgnoreCase(key[i]))
            {
                // The value must be decimal milliseconds, or millisecsToDate throws
                // NumberFormatException.
                String startDate = getDRMFormat(key[i], value[i]);
                temp = temp + startDate + COMA;
                foundStart = TRUEVAL;
                break;
            }
        }
        if (foundStart != TRUEVAL)
        {
            temp = temp + "S" + COMA;
        }

        for (int i = 0; i < key.length; i++)
        {
            if ("End Date".equalsIgnoreCase(key[i]))
            {
                String endDate = getDRMFormat(key[i], value[i]);
                temp = temp + endDate;
                foundEnd = TRUEVAL;
                break;
            }
        }
        if (foundEnd != TRUEVAL)
        {
            // The end field has no trailing comma, so the result always has exactly three
            // comma-separated fields.
            temp = temp + "E";
        }
        return temp;
    }

    /**
     * Builds a content id from the file name of the given URI.
     */
    public static String getContId(String URI)
    {
        String temp = null;
        int index = ZERO;
        // With no '/' the index is -1 and the whole URI is kept.
        index = URI.lastIndexOf('/');
        temp = URI.substring(index + 1);
        index = temp.lastIndexOf('.');
        // The file name must contain a '.', or substring(0, -1) throws
        // StringIndexOutOfBoundsException. Example: "bin/x/song.dcf" gives "song_DRM-2.0-int-2".
        temp = temp.substring(0,index);
        temp = temp + "_DRM-2.0" + "-int" + "-" + 2;
        return temp;
    }

    /**
     * Checks whether the content type is allowed for the given right.
     */
    public static boolean checkValidAction(String action, String type)
    {

        boolean boolVal = false;
        // Display and Print share the image list, Play uses the audio and video list, and Execute
        // uses the Java application list. Any other right, such as Forward, always gives false.
        // Only this branch logs.
        if (action.equalsIgnoreCase("Display") || action.equalsIgnoreCase("Print"))
        {
            String[] displayTypes = {"image/sis", "image/gif", "image/animated gif",
                "image/jpeg", "image/jpg", "image/png", "image/wbmp", "image/x-quicktime"};
            LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[DRMUtil] checkValidAction(" + "rightName:" + action + ", contentType:" + type + ")");

            for (int i=0; i < displayTypes.length; i++)
            {
                if (type.equalsIgnoreCase(displayTypes[i]))
                {
                    boolVal = true;
                    return boolVal;
                }
            }
        }
        else if (action.equalsIgnoreCase("Play"))
        {
            // The comparison ignores case, so pairs such as "audio/Midi" and "audio/midi" match
            // the same inputs.
            String[] playTypes = {"audio/mp3", "audio/mp4", "audio/mpeg",
                "audio/mpeg4", "audio/Midi", "audio/midi", "audio/AAC",
                "audio/aac", "audio/Real", "audio/real", "audio/WAV", "audio/wav",
                "video/mp4", "video/mpeg", "video/3gp", "audio/WMA", "video/quicktime"};
            for (int i=0; i < playTypes.length; i++)
                {
                    if (type.equalsIgnoreCase(playTypes[i]))
                    {
                    boolVal = true;
                    return boolVal;
                    }
                }
        }
        else if (action.equalsIgnoreCase("Execute"))
        {
            String[] executeTypes = {"application/java", "application/java-archive",
            "application/x-java-archive", "text/vnd.sun.j2me.app-descriptor"};
            for (int i=0; i < executeTypes.length; i++)
                {
                    if (type.equalsIgnoreCase(executeTypes[i]))
                    {
                    boolVal = true;
                    return boolVal;
                    }
                }
        }
        return boolVal;
    }

    /**
     * Checks whether the content type is one of the supported media types.
     */
    public static boolean checkMime(String type)
    {

        boolean boolVal = false;
        // These entries are the display, play and execute lists of checkValidAction combined. A
        // type added there should be added here too, or the two checks will disagree.
        String[] mediaTypes = {"image/sis",
        "image/gif", "image/animated gif", "image/jpeg", "image/jpg",
        "image/png", "image/wbmp", "image/x-quicktime", "audio/mp3",
        "audio/mp4", "audio/mpeg", "audio/mpeg4", "audio/Midi", "audio/midi",
        "audio/AAC", "audio/aac", "audio/Real", "audio/real", "audio/WAV", "audio/wav",
        "video/mp4", "video/mpeg", "video/3gp", "audio/WMA", "video/quicktime",
        "application/java", "application/java-archive", "application/x-java-archive",
        "text/vnd.sun.j2me.app-descriptor"};


        for (int i=0; i < mediaTypes.length; i++)
        {
            if (type.equalsIgnoreCase(mediaTypes[i]))
            {
                boolVal = true;
                return boolVal;
            }
        }

        return boolVal;
    }





    /**
     * Converts a constraint value to the DRM format; date values are converted
     * from milliseconds.
     */
    public static String getDRMFormat(String key, String value) {
        String date = value;
        int val = constMap(key);

        // Only keys that constMap maps to 1 or 2 pass; for example "End Interval" gives null.
        if (val !=ONE && val != TWO)
        {
            return null;
        }
        // Only the two date keys are converted; a "Count" value is returned unchanged.
        if (key.equalsIgnoreCase("Start Date") || key.equalsIgnoreCase("End Date"))
        {
            date = millisecsToDate(value);
        }
        return date;
    }

    /**
     * Converts milliseconds into a "year-month-dayThh:mm:ssZ" date string.
     */
    public static String millisecsToDate(String msec) {
        // Throws NumberFormatException when msec is not a decimal long. The fields are read from
        // Date.toString, "EEE MMM dd HH:mm:ss zzz yyyy", so the order of the substring steps
        // depends on that layout. Date.toString shows the default time zone, so the instant is
        // moved by that zone's offset first, and the fields are those of UTC.
        long millis = Long.parseLong(msec);
        // Example: with an offset of 9 hours (32,400,000 ms), Date.toString shows the instant 9
        // hours ahead. Subtracting that offset first makes the printed fields read as UTC.
        TimeZone zone = TimeZone.getDefault();

        // The outer getOffset is evaluated at the already shifted instant, so near a
        // daylight-saving change the offset used is the one in effect at the time that will be
        // printed.
        String dateString = new Date(millis - zone.getOffset(millis - zone.getOffset(millis))).toString();
        //  Wed Oct 21 00:00:00 KST 2009

        String temp = dateString.substring(dateString.lastIndexOf(' ') + 1);
        //  2009

        String temp2 = temp + "-";

        // Drops the weekday token so the next tokens are month, day and time.
        String rest = dateString.substring(dateString.indexOf(' ') + 1, dateString.length());

        // month() turns the name into a number without a leading zero, while the day and time keep
        // the two digits of Date.toString.
        temp = rest.substring(0, rest.indexOf(' '));
        // Oct

        temp2 = temp2 + month(temp) + "-";
        // 2009-10-

        rest = rest.substring(rest.indexOf(' ') + 1, rest.length());

        // The day token from Date.toString is always two digits.
        temp = rest.substring(0, rest.indexOf(' '));
        // 21

        temp2 = temp2 + temp + "T";
        // 2009-10-21T

        rest = rest.substring(rest.indexOf(' ') + 1, rest.length());

        // Only the time token is read; the zone name after it is skipped, and the appended "Z"
        // marks the fields as UTC.
        temp = rest.substring(0, rest.indexOf(' '));
        // 00:00:00

        temp2 = temp2 + temp + "Z";
        // 2009-10-21T00:00:00Z

        return temp2;
    }

    /**
     * Maps a three-letter month name to its number; anything else gives "12".
     */
    public static String month(String word)
    {
        // The starting value is always replaced by one of the branches. The comparison ignores
        // case, and an unknown word such as "" also falls into the "12" branch.
        String result = "1";
        if (word.equalsIgnoreCase("jan")) {
            result = "1";
        }
        else if (word.equalsIgnoreCase("feb"))
        {
            result = "2";
        }
        else if (word.equalsIgnoreCase("mar"))
        {
            result = "3";
        }
        else if (word.equalsIgnoreCase("apr"))
        {
            result = "4";
        }
        else if (word.equalsIgnoreCase("may"))
        {
            result = "5";
        }
        else if (word.equalsIgnoreCase("jun"))
        {
            result = "6";
        }
        else if (word.equalsIgnoreCase("jul"))
        {
            result = "7";
        }
        else if (word.equalsIgnoreCase("aug"))
        {
            result = "8";
        }
        else if (word.equalsIgnoreCase("sep"))
        {
            result = "9";
        }
        else if (word.equalsIgnoreCase("oct"))
        {
            result = "10";
        }
        else if (word.equalsIgnoreCase("nov"))
        {
            result = "11";
        }
        else
        {
            result = "12";
        }
        return result;
    }

    /**
     * Busy-waits for a fixed number of iterations.
     */
    public static void Sleep()
    {
        int l = 0;
        // Runs DELAY (300,000,000) iterations. l stays 0 because 0 + i * 0 is 0, so the loop only
        // burns time. Its duration depends on device speed rather than a clock, and it blocks the
        // calling thread throughout.
        for (int i = 0; i < DELAY; i++)
        {
            l = l + i*l;
        }
    }
}
