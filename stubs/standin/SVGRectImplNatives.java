// Stand-in for the phone's SVG engine (natives of com.lge.svg.SVGRectImpl): a rect handle holds
// float[4] {x, y, width, height}.
package standin;

import com.lge.svg.SVGRectImpl;

public class SVGRectImplNatives {

    private static float[] r(SVGRectImpl r) {
        return SvgEngine.get(r.getNativeHandle());
    }

    static int create0() {
        return SvgEngine.put(new float[4]);
    }

    static void setX0(SVGRectImpl r, float v) {
        r(r)[0] = v;
    }

    static void setY0(SVGRectImpl r, float v) {
        r(r)[1] = v;
    }

    static void setW0(SVGRectImpl r, float v) {
        r(r)[2] = v;
    }

    static void setH0(SVGRectImpl r, float v) {
        r(r)[3] = v;
    }

    static float getX0(SVGRectImpl r) {
        return r(r)[0];
    }

    static float getY0(SVGRectImpl r) {
        return r(r)[1];
    }

    static float getW0(SVGRectImpl r) {
        return r(r)[2];
    }

    static float getH0(SVGRectImpl r) {
        return r(r)[3];
    }
}
