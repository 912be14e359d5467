// Stand-in for the natives of com.lge.drm.LGDrmInterfaceImpl: plaintext reading and right use.
package standin;

public class LGDrmInterfaceImplNatives {

    /** Copies plaintext from content offset off into data: the count, 0 at the end (check: count only). */
    static int openDRMStreamsInNative0(int h, byte[] data, int off, int check) {
        // For a DCF this is null, so the count is 0. An OMA DRM 1.0 agent would return the
        // decrypted content instead.
        byte[] plain = DrmAgent.box(h).data;
        int n = plain == null || off >= plain.length ? 0 : Math.min(data.length, plain.length - off);
        if (check == 0 && n > 0) {
            System.arraycopy(plain, off, data, 0, n);
        }
        return n;
    }

    static int getContSizeNative0(int h) {
        return (int) DrmAgent.box(h).length;
    }

    static String getContentID0(int h) {
        return DrmAgent.box(h).id;
    }

    static int checkConstraints0(int h, int action) {
        return DrmAgent.use(DrmAgent.box(h), action);
    }

    static int checkConstraintsID0(String path, int action) {
        return DrmAgent.use(DrmAgent.read(path), action);
    }

    static int getConstraintsNative0(int h, int action) {
        DrmAgent.Right r = DrmAgent.right(DrmAgent.box(h), action);
        return r == null ? 0 : r.constraints();
    }

    static int getConstraintsIDNative0(String path, int action, int h) {
        DrmAgent.Right r = DrmAgent.right(DrmAgent.read(path), action);
        return r == null ? 0 : r.constraints();
    }

    static int checkTrusted0(String path) {
        return DrmAgent.read(path) != null ? 1 : 0;
    }
}
