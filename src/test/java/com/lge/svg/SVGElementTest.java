/*
 * Checks trait reads and writes for each trait type on a small document, the error codes for
 * unsupported and mistyped traits, and the arithmetic of matrices, paths, rects and colours.
 */
package com.lge.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGException;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGPath;
import org.w3c.dom.svg.SVGRGBColor;
import org.w3c.dom.svg.SVGRect;
import org.w3c.dom.svg.SVGSVGElement;

/** Traits of every type and their errors, and matrices, rects, paths and colours. */
public class SVGElementTest extends SvgTestBase {

    /**
     * A red group translated by (10,20) holding a rect and a four-segment path (M, l, q, z), plus
     * a use element whose xlink:href points at the rect.
     */
    private static final String BODY = "<g id='g' fill='#f00' transform='translate(10,20)'>"
            + "<rect id='r' x='1' y='2' width='30' height='20'/><path id='p' d='M10 10 l5 0 q1 1 2 2 z'/></g>"
            + "<use id='u' xlink:href='#r'/>";

    @Test
    public void readsAndWritesTraitsOfEveryType() throws Exception {
        SVGImage image = load(BODY);
        SVGSVGElement root = root(image);
        SVGElement g = byId(image, "g"), r = byId(image, "r"), p = byId(image, "p"), u = byId(image, "u");

        assertEquals("30", r.getTrait("width"));
        assertEquals(2, r.getFloatTrait("y"), 0);
        r.setFloatTrait("width", 12.5f);
        assertEquals("12.5", r.getTrait("width"));
        r.setTrait("x", "7");
        assertEquals(7, r.getFloatTrait("x"), 0);

        SVGRGBColor red = g.getRGBColorTrait("fill");
        assertEquals(255, red.getRed());
        assertEquals(0, red.getBlue());
        g.setRGBColorTrait("fill", root.createSVGRGBColor(0, 128, 255));
        assertEquals(128, g.getRGBColorTrait("fill").getGreen());
        g.setTrait("fill", "none");
        assertNull(g.getRGBColorTrait("fill"));

        assertEquals("#r", u.getTraitNS(XLINK_NS, "href"));
        u.setTraitNS(XLINK_NS, "href", "#p");
        assertEquals("#p", u.getTraitNS(XLINK_NS, "href"));

        // Component 5 is f, the y translation, here 20.
        assertEquals(20, g.getMatrixTrait("transform").getComponent(5), 0);
        // The rect has no transform attribute, so the identity matrix comes back with a = 1.
        assertEquals(1, r.getMatrixTrait("transform").getComponent(0), 0);
        r.setMatrixTrait("transform", root.createSVGMatrixComponents(2, 0, 0, 2, 3, 4));
        assertEquals(3, r.getMatrixTrait("transform").getComponent(4), 0);

        assertNull(root.getRectTrait("viewBox"));
        SVGRect box = root.createSVGRect();
        box.setWidth(50);
        box.setHeight(40);
        root.setRectTrait("viewBox", box);
        // Only width and height were set, so x and y stay 0.
        assertBox(0, 0, 50, 40, root.getRectTrait("viewBox"));

        SVGPath path = p.getPathTrait("d");
        assertEquals(4, path.getNumberOfSegments());
        // The relative l5 0 from (10,10) comes back absolute: x = 15.
        assertEquals(15, path.getSegmentParam(1, 0), 0);
        // q1 1 2 2 from (15,10) ends at (17,12), so parameter 2, the end x, is 17.
        assertEquals(17, path.getSegmentParam(2, 2), 0);
        path.lineTo(0, 0);
        p.setPathTrait("d", path);
        // The appended lineTo makes five segments.
        assertEquals(5, p.getPathTrait("d").getNumberOfSegments());
    }

