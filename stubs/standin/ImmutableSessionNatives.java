// Stand-in for the natives of com.lge.drm.ImmutableSession: the DRM agent's calls on an open container.
package standin;

import com.lge.drm.ImmutableSession;

public class ImmutableSessionNatives {

    static int backUpNative(int h, String dst) {
        return DrmAgent.write(DrmAgent.box(h), dst, false);
    }

    static int copyNative(int h, String dst) {
        return DrmAgent.write(DrmAgent.box(h), dst, false);
    }

    static int moveNative(int h, String dst) {
        return DrmAgent.write(DrmAgent.box(h), dst, true);
    }

    static int drmClose(int h) {
        return DrmAgent.close(h);
    }

    static int getFileSize(int h) {
        return DrmAgent.box(h).raw.length;
    }

    static int getByteData(int h, byte[] data, int move) {
        DrmAgent.Box b = DrmAgent.box(h);
        System.arraycopy(b.raw, 0, data, 0, Math.min(data.length, b.raw.length));
        if (move != 0 && b.path != null) {
            new java.io.File(b.path).delete();
        }
        return 1;
    }

    /** One content a container; -1 once its file no longer parses. */
    static int getContentListNative(int h) {
        DrmAgent.Box b = DrmAgent.box(h);
        return b.path == null || DrmAgent.read(b.path) != null ? 1 : -1;
    }

    static String getContentTypeNative(int h) {
        return DrmAgent.box(h).mime;
    }

    static int getContentNameActionNative(int h, int action) {
        return DrmAgent.filter(DrmAgent.box(h), action, 1);
    }

    static int getContentNameConstNative(int h, int type) {
        return DrmAgent.filter(DrmAgent.box(h), type, 2);
    }

    static int getDRMTimeNative(int h) {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static int getPropertyNative() {
        return 1;
    }

    static int checkValidRightsPre(int h) {
        return DrmAgent.valid(DrmAgent.box(h)).length;
    }

    static void checkValidRights(int h, int[] out) {
        int[] ids = DrmAgent.valid(DrmAgent.box(h));
        System.arraycopy(ids, 0, out, 0, Math.min(ids.length, out.length));
    }

    static void finalize_2(ImmutableSession self) {
    }
}
