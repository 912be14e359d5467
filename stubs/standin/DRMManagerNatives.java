// Stand-in for the natives of javax.microedition.drm.DRMManager: the DRM agent's checks on files and bytes.
package standin;

public class DRMManagerNatives {

    static void initDRMAL() {
        DrmAgent.DIR.mkdirs();
    }

    static int isDRMNative(String path) {
        return DrmAgent.read(path) != null ? 1 : 0;
    }

    static int isDRMArrayNative(byte[] buf, int off, int len, String serial) {
        return DrmAgent.parse(buf, off, len) != null ? 1 : 0;
    }

    static int getContentTypeNative(String path, int i, String[] out) {
        return DrmAgent.mime(DrmAgent.read(path), out);
    }

    static int getContentTypeArrayNative(byte[] buf, int off, int len, String serial, String[] out) {
        return DrmAgent.mime(DrmAgent.parse(buf, off, len), out);
    }

    static int filterNative(String path, int action) {
        return DrmAgent.filter(DrmAgent.read(path), action, 1);
    }

    static int filterNativeCon(String path, int type) {
        return DrmAgent.filter(DrmAgent.read(path), type, 2);
    }

    static int filterArrayNative(byte[] buf, int off, int len, String serial, int checkType, int kind) {
        return DrmAgent.filter(DrmAgent.parse(buf, off, len), checkType, kind);
    }

    static int openNative(String path) {
        return DrmAgent.open(DrmAgent.read(path));
    }

    static int openArrayNative(byte[] buf, int off, int len, String serial) {
        return DrmAgent.open(DrmAgent.parse(buf, off, len));
    }

    static int getDeliveryType(int h) {
        return DrmAgent.box(h).type;
    }

    static int getAgentType(String mime) {
        return DrmAgent.MESSAGE.equals(mime) ? 1 : DrmAgent.CONTENT.equals(mime) ? 0 : -1;
    }

    static int createDRMFile(String path) {
        return DrmAgent.write(path, new byte[0]);
    }

    /** Puts the backup at src back as dst and opens it. */
    static int restoreNative(String src, String dst) {
        DrmAgent.Box b = DrmAgent.read(src);
        if (b == null || DrmAgent.write(dst, b.raw) != 1) {
            return 0;
        }
        b.path = dst;
        return DrmAgent.open(b);
    }
}
