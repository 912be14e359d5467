// Stand-in for the phone's SVG engine (natives of com.lge.svg.SVGElementImpl): traits, the tree
// and wanted resources; errors are left pending for SVGUtil.popDOMExceptionState.
package standin;

import com.lge.svg.SVGElementImpl;

import org.w3c.dom.svg.SVGElement;

import standin.SvgEngine.El;

public class SVGElementImplNatives {

    private static El el(Object e) {
        return e == null ? null : SvgEngine.<El>get(((SVGElementImpl) e).getNativeHandle());
    }

    static int getRTClass0(int handle) {
        return SvgEngine.rtClass(SvgEngine.<El>get(handle));
    }

    static String getLocalName(SVGElementImpl e) {
        return el(e).name;
    }

    static void setId0(SVGElementImpl e, String id) {
        el(e).attrs.put("id", id);
    }

    static String getId0(SVGElementImpl e) {
        return el(e).get("id");
    }

    static String getTrait0(SVGElementImpl e, String name) {
        return getTraitNS0(e, null, name);
    }

    static String getTraitNS0(SVGElementImpl e, String namespace, String name) {
        String key = SvgEngine.trait(el(e), namespace, name);
        String value = key == null ? null : el(e).get(key);
        return key == null ? null : value == null ? "" : value;
    }

    static void setTrait0(SVGElementImpl e, String name, String value) {
        setTraitNS0(e, null, name, value);
    }

    static void setTraitNS0(SVGElementImpl e, String namespace, String name, String value) {
        String key = SvgEngine.trait(el(e), namespace, name);
        if (key != null) {
            el(e).attrs.put(key, value);
            if (key.equals("xlink:href")) {
                el(e).fetched = false;
                el(e).pixels = null;
            }
        }
    }

    static float getFloatTrait0(SVGElementImpl e, String name) {
        return SvgEngine.getFloat(el(e), name);
    }

    static void setFloatTrait0(SVGElementImpl e, String name, float value) {
        SvgEngine.setTyped(el(e), name, "float", SvgGeom.format(value));
    }

    static int getRGBColorTrait0(SVGElementImpl e, String name) {
        return SvgEngine.getColor(el(e), name);
    }

    static void setRGBColorTrait0(SVGElementImpl e, String name, int rgb) {
        SvgEngine.setTyped(el(e), name, "color", SvgGeom.formatColor(rgb));
    }

    static int getMatrixTrait0(SVGElementImpl e, String name) {
        String key = SvgEngine.typed(el(e), name, "matrix");
        return key == null ? 0 : SvgEngine.put(SvgGeom.parseTransform(el(e).get(key)));
    }

    static void setMatrixTrait0(SVGElementImpl e, String name, int matrix) {
        SvgEngine.setTyped(el(e), name, "matrix", SvgGeom.formatMatrix(SvgEngine.<float[]>get(matrix)));
    }

    static int getRectTrait0(SVGElementImpl e, String name) {
        String key = SvgEngine.typed(el(e), name, "rect");
        float[] rect = key == null ? null : SvgEngine.rect(el(e).get(key));
        return rect == null ? 0 : SvgEngine.put(rect);
    }

    static void setRectTrait0(SVGElementImpl e, String name, int rect) {
        SvgEngine.setTyped(el(e), name, "rect", SvgGeom.join(SvgEngine.<float[]>get(rect), 0, 4, " "));
    }

    static int getPathTrait0(SVGElementImpl e, String name) {
        String key = SvgEngine.typed(el(e), name, "path");
        SvgGeom.Path path = key == null ? null : SvgGeom.parsePath(el(e).get(key));
        if (key != null && path == null) {
            SvgEngine.fail(SvgEngine.TYPE_MISMATCH);
        }
        return path == null ? 0 : SvgEngine.put(path);
    }

    static void setPathTrait0(SVGElementImpl e, String name, int path) {
        SvgEngine.setTyped(el(e), name, "path", SvgEngine.get(path).toString());
    }

    static int getParentNode0(SVGElementImpl e) {
        return SvgEngine.handle(el(e).parent);
    }

    static int getFirstElementChild0(SVGElementImpl e) {
        return el(e).kids.isEmpty() ? 0 : el(e).kids.get(0).handle;
    }

    static int getNextElementSibling0(SVGElementImpl e) {
        return SvgEngine.handle(SvgEngine.nextSibling(el(e)));
    }

    static void insertBefore0(SVGElementImpl e, SVGElement child, SVGElement ref) {
        SvgEngine.insertBefore(el(e), el(child), el(ref));
    }

    static void removeChild0(SVGElementImpl e, SVGElementImpl child) {
        SvgEngine.removeChild(el(e), el(child));
    }

    static String getWantedResources0(SVGElementImpl e) {
        return SvgEngine.wantedResources(el(e));
    }

    static int getProxyTarget0(SVGElementImpl e) {
        El element = el(e);
        return SvgEngine.handle(element.doc.hit == element ? element.doc.hitProxy : null);
    }
}
