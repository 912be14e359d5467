// Stand-in for the phone's SVG engine (natives of com.lge.svg.SVGSVGElementImpl): the root's
// view (translate, scale, rotate) and the document time.
package standin;

import com.lge.svg.SVGSVGElementImpl;

import standin.SvgEngine.Doc;
import standin.SvgEngine.El;

public class SVGSVGElementImplNatives {

    private static Doc doc(SVGSVGElementImpl root) {
        return SvgEngine.<El>get(root.getNativeHandle()).doc;
    }

    static void setX(SVGSVGElementImpl root, float x) {
        doc(root).tx = x;
    }

    static void setY(SVGSVGElementImpl root, float y) {
        doc(root).ty = y;
    }

    static float getX(SVGSVGElementImpl root) {
        return doc(root).tx;
    }

    static float getY(SVGSVGElementImpl root) {
        return doc(root).ty;
    }

    static void setCurrentScale0(SVGSVGElementImpl root, float scale) {
        doc(root).scale = scale;
    }

    static float getCurrentScale0(SVGSVGElementImpl root) {
        return doc(root).scale;
    }

    static void setCurrentRotate0(SVGSVGElementImpl root, float degrees) {
        doc(root).rotate = degrees;
    }

    static float getCurrentRotate0(SVGSVGElementImpl root) {
        return doc(root).rotate;
    }

    static void setCurrentTime0(SVGSVGElementImpl root, float seconds) {
        doc(root).time = seconds;
    }

    static float getCurrentTime(SVGSVGElementImpl root) {
        return doc(root).time;
    }
}
