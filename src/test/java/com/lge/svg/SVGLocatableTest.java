/*
 * Checks geometry on the small document built by image(): bounding boxes in user, parent and root
 * space, and screen transforms under a viewBox. It also checks how the root's current scale,
 * translate and rotate and the viewport size change the screen matrix. Finally it checks that
 * document time advances and can be set, and that negative time steps and viewport sizes are
 * refused.
 */
package com.lge.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGSVGElement;

/** Bounding boxes and screen CTM, and the root's view and time and the viewport. */
public class SVGLocatableTest extends SvgTestBase {

    /**
     * Builds the shared document: r (15x10) rotated 90 degrees inside g translated by (10,20),
     * plus an empty group. A 0 0 50 50 viewBox on the 100x100 viewport gives a screen scale of 2.
     */
    private static SVGImage image() throws Exception {
        SVGImage image = load("<g id='g' transform='translate(10,20)'>"
                + "<rect id='r' width='15' height='10' transform='rotate(90)'/></g><g id='empty'/>");
        root(image).setTrait("viewBox", "0 0 50 50");
        return image;
    }

    /**
     * Compares the six components a to f, in getComponent order, within 1e-4.
     */
    private static void assertMatrix(SVGMatrix m, float... abcdef) {
        for (int i = 0; i < 6; i++) {
            assertEquals(abcdef[i], m.getComponent(i), 1e-4f);
        }
    }

    @Test
    public void givesBoundingBoxesAndScreenTransformsUnderTransformsAndViewBox() throws Exception {
        SVGImage image = image();
        SVGLocatableElement g = (SVGLocatableElement) byId(image, "g");
        SVGLocatableElement r = (SVGLocatableElement) byId(image, "r");

        assertBox(0, 0, 15, 10, r.getBBox());
        // rotate(90) maps (x,y) to (-y,x), turning r's 0..15 by 0..10 into x -10..0 and y 0..15 in
        // g's space. The translation then moves that box to (0,20) in root space.
        assertBox(-10, 0, 10, 15, g.getBBox());
        assertBox(0, 20, 10, 15, root(image).getBBox());
        assertNull(((SVGLocatableElement) byId(image, "empty")).getBBox());
        // Screen CTM = viewBox scale 2 * translate(10,20) * rotate(90), giving a..d = 0,2,-2,0 and
        // translation 2*(10,20) = (20,40). The screen box is the root box doubled.
        assertMatrix(r.getScreenCTM(), 0, 2, -2, 0, 20, 40);
        assertBox(0, 40, 20, 30, r.getScreenBBox());
    }

    @Test
    public void appliesTheRootsViewTheViewportAndTime() throws Exception {
        SVGImage image = image();
        SVGSVGElement root = root(image);
        root.setCurrentScale(2);
        root.getCurrentTranslate().setX(5);
        assertEquals(5, root.getCurrentTranslate().getX(), 0);
        // A current scale of 2 times the viewBox scale of 2 gives 4, and the current translate
        // adds (5,0).
        assertMatrix(root.getScreenCTM(), 4, 0, 0, 4, 5, 0);
        root.setCurrentRotate(90);
        assertEquals(90, root.getCurrentRotate(), 0);
        assertMatrix(root.getScreenCTM(), 0, 4, -4, 0, 5, 0);
        // A scale of 0 is refused, and the earlier scale of 2 is kept.
        assertEquals(DOMException.INVALID_ACCESS_ERR, domError(() -> root.setCurrentScale(0)));
        assertEquals(2, root.getCurrentScale(), 0);

        root.setCurrentRotate(0);
        root.setCurrentScale(1);
        image.setViewportWidth(200);
        assertEquals(200, image.getViewportWidth());
        // At 200x100 the 50x50 viewBox scales by min(4,2) = 2 and is centred with (200 - 100) / 2
        // = 50. Adding the current translate of 5, still set from above, gives 55.
        assertMatrix(root.getScreenCTM(), 2, 0, 0, 2, 55, 0);

        image.incrementTime(1.5f);
        // A zero increment leaves the time unchanged.
        image.incrementTime(0);
        assertEquals(1.5f, root.getCurrentTime(), 0);
        root.setCurrentTime(0.25f);
        assertEquals(0.25f, root.getCurrentTime(), 0);
        // Each action must throw IllegalArgumentException. The AssertionError is not caught by
        // that clause, so a missing exception fails the test.
        for (Runnable wrong : new Runnable[] {() -> image.incrementTime(-1), () -> image.setViewportHeight(-1)}) {
            try {
                wrong.run();
                throw new AssertionError();
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
