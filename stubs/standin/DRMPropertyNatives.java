// Stand-in for the natives of com.lge.drm.DRMProperty: a container's content properties.
package standin;

import com.lge.drm.DRMProperty;

public class DRMPropertyNatives {

    static int getContentPropNativePre0(DRMProperty self, int h) {
        return 14;
    }

    static void getContentPropNative0(DRMProperty self, int h, String[] dt) {
        DrmAgent.props(DrmAgent.box(h), dt);
    }

    static long getContentLenNative0(DRMProperty self, int h, int index) {
        return DrmAgent.box(h).length;
    }
}
