// Stand-in for the phone's SVG engine (natives of com.lge.svg.SVGLocatableElementImpl): bounding
// boxes and the screen transform, as new rect and matrix handles (0 when empty).
package standin;

import com.lge.svg.SVGLocatableElementImpl;

import standin.SvgEngine.El;

public class SVGLocatableElementImplNatives {

    private static El el(SVGLocatableElementImpl e) {
        return SvgEngine.get(e.getNativeHandle());
    }

    static int getBBox0(SVGLocatableElementImpl e) {
        float[] box = SvgEngine.bbox(el(e));
        return box == null ? 0 : SvgEngine.put(box);
    }

    static int getScreenCTM0(SVGLocatableElementImpl e) {
        return SvgEngine.put(SvgEngine.screenCTM(el(e)));
    }

    static int getScreenBBox0(SVGLocatableElementImpl e) {
        float[] box = SvgGeom.mapBox(SvgEngine.screenCTM(el(e)), SvgEngine.bbox(el(e)));
        return box == null ? 0 : SvgEngine.put(box);
    }
}
