/*
 * Native DRM calls keyed by a file handle or a DCF path; DRMRightInfo uses the content size, the
 * stream read and the constraint check.
 */
package com.lge.drm;

/**
 * The DRM agent's calls for reading protected content and using its rights.
 */
public interface LGJC_DrmInterface {

    /**
     * Fills data from offset; DRMRightInfo treats a result of 0 or less as end of content.
     */
    public int openDRMStreamsInNative(int fileHandlerVal, byte[] data, int offset, int isLengthCheck);

    public int getContSizeNative(int fileHandlerVal);

    public int getConstraintsNative(int fileHandlerVal, int type);

    public int checkTrusted(String dcfPath);

    public int checkConstraints(int fileHandlerVal, int permission);

    public int checkConstraintsID(String dcfPath, int permission);

    public String getContentID(int fileHandlerVal);

    public int getConstraintsIDNative(String dcfPath, int permission, int fileHandlerVal);
}
