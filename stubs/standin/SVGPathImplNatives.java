// Stand-in for the phone's SVG engine (natives of com.lge.svg.SVGPathImpl): a path handle holds
// an SvgGeom.Path; a bad segment or parameter index leaves INDEX_SIZE_ERR pending.
package standin;

import com.lge.svg.SVGPathImpl;

import standin.SvgGeom.Path;

public class SVGPathImplNatives {

    private static Path p(SVGPathImpl p) {
        return SvgEngine.get(p.getNativeHandle());
    }

    static int create0() {
        return SvgEngine.put(new Path());
    }

    static int getNumberOfSegments0(SVGPathImpl p) {
        return p(p).codes.size();
    }

    static int getSegment0(SVGPathImpl p, int index) {
        if (index < 0 || index >= p(p).codes.size()) {
            SvgEngine.fail(SvgEngine.INDEX_SIZE);
            return -1;
        }
        return p(p).codes.get(index);
    }

    static float getSegmentParam0(SVGPathImpl p, int index, int param) {
        if (index < 0 || index >= p(p).codes.size() || param < 0 || param >= p(p).params.get(index).length) {
            SvgEngine.fail(SvgEngine.INDEX_SIZE);
            return 0;
        }
        return p(p).params.get(index)[param];
    }

    static void moveTo0(SVGPathImpl p, float x, float y) {
        p(p).add(2, x, y);
    }

    static void lineTo0(SVGPathImpl p, float x, float y) {
        p(p).add(4, x, y);
    }

    static void quadTo0(SVGPathImpl p, float x1, float y1, float x, float y) {
        p(p).add(10, x1, y1, x, y);
    }

    static void curveTo0(SVGPathImpl p, float x1, float y1, float x2, float y2, float x, float y) {
        p(p).add(12, x1, y1, x2, y2, x, y);
    }

    static void close0(SVGPathImpl p) {
        p(p).add(0);
    }
}
