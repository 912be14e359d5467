/*
 * Reads content in order by keeping its own byte offset and asking the native interface, through
 * the file handle, for the bytes at that offset; available and skip compute the native content
 * size minus that offset. Every operation first checks the closed flag and props.check(), and read
 * and skip also require consuming when forwardlock is non-zero.
 */
package com.lge.drm;

import java.io.IOException;

import javax.microedition.drm.DRMStream;

/**
 * The DRMStream of an immutable session: reads the plaintext of the content in order through the
 * DRM agent. Forward-lock content reads freely; other content reads only between
 * startRightConsumption and stopRightConsumption, and each start uses the right once.
 */
public class DRMRightInfo extends DRMStream {

    private final LGJC_DrmInterface drm = new LGDrmInterfaceImpl();

    private final int fileHandle;

    private final DRMProperty props;

    /** The ids of the rights that were valid when the stream was opened; null for forward lock. */
    private final int[] actions;

    /**
     * When 0, startRightConsumption returns at once and reads never need consuming.
     */
    private final int forwardlock;

    private int offset = 0;

    private boolean closed = false;

    private boolean consuming = false;

    public DRMRightInfo(int fileHandle, DRMProperty props, int[] actions, int forwardlock) {
        this.fileHandle = fileHandle;
        this.props = props;
        this.actions = actions;
        this.forwardlock = forwardlock;
    }

    /**
     * A true result from props.check() makes the stream act as closed even before close is called.
     */
    private void checkOpen() throws IOException {
        if (closed || props.check()) {
            throw new IOException("DRM stream is closed");
        }
    }

    private void checkReadable() throws IOException {
        checkOpen();
        if (forwardlock != 0 && !consuming) {
            throw new SecurityException("right consumption is not started");
        }
    }

    public synchronized int available() throws IOException {
        checkOpen();
        // Never negative; e.g. a content size of 5000 at offset 4096 gives 904.
        return Math.max(0, drm.getContSizeNative(fileHandle) - offset);
    }

    public synchronized void close() throws IOException {
        // Only the flag is set; every later call that checks the stream then throws IOException.
        closed = true;
    }

    public synchronized int read() throws IOException {
        byte[] one = new byte[1];
        // Masking maps a byte such as -1 to 255, so data is never confused with the -1 end marker.
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    public synchronized int read(byte[] data) throws IOException {
        return read(data, 0, data.length);
    }

    public synchronized int read(byte[] data, int index, int length) throws IOException {
        if (data == null) {
            throw new NullPointerException();
        }
        if (index < 0 || length < 0 || index + length > data.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // Argument errors are raised before the open and consumption checks, and a zero length
        // returns 0 without a native call.
        checkReadable();
        if (length == 0) {
            return 0;
        }
        byte[] chunk = new byte[length];
        // Fills a temporary buffer of the requested length from offset; a result of 0 or less
        // means end of content and leaves offset unchanged.
        int count = drm.openDRMStreamsInNative(fileHandle, chunk, offset, 0);
        if (count <= 0) {
            return -1;
        }
        System.arraycopy(chunk, 0, data, index, count);
        offset += count;
        return count;
    }

    public synchronized void reset() throws IOException {
        throw new IOException("mark/reset not supported");
    }

    public synchronized long skip(long n) throws IOException {
        checkReadable();
        // Clamped between 0 and the bytes left, e.g. n=2000 at offset 4096 of 5000 skips 904; a
        // negative n skips nothing.
        long skipped = Math.max(0, Math.min(n, drm.getContSizeNative(fileHandle) - offset));
        offset += (int) skipped;
        return skipped;
    }

    public void startRightConsumption(String right) throws SecurityException, IllegalArgumentException, IOException {
        // An unknown action name is rejected before the open check, so it throws
        // IllegalArgumentException even on a closed stream.
        if (right == null || DRMUtil.actionMap(right) == DRMUtil.TWO_NEGATIVE) {
            throw new IllegalArgumentException("unknown action: " + right);
        }
        checkOpen();
        if (forwardlock == 0) {
            return;
        }
        int action = DRMUtil.actionMap(right);
        boolean valid = false;
        // The action must be one of those recorded at open time and must also pass the native
        // constraint check, which has to return exactly 1.
        for (int i = 0; i < actions.length; i++) {
            valid |= actions[i] == action;
        }
        if (!valid || drm.checkConstraints(fileHandle, action) != 1) {
            throw new SecurityException("no valid right for " + right);
        }
        consuming = true;
    }

    public void stopRightConsumption() throws SecurityException, IOException {
        checkOpen();
        // Clearing the flag makes reads of content with non-zero forwardlock fail again until the
        // next start.
        consuming = false;
    }
}
