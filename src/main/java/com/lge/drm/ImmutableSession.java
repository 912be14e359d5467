/*
 * Implements DRMSession as a read-only session over a native file handle. Every add and remove
 * method throws IllegalStateException. Copy, move, backup, content listing and stream opening
 * delegate to static native methods keyed by fileHandlerVal. propOBJ records whether the session
 * is closed: each working method checks propOBJ.check() before doing native work, and close() sets
 * it through propOBJ.close(). Successful backups and moves call close(), so the session is
 * unusable afterwards. The same propOBJ is handed to every ContentHandler and DRMRightInfo the
 * session creates. Rights and contents are matched to the session by reference comparison of
 * sessionIdenficationVal.
 */
package com.lge.drm;

import com.lge.util.log.LogChannels;
import com.lge.util.log.Logging;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.drm.DRMContent;
import javax.microedition.drm.DRMException;
import javax.microedition.drm.DRMRight;
import javax.microedition.drm.DRMSession;
import javax.microedition.drm.DRMStream;

public class ImmutableSession implements DRMSession {
    /**
     * Native file handle passed to every native call on this session.
     */
    private int fileHandlerVal;
    /**
     * Compared with != (reference identity, not equals) against the value held by RightsHandler
     * and ContentHandler objects. A right or content counts as belonging to this session only if
     * it holds this same String object.
     */
    private String sessionIdenficationVal;
    /**
     * Shared closed-state object. A true check() is reported as "already closed" by every guarded
     * method. It is passed to created content handlers and streams so that they see the same
     * state.
     */
    private DRMProperty propOBJ;
    /**
     * When non-zero, the openDRMStream overloads query the native list of valid rights and refuse
     * a stream if none apply. When zero, they skip that query and build the stream with null
     * actions.
     */
    private int forwardlock;
    private final int IMMUTABLE;
    private final int SUBSTRING;
    private final int OMA_TWO;
    private int sesFlag;

    public ImmutableSession() {
        fileHandlerVal = 0;
        sessionIdenficationVal = null;
        propOBJ = null;
        forwardlock = 0;
        IMMUTABLE = 0;
        SUBSTRING = 6;
        OMA_TWO = 2;
        sesFlag = 0;
    }

