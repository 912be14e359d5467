package com.lge.svg;

import java.io.ByteArrayOutputStream;

public class ByteArrayOS extends ByteArrayOutputStream {

	public ByteArrayOS() {
		super();
	}

	public ByteArrayOS(int size) {
		super(size);
	}

	/**
	 * Returns the internal buffer without copying. The returned array is not
	 * appropriate to be kept as return value of public API.
	 */
	public byte[] getBufferDangerous() {
		// Only the first size() bytes are data; the rest of buf is spare capacity.
		return buf;
	}

}
