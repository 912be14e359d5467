// Stand-in for the natives of com.lge.drm.ContentHandler: the rights a container holds, valid or not.
package standin;

public class ContentHandlerNatives {

    static int getRightsNativeIDPre(int h, int action) {
        return DrmAgent.ids(DrmAgent.rights(DrmAgent.box(h)), action).length;
    }

    static void getRightsNativeID(int h, int action, int[] out) {
        int[] ids = DrmAgent.ids(DrmAgent.rights(DrmAgent.box(h)), action);
        System.arraycopy(ids, 0, out, 0, Math.min(ids.length, out.length));
    }
}