    @Test
    public void refusesTraitsUnsupportedOrOfAnotherType() throws Exception {
        SVGImage image = load(BODY);
        SVGElement g = byId(image, "g"), r = byId(image, "r"), p = byId(image, "p");

        // A rect has no href and a group has no x, so both are unsupported; href in the xlink
        // namespace is also refused on a rect.
        assertEquals(DOMException.NOT_SUPPORTED_ERR, domError(() -> r.getTrait("href")));
        assertEquals(DOMException.NOT_SUPPORTED_ERR, domError(() -> g.setFloatTrait("x", 1)));
        assertEquals(DOMException.NOT_SUPPORTED_ERR, domError(() -> r.getTraitNS(XLINK_NS, "href")));
        assertEquals(DOMException.TYPE_MISMATCH_ERR, domError(() -> r.getFloatTrait("fill")));
        assertEquals(DOMException.TYPE_MISMATCH_ERR, domError(() -> r.getRGBColorTrait("width")));
        assertEquals(DOMException.TYPE_MISMATCH_ERR, domError(() -> p.getMatrixTrait("d")));
        assertEquals(DOMException.TYPE_MISMATCH_ERR, domError(() -> g.getPathTrait("transform")));
        // A non-numeric string is accepted as a string trait, but reading it as a float fails.
        r.setTrait("height", "tall");
        assertEquals(DOMException.TYPE_MISMATCH_ERR, domError(() -> r.getFloatTrait("height")));
        assertEquals(DOMException.INVALID_ACCESS_ERR, domError(() -> r.setTrait("x", null)));
        assertEquals(DOMException.INVALID_ACCESS_ERR, domError(() -> r.setMatrixTrait("transform", null)));
        assertEquals(2, r.getFloatTrait("y"), 0); // no error left pending
    }

    @Test
    public void computesMatricesRectsPathsAndColours() throws Exception {
        SVGSVGElement root = root(load(""));
        SVGMatrix m = root.createSVGMatrixComponents(2, 0, 0, 2, 5, 5);
        // The matrix changes in place: translate(1,1) gives e = 2*1 + 0*1 + 5 = 7, and scale 3
        // makes a and d 6.
        m.mTranslate(1, 1).mScale(3);
        assertEquals(7, m.getComponent(4), 0);
        assertEquals(6, m.getComponent(3), 0);
        // Rotating by 90 degrees gives b = 6 and c = -6.
        m.mRotate(90);
        assertEquals(6, m.getComponent(1), 1e-5);
        assertEquals(-6, m.getComponent(2), 1e-5);
        // Identity times m times its inverse is the identity: components 0 and 3 are 1 and the
        // rest are 0.
        SVGMatrix product = root.createSVGMatrixComponents(1, 0, 0, 1, 0, 0).mMultiply(m).mMultiply(m.inverse());
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 0 || i == 3 ? 1 : 0, product.getComponent(i), 1e-5);
        }
        try {
            // Determinant 1*4 - 2*2 = 0, so the matrix cannot be inverted.
            root.createSVGMatrixComponents(1, 2, 2, 4, 0, 0).inverse();
            throw new AssertionError();
        } catch (SVGException e) {
            assertEquals(SVGException.SVG_MATRIX_NOT_INVERTABLE, e.code);
        }
        // Valid indices are 0 to 5.
        assertEquals(DOMException.INDEX_SIZE_ERR, domError(() -> m.getComponent(6)));

        SVGRect rect = root.createSVGRect();
        rect.setX(1);
        rect.setY(2);
        rect.setWidth(3);
        rect.setHeight(4);
        assertBox(1, 2, 3, 4, rect);

        SVGPath path = root.createSVGPath();
        path.moveTo(1, 2);
        path.lineTo(3, 4);
        path.quadTo(5, 6, 7, 8);
        path.curveTo(9, 10, 11, 12, 13, 14);
        path.close();
        assertEquals(5, path.getNumberOfSegments());
        short[] letters = {'M', 'L', 'Q', 'C', 'Z'};
        for (int i = 0; i < 5; i++) {
            assertEquals(letters[i], path.getSegment(i));
        }
        // Parameter 4 of the curve is its end x, 13.
        assertEquals(13, path.getSegmentParam(3, 4), 0);
        assertEquals(DOMException.INDEX_SIZE_ERR, domError(() -> path.getSegment(5)));
        // A line segment has only two parameters, and the close segment at index 4 has none.
        assertEquals(DOMException.INDEX_SIZE_ERR, domError(() -> path.getSegmentParam(1, 2)));
        assertEquals(DOMException.INDEX_SIZE_ERR, domError(() -> path.getSegmentParam(4, 0)));

        SVGRGBColor colour = root.createSVGRGBColor(255, 128, 0);
        assertEquals(128, colour.getGreen());
        try {
            // 256 is above the 0 to 255 range.
            root.createSVGRGBColor(256, 0, 0);
            throw new AssertionError();
        } catch (SVGException e) {
            assertEquals(SVGException.SVG_INVALID_VALUE_ERR, e.code);
        }
    }
}
