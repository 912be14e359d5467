/*
 * Implements LGJC_DrmInterface by forwarding each public method, with its arguments in the same
 * order, to a private static native counterpart named with a 0 suffix. Each result is returned
 * unchanged. The class keeps no fields, so any instance behaves the same.
 */
package com.lge.drm;

public class LGDrmInterfaceImpl implements LGJC_DrmInterface {

	private static native int openDRMStreamsInNative0(int fileHandlerVal,
			byte[] data, int offset, int isLengthCheck);

	private static native int getContSizeNative0(int fileHandlerVal);

	private static native int getConstraintsNative0(int fileHandlerVal, int type);

	private static native int checkTrusted0(String dcfPath);

	private static native int checkConstraints0(int fileHandlerVal, int permission);

	private static native int checkConstraintsID0(String dcfPath, int permission);

	private static native String getContentID0(int fileHandlerVal);

	private static native int getConstraintsIDNative0(String dcfPath,
			int permission, int fileHandlerVal);

	public int openDRMStreamsInNative(int fileHandlerVal, byte[] data,
			int offset, int isLengthCheck) {
		return openDRMStreamsInNative0(fileHandlerVal, data, offset, isLengthCheck);
	}

	public int getContSizeNative(int fileHandlerVal) {
		return getContSizeNative0(fileHandlerVal);
	}

	public int getConstraintsNative(int fileHandlerVal, int type) {

		return getConstraintsNative0(fileHandlerVal, type);
	}

	public int checkTrusted(String dcfPath) {
		return checkTrusted0(dcfPath);

	}
	
	public int checkConstraints(int fileHandlerVal, int permission) {
		return checkConstraints0(fileHandlerVal, permission);

	}

	public int checkConstraintsID(String dcfPath, int permission) {
		return checkConstraintsID0(dcfPath,permission);

	}

	public String getContentID(int fileHandlerVal) {
		return getContentID0(fileHandlerVal);
	}


    /**
     * Takes fileHandlerVal as the last parameter, unlike the handle-first methods above, and
     * passes it on in that position.
     */
    public int getConstraintsIDNative(String dcfPath, int permission,int fileHandlerVal)
    {

        return getConstraintsIDNative0 (dcfPath, permission,fileHandlerVal);
    }
}
