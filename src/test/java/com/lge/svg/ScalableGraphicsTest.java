/*
 * Renders one document at offset (10,10) into a 120x120 off-screen Image and reads back single
 * pixels. It checks inherited and own fills and a transformed shape, and that display='none' and
 * visibility='hidden' draw nothing.
 */
package com.lge.svg;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

import org.junit.Test;

/** Rendering into an off-screen Image through ScalableGraphics. */
public class ScalableGraphicsTest extends SvgTestBase {

    @Test
    public void paintsShapesWithTheirFillThroughTheirTransforms() throws Exception {
        SVGImage image = load("<g fill='red'><rect x='10' y='10' width='20' height='20'/></g>"
                + "<circle cx='70' cy='20' r='10' fill='rgb(0,255,0)'/>"
                + "<rect x='-10' y='-10' width='20' height='20' fill='#00f' transform='translate(50,70) rotate(45)'/>"
                + "<rect x='80' y='80' width='20' height='20' display='none'/>"
                + "<rect x='0' y='80' width='20' height='20' visibility='hidden'/>");
        Image target = Image.createImage(120, 120);
        ScalableGraphics sg = ScalableGraphics.createInstance();
        sg.bindTarget(target.getGraphics());
        sg.render(10, 10, image);
        sg.releaseTarget();

        // Each row is target x, y and the expected colour. With the 10 offset, (71,21) is (61,11)
        // in the document, about 12.7 from the circle centre and so outside radius 10. (72,80)
        // lies (12,0) from the rotated square's centre and (69,89) lies (9,9); the square reaches
        // |x|+|y| = 10*sqrt(2), about 14.1, so the first is blue and the second is not.
        int[][] expected = {{25, 25, RED}, {15, 15, WHITE}, {80, 30, GREEN}, {71, 21, WHITE},
            {72, 80, BLUE}, {69, 89, WHITE}, {95, 95, WHITE}, {15, 95, WHITE}};
        for (int[] e : expected) {
            int[] rgb = new int[1];
            target.getRGB(rgb, 0, 1, e[0], e[1], 1, 1);
            // The mask drops the alpha byte, so only 0xRRGGBB is compared.
            assertEquals(e[0] + "," + e[1], e[2], rgb[0] & 0xffffff);
        }
    }
}