    /**
     * Fields are first set to their defaults and then overwritten with the arguments. Each session
     * gets a fresh DRMProperty built with IMMUTABLE, so sessions do not share closed state with
     * each other.
     */
    public ImmutableSession(int fileHandler, String session, int forwardlockVal) {
        fileHandlerVal = 0;
        sessionIdenficationVal = null;
        propOBJ = null;
        forwardlock = 0;
        IMMUTABLE = 0;
        SUBSTRING = 6;
        OMA_TWO = 2;
        sesFlag = 0;
        fileHandlerVal = fileHandler;
        sessionIdenficationVal = session;
        propOBJ = new DRMProperty(IMMUTABLE);
        forwardlock = forwardlockVal;
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[ImmutableSession] ImmutableSession() ");
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, (new StringBuffer())
                .append("fileHandler: ").append(fileHandler).append(", sessionIdenfication: ").append(session).append(", forwardLock: ").append(forwardlockVal).toString());
    }

    /**
     * The addContent overloads throw before looking at their arguments, so even null arguments
     * produce IllegalStateException rather than NullPointerException.
     */
    public DRMContent addContent(InputStream stream, String type) throws NullPointerException, IOException, DRMException, IllegalStateException {
        throw new IllegalStateException("Can not call on Immutable Session");
    }

    public DRMContent addContent(String uri, String type) throws IOException, DRMException, IllegalStateException, IllegalArgumentException, NullPointerException {
        throw new IllegalStateException("Can not call on Immutable Session");
    }

    public DRMContent addContent(byte data[], int offset, int length, String type) throws NullPointerException, IllegalStateException, DRMException, ArrayIndexOutOfBoundsException {
        throw new IllegalStateException("Can not call on Immutable Session");
    }

    /**
     * Checks run in order: closed state, then null, then URI validity. A native result of exactly
     * 1 closes the session and returns true. If that close fails natively, IOException is thrown
     * even though the backup itself succeeded.
     */
    public boolean backup(String destURI) throws IllegalArgumentException, IOException, IllegalStateException {
        int result = 0;
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, (new StringBuffer())
                .append("[ImmutableSession] backup(").append(destURI).append(")  , fileHandlerVal=").append(fileHandlerVal).append("  START ").toString());
        if(propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        if(null == destURI) {
            throw new IllegalArgumentException("destURI is null");
        }
        // The value returned by validAbsURI replaces the caller's string, so the native call and
        // the log see that form. null means the URI was rejected.
        destURI = DRMUtil.validAbsURI(destURI);
        if(null == destURI) {
            throw new IllegalArgumentException("Invalid destination URI");
        }
        result = backUpNative(fileHandlerVal, destURI);
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, (new StringBuffer())
                .append("[ImmutableSession] backup(").append(destURI).append(")  => backUpNative result is ").append(result).toString());
        // Any native result other than 1, including negative codes, is reported as false and
        // leaves the session open.
        if(1 == result) {
            close();
            return true;
        } else {
            return false;
        }
    }

    private static native int backUpNative(int fileHandle, String destURI);

    /**
     * propOBJ.close() runs before drmClose. So when the native close returns 0 and IOException is
     * thrown, the session is already marked closed, and a second close() throws
     * IllegalStateException instead of retrying the native close.
     */
    public void close() throws IOException, IllegalStateException {
        int result = 0;
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, (new StringBuffer())
                .append("[ImmutableSession] close()  START ").append("\n").toString());
        if(propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        propOBJ.close();
        result = drmClose(fileHandlerVal);
        sesFlag = 1;
        if(result == 0) {
            throw new IOException("Closing Operation is failed");
        } else {
            return;
        }
    }

    private static native int drmClose(int fileHandle);

    public boolean copy(String destURI, DRMRight rights[]) throws IllegalArgumentException, IOException, IllegalStateException {
        int result = 0;
        boolean flag = true;
        if(propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        if(null == destURI) {
            throw new IllegalArgumentException("destURI is null.");
        }
        if(null == rights) {
            throw new IllegalArgumentException("rights is null.");
        }
        // Unlike backup and the move overloads, an invalid URI here returns false instead of
        // throwing.
        destURI = DRMUtil.validAbsURI(destURI);
        if(null == destURI) {
            return false;
        }
        // Each element is cast to RightsHandler, so any other DRMRight type throws
        // ClassCastException. An empty array, or any right whose identification reference differs
        // from this session's, skips the native copy. result then stays 0 and false is returned.
        if(rights.length > 0) {
            for(int j = 0; j < rights.length; j++) {
                if(((RightsHandler) rights[j]).sessionIdenficationVal != sessionIdenficationVal) {
                    flag = false;
                }
            }

        } else {
            flag = false;
        }
        if(flag == true) {
            result = copyNative(fileHandlerVal, destURI);
        }
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, (new StringBuffer())
                .append("[ImmutableSession] copy1 (").append(destURI).append(")  => copyNative result is ").append(result).toString());
        if(1 == result) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies without checking any rights. Unlike move, a successful copy leaves the session open.
     * Only a native result of 1 yields true.
     */
    public boolean copy(String destURI) throws IllegalArgumentException, IOException, IllegalStateException {
        int result = 0;
        if(propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        if(null == destURI) {
            throw new IllegalArgumentException("destURI is null.");
        }
        destURI = DRMUtil.validAbsURI(destURI);
        if(null == destURI) {
            return false;
        }
        result = copyNative(fileHandlerVal, destURI);
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, (new StringBuffer())
                .append("[ImmutableSession] copy2 (").append(destURI).append(")  => copyNative result is ").append(result).toString());
        if(1 == result) {
            return true;
        } else {
            return false;
        }
    }

    private static native int copyNative(int fileHandle, String destURI);

    /**
     * Loads the whole content into a single array sized by getFileSize and writes it with one
     * stream.write call. The stream is neither flushed nor closed here.
     */
    public boolean copy(OutputStream stream) throws IOException, IllegalStateException, NullPointerException {
        int result = 0;
        if(propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        if(null == stream) {
            throw new NullPointerException("OutputStream is null");
        }
        LGJC_DRMLogging.report("[ImmutableSession]", (new StringBuffer())
                .append(" copy()   fileHandlerVal: ").append(fileHandlerVal).append(" ").append("\n").toString());
        // A negative size from getFileSize would make this allocation throw
        // NegativeArraySizeException.
        byte data[] = new byte[getFileSize(fileHandlerVal)];
        // The third argument is 0 here, while move(OutputStream) passes 1. The data is written
        // only when the native read returns 1.
        result = getByteData(fileHandlerVal, data, 0);
        if(1 == result)
            stream.write(data);
        if(1 == result) {
            return true;
        } else {
            return false;
        }
    }

    private static native int getFileSize(int fileHandle);

    private static native int getByteData(int fileHandle, byte data[], int move);

    /**
     * Lists every content in the container without filtering. Each ContentHandler receives the
     * same handle, propOBJ, session identification and forwardlock.
     */
    public DRMContent[] getContents() throws IllegalStateException {
        int contentCount = 0;
        if(propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        contentCount = getContentListNative(fileHandlerVal);
        LGJC_DRMLogging.report("[ImmutableSession]", (new StringBuffer())
                .append(" getContents()  numOfContent=").append(contentCount).append(" ").append("\n").toString());
        // Any count of 0 or less, including -1, yields an empty array. The filtered overload
        // instead throws DRMException for -1.
        if(contentCount <= 0) {
            return (new ContentHandler[0]);
        }
        ContentHandler handlers[] = new ContentHandler[contentCount];
        for(int k = 0; k < contentCount; k++) {
            handlers[k] = new ContentHandler(IMMUTABLE, fileHandlerVal, propOBJ, sessionIdenficationVal, forwardlock);
            // getRights() is invoked on each handler before the array is returned; its return
            // value is not kept.
            handlers[k].getRights();
        }
        LGJC_DRMLogging.report("[ImmutableSession]", (new StringBuffer())
                .append(" getContents()  contentList lenth =").append(contentCount).append(" ").append("\n").toString());
        return handlers;
    }

    private static native int getContentListNative(int fileHandle);

    /**
     * The first letter of filterCriteria picks the matching mode. "a" or "r" matches through
     * DRMUtil.actionMap. "m" compares the content type with each criterion, ignoring case.
     * Anything else goes through DRMUtil.constMap. matchCount counts matching contents, and
     * matches[] holds 1 or 0 for each content index.
     */
    public DRMContent[] getContents(String filterCriteria) throws IllegalArgumentException, IllegalStateException, DRMException {
        int contentCount = 0;
        int matchCount = 0;
        int match = 0;
        if(propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        if(null == filterCriteria) {
            throw new IllegalArgumentException("filterCriteria is null.");
        }
        // Criteria are validated before the native content count is fetched, so a bad filter fails
        // even on an empty container.
        String criteria[] = DRMUtil.validCriteria(filterCriteria);
        if(0 == criteria.length) {
            throw new IllegalArgumentException("Invalid Criteria.");
        }
        contentCount = getContentListNative(fileHandlerVal);
        // Only -1 is treated as corruption. A zero count returns an empty array before any
        // matching runs.
        if(-1 == contentCount) {
            throw new DRMException("Container is corrupted");
        }
        if(0 == contentCount) {
            return (new ContentHandler[0]);
        }
        int matches[] = new int[contentCount];
        // This outer if has no braces. Its else branch (action matching) runs when filterCriteria
        // starts with "a" or "r". Otherwise "m" selects content-type matching, and anything else
        // selects constraint matching.
        if(!filterCriteria.startsWith("a") && !filterCriteria.startsWith("r"))
            if(filterCriteria.startsWith("m")) {
                match = 0;
                for(int i = 0; i < contentCount; i++) {
                    // The native type query takes only the file handle, not the index i, and is
                    // called once per content position.
                    String contentType = getContentTypeNative(fileHandlerVal);
                    for(int j = 0; j < criteria.length; j++) {
                        if(contentType.equalsIgnoreCase(criteria[j])) {
                            // match flags this content. It is reset after recording, so the next
                            // content starts at 0.
                            match = 1;
                            matchCount++;
                            break;
                        }
                    }

                    if(match == 1) {
                        matches[i] = 1;
                        match = 0;
                    } else {
                        matches[i] = 0;
                    }
                }

            } else {
                match = 0;
                for(int i = 0; i < contentCount; i++) {
                    for(int j = 0; j < criteria.length; j++) {
                        // A criterion that maps to a negative constant skips the native query.
                        // match then keeps its reset value of 0.
                        int constId = DRMUtil.constMap(criteria[j]);
                        if(constId >= 0)
                            match = getContentNameConstNative(fileHandlerVal, constId);
                        if(match == 1) {
                            matchCount++;
                            break;
                        }
                    }

                    if(match == 1) {
                        matches[i] = 1;
                        match = 0;
                    } else {
                        matches[i] = 0;
                    }
                }

            }
        else
            for(int i = 0; i < contentCount; i++) {
                int actionMatch = 0;
                for(int j = 0; j < criteria.length; j++) {
                    // Same scheme as the constant branch, with actionMatch as the match flag and
                    // actionMap for the mapping.
                    int actionId = DRMUtil.actionMap(criteria[j]);
                    if(actionId >= 0)
                        actionMatch = getContentNameActionNative(fileHandlerVal, actionId);
                    if(actionMatch == 1) {
                        matchCount++;
                        break;
                    }
                }

                if(actionMatch == 1) {
                    matches[i] = 1;
                    actionMatch = 0;
                } else {
                    matches[i] = 0;
                }
            }

        // matchCount equals the number of 1 entries in matches[], which sizes the result array
        // exactly.
        if(0 == matchCount)
            return (new ContentHandler[0]);
        ContentHandler handlers[] = new ContentHandler[matchCount];
        // n advances only on matching indices. Example: matches = {1, 0, 1} gives matchCount 2,
        // and handlers[0] and handlers[1] are built for indices 0 and 2. Unlike getContents(),
        // getRights() is not called on these handlers.
        for(int i = 0, n = 0; i < contentCount; i++)
            if(matches[i] == 1)
                handlers[n++] = new ContentHandler(IMMUTABLE, fileHandlerVal, propOBJ, sessionIdenficationVal, forwardlock);

        return handlers;
    }

    private static native String getContentTypeNative(int fileHandle);

    private static native int getContentNameActionNative(int fileHandle, int action);

    private static native int getContentNameConstNative(int fileHandle, int constraint);

    /**
     * Converts the native int value to milliseconds.
     */
    public long getDRMTime() throws IllegalStateException {
        long millis = 0L;
        if(propOBJ.check())
            throw new IllegalStateException("DRM Session is already closed");
        int drmTime = getDRMTimeNative(fileHandlerVal);
        LGJC_DRMLogging.report("[ImmutableSession]", (new StringBuffer())
                .append(" getDRMTimeNative () = ").append(drmTime).toString());
        // The 1000L literal makes the product long. For example, 3,000,000 becomes 3,000,000,000,
        // which would overflow int arithmetic.
        millis = drmTime * 1000L;
        LGJC_DRMLogging.report("[ImmutableSession]", (new StringBuffer())
                .append(" drmTime * DRMUtil.MILLIS = ").append(millis).toString());
        return millis;
    }

    private static native int getDRMTimeNative(int fileHandle);

    /**
     * Only "version" is recognised, matched ignoring case. A native value of 1 gives "1.0" and 2
     * gives "2.0". Any other property name or native value returns null.
     */
    public String getProperty(String propertyName) throws IllegalArgumentException, IllegalStateException {
        String value = null;
        int propVal = 0;
        if(propOBJ.check())
            throw new IllegalStateException("DRM Session is already closed");
        if(null == propertyName) {
            LGJC_DRMLogging.report("[ImmutableSession]", "getProperty() ::  propertyName  is null.  IllegalArgumentException \n");
            throw new IllegalArgumentException("property name is null");
        }
        LGJC_DRMLogging.report("[ImmutableSession]", (new StringBuffer())
                .append("getProperty(").append(propertyName).append(")").append(" ").toString());
        if(propertyName.equalsIgnoreCase("version")) {
            propVal = getPropertyNative();
            LGJC_DRMLogging.report("[ImmutableSession]", (new StringBuffer())
                    .append(" propVal =").append(propVal).toString());
            if(propVal == 1) {
                value = new String("1.0");
            } else
            if(propVal == 2) {
                value = new String("2.0");
            }
        }
        return value;
    }

    private static native int getPropertyNative();

    /**
     * Checks rights like copy(String, DRMRight[]), but a null rights array throws
     * NullPointerException and an invalid URI throws IllegalArgumentException. Every right is cast
     * to RightsHandler and compared by reference. An empty array or any foreign right leaves
     * result 0 and returns false. A native result of 1 closes the session.
     */
    public boolean move(String destURI, DRMRight rights[]) throws IllegalArgumentException, IOException, IllegalStateException, NullPointerException {
        boolean flag = true;
        int result = 0;
        LGJC_DRMLogging.report("[ImmutableSession]", (new StringBuffer())
                .append(" move(").append(destURI).append(")  START").toString());
        if(propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        if(null == destURI) {
            throw new IllegalArgumentException("DestURI is null.");
        }
        if(null == rights) {
            throw new NullPointerException("rights is null.");
        }
        destURI = DRMUtil.validAbsURI(destURI);
        if(null == destURI) {
            throw new IllegalArgumentException("Invalid destination URI");
        }
        if(rights.length > 0) {
            for(int j = 0; j < rights.length; j++) {
                if(((RightsHandler) rights[j]).sessionIdenficationVal != sessionIdenficationVal) {
                    flag = false;
                }
            }

        } else {
            flag = false;
        }
        if(flag == true) {
            result = moveNative(fileHandlerVal, destURI);
        }
        if(result == 1) {
            close();
            return true;
        } else {
            return false;
        }
    }

    private static native int moveNative(int fileHandle, String destURI);

    /**
     * Reads the whole content with a third argument of 1, unlike copy(OutputStream), which passes
     * 0. The session is closed only after stream.write returns; if the write throws IOException,
     * close() is not reached.
     */
    public boolean move(OutputStream stream) throws IOException, IllegalStateException, NullPointerException {
        int result = 0;
        if(propOBJ.check())
            throw new IllegalStateException("DRM Session is already closed");
        if(null == stream)
            throw new NullPointerException("OutputStream is null");
        byte data[] = new byte[getFileSize(fileHandlerVal)];
        result = getByteData(fileHandlerVal, data, 1);
        if(result == 1)
            stream.write(data);
        if(result == 1) {
            close();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves without any rights check. A rejected URI throws IllegalArgumentException, and a native
     * result of 1 closes the session.
     */
    public boolean move(String destURI) throws IllegalArgumentException, IOException, IllegalStateException {
        int result = 0;
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, (new StringBuffer())
                .append("[ImmutableSession] move1(").append(destURI).append(")  START").toString());
        if(propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        if(null == destURI) {
            throw new IllegalArgumentException("DestURI is null.");
        }
        destURI = DRMUtil.validAbsURI(destURI);
        if(null == destURI) {
            throw new IllegalArgumentException("Invalid destination URI");
        }
        result = moveNative(fileHandlerVal, destURI);
        if(result == 1) {
            close();
            return true;
        } else {
            return false;
        }
    }

    /**
     * With forwardlock at 0, no rights are queried and the stream gets null actions. Otherwise
     * checkValidRightsPre must run first to size the array that checkValidRights fills.
     */
    public DRMStream openDRMStream() throws DRMException, IllegalStateException {
        int actions[] = null;
        if(propOBJ.check())
            throw new IllegalStateException("DRM Session is already closed");
        if(forwardlock != 0) {
            int rightsCount = checkValidRightsPre(fileHandlerVal);
            actions = new int[rightsCount];
            checkValidRights(fileHandlerVal, actions);
            // A zero count is turned into null and then rejected, so a forward-locked session
            // without valid rights cannot open a stream.
            if(rightsCount == 0)
                actions = null;
            if(actions == null)
                throw new DRMException("cannot get drmstream");
        }
        return new DRMRightInfo(fileHandlerVal, propOBJ, actions, forwardlock);
    }

    private static native void checkValidRights(int fileHandle, int actions[]);

    private static native int checkValidRightsPre(int fileHandle);

    /**
     * content must be a ContentHandler, or the cast throws ClassCastException. It must also carry
     * this session's identification object, or DRMException is thrown. The forward-lock handling
     * matches openDRMStream().
     */
    public DRMStream openDRMStream(DRMContent content) throws NullPointerException, DRMException, IllegalStateException {
        int actions[] = null;
        if(propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        if(null == content) {
            throw new NullPointerException("content is null");
        }
        if(((ContentHandler) content).sessionIdenficationVal != sessionIdenficationVal) {
            throw new DRMException("cannot get drmstream");
        }
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, (new StringBuffer())
                .append("openDRMStream() forwardlock:").append(forwardlock).toString());
        if(forwardlock != 0) {
            int rightsCount = checkValidRightsPre(fileHandlerVal);
            actions = new int[rightsCount];
            checkValidRights(fileHandlerVal, actions);
            // actions[0] is logged only when the count is non-zero, which avoids indexing an empty
            // array.
            if(rightsCount == 0)
                actions = null;
            else
                LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, (new StringBuffer())
                        .append("actions[0] : ").append(actions[0]).toString());
            if(actions == null)
                throw new DRMException("cannot get drmstream");
        }
        return new DRMRightInfo(fileHandlerVal, propOBJ, actions, forwardlock);
    }

    /**
     * Opens a stream limited to one right. Both arguments are cast to their handler types and must
     * carry this session's identification object. getProperty("Count") on the right is used only
     * for the log line.
     */
    public DRMStream openDRMStream(DRMContent content, DRMRight right) throws NullPointerException, DRMException, IllegalStateException {
        RightsHandler rightshandler = null;
        int actions[] = null;
        if(propOBJ.check())
            throw new IllegalStateException("DRM Session is already closed");
        if(null == content)
            throw new NullPointerException("content is null");
        if(null == right)
            throw new NullPointerException("right is null");
        if(((ContentHandler) content).sessionIdenficationVal != sessionIdenficationVal)
            throw new DRMException("cannot get drmstream");
        rightshandler = (RightsHandler)right;
        if(rightshandler.sessionIdenficationVal != sessionIdenficationVal)
            throw new DRMException("cannot get drmstream");
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, (new StringBuffer())
                .append("[ImmutableSession] openDRMStream()   ").append("\n").toString());
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, (new StringBuffer())
                .append("rightHand's  DRMRight.CONSTRAINT_COUNT:").append(rightshandler.getProperty("Count")).append(" ").append("\n").toString());
        if(forwardlock != 0) {
            int rightsCount = checkValidRightsPre(fileHandlerVal);
            int validRights[] = new int[rightsCount];
            checkValidRights(fileHandlerVal, validRights);
            if(rightsCount == 0)
                validRights = null;
            if(validRights == null)
                throw new DRMException("cannot get drmstream");
            // only the requested right is passed on, and only if it is currently valid
            for(int j = 0; j < validRights.length; j++)
                if(rightshandler.rightIDVal == validRights[j]) {
                    actions = new int[1];
                    actions[0] = rightshandler.rightIDVal;
                }

            // actions stays null unless rightIDVal is in the native valid list. Example: with
            // valid rights {3, 5} and rightIDVal 5, actions is {5}; with rightIDVal 4,
            // DRMException is thrown. When forwardlock is 0, this block is skipped and actions is
            // null.
            if(actions == null)
                throw new DRMException("cannot get drmstream");
        }
        return new DRMRightInfo(fileHandlerVal, propOBJ, actions, forwardlock);
    }

    /**
     * Both remove methods throw unconditionally, before any argument check.
     */
    public boolean removeContent(DRMContent content) throws NullPointerException, IllegalStateException {
        throw new IllegalStateException("Can not call on Immutable Session");
    }

    public boolean removeAll() throws IllegalStateException {
        throw new IllegalStateException("Can not call on Immutable Session");
    }

    /**
     * Besides the closed check, the answer depends only on the action string: it goes to the
     * static DRMUtil.checkActionNative without this session's handle. A native result of exactly 1
     * means supported.
     */
    public boolean isActionSupported(String action) throws IllegalArgumentException, IllegalStateException {
        int result = 0;
        if(propOBJ.check()) {
            throw new IllegalStateException("DRM Session is already closed");
        }
        if(action == null)
            throw new IllegalArgumentException("action is null");
        result = DRMUtil.checkActionNative(action);
        if(result == 1)
            return true;
        else
            return false;
    }

    /**
     * This native instance method is not named finalize, so the JVM does not call it as a
     * finalizer.
     */
    private native void finalize_2();
}
