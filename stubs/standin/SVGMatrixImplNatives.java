// Stand-in for the phone's SVG engine (natives of com.lge.svg.SVGMatrixImpl): a matrix handle
// holds float[6] {a, b, c, d, e, f}; the operations post-multiply.
package standin;

import com.lge.svg.SVGMatrixImpl;

public class SVGMatrixImplNatives {

    private static float[] m(SVGMatrixImpl m) {
        return SvgEngine.get(m.getNativeHandle());
    }

    static int create0(float a, float b, float c, float d, float e, float f) {
        return SvgEngine.put(new float[] {a, b, c, d, e, f});
    }

    static float getComponent0(SVGMatrixImpl m, int index) {
        return m(m)[index];
    }

    static void mMultiply0(SVGMatrixImpl m, int other) {
        SvgGeom.multiply(m(m), SvgEngine.<float[]>get(other));
    }

    static int inverse0(SVGMatrixImpl m) {
        float[] inverse = SvgGeom.inverse(m(m));
        return inverse == null ? 0 : SvgEngine.put(inverse);
    }

    static void mTranslate0(SVGMatrixImpl m, float x, float y) {
        SvgGeom.multiply(m(m), SvgGeom.translation(x, y));
    }

    static void mScale0(SVGMatrixImpl m, float scale) {
        SvgGeom.multiply(m(m), new float[] {scale, 0, 0, scale, 0, 0});
    }

    static void mRotate0(SVGMatrixImpl m, float degrees) {
        SvgGeom.multiply(m(m), SvgGeom.rotation(degrees));
    }
}
