// Stand-in for the natives of com.lge.drm.RightsHandler: a right's constraints, state and validity.
package standin;

public class RightsHandlerNatives {

    /** out[0] = how many flags are set; out[1..5] count, start, end, start and end interval. */
    static void getConstraintsNative(int h, int id, int[] out) {
        DrmAgent.Right r = DrmAgent.right(DrmAgent.box(h), id);
        int[] f = r == null ? new int[5] : r.flags();
        System.arraycopy(f, 0, out, 1, 5);
        out[0] = r == null ? 0 : r.constraints();
    }

    /** 1: remaining count; 2: end date; 3: start date (seconds); -1: interval (seconds); 0 when absent. */
    static int getPropertyNative(int h, int id, int propertyId) {
        DrmAgent.Right r = DrmAgent.right(DrmAgent.box(h), id);
        long v = r == null ? 0 : propertyId == 1 ? Math.max(r.count, 0) : propertyId == 2 ? r.end / 1000
                : propertyId == 3 ? r.start / 1000 : propertyId == -1 ? r.interval : 0;
        return (int) v;
    }

    static int isValidNative(int h, int id) {
        DrmAgent.Right r = DrmAgent.right(DrmAgent.box(h), id);
        return r != null && r.valid() ? 1 : 0;
    }
}
