/*
 * Shared helpers for the SVG tests. Subclasses load documents with load, which wraps a body with
 * svg, and find elements with root and byId. They render and sample with pixel, make test PNGs
 * with png, and check failures with domError and assertBox. The native library is loaded once per
 * test class, before any of these run.
 */
package com.lge.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.m2g.ScalableGraphics;
import javax.microedition.m2g.ScalableImage;
import javax.microedition.m2g.SVGImage;

import org.junit.BeforeClass;
import org.w3c.dom.DOMException;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGSVGElement;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.ImageLineHelper;
import ar.com.hjg.pngj.ImageLineInt;
import ar.com.hjg.pngj.PngWriter;

/** What the SVG tests share: the native glue, documents, PNGs, rendering, expected errors. */
public abstract class SvgTestBase {

    static final String SVG_NS = "http://www.w3.org/2000/svg";
    static final String XLINK_NS = "http://www.w3.org/1999/xlink";
    /**
     * Colours are 0xRRGGBB with no alpha, matching what pixel returns.
     */
    static final int WHITE = 0xffffff, RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff;

    @BeforeClass
    public static void loadNatives() {
        // Loads the native library the classes under test rely on, once before any test in the
        // class.
        System.loadLibrary("standin");
    }

    /**
     * Wraps a body in an svg root that declares the SVG and XLink namespaces, so bodies can use
     * xlink:href; the given attributes go on the root.
     */
    static String svg(String attributes, String body) {
        return "<svg xmlns='" + SVG_NS + "' xmlns:xlink='" + XLINK_NS + "' " + attributes + ">" + body
                + "</svg>";
    }

    /** A 100x100 image of the body. */
    static SVGImage load(String body) throws IOException {
        // Passing null leaves external images to the default handler.
        return (SVGImage) ScalableImage.createImage(
                new ByteArrayInputStream(svg("width='100' height='100'", body).getBytes("UTF-8")), null);
    }

    static SVGSVGElement root(SVGImage image) {
        return (SVGSVGElement) image.getDocument().getDocumentElement();
    }

    static SVGElement byId(SVGImage image, String id) {
        return (SVGElement) image.getDocument().getElementById(id);
    }

    /** The colour (0xRRGGBB) at (x, y) of the image rendered into a white off-screen Image. */
    static int pixel(ScalableImage image, int x, int y) {
        // The target is sized to the viewport and the image is rendered at the origin, so x and y
        // are viewport coordinates.
        Image target = Image.createImage(image.getViewportWidth(), image.getViewportHeight());
        ScalableGraphics sg = ScalableGraphics.createInstance();
        sg.bindTarget(target.getGraphics());
        sg.render(0, 0, image);
        sg.releaseTarget();
        int[] rgb = new int[1];
        target.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB yields ARGB; the mask keeps only the colour.
        return rgb[0] & 0xffffff;
    }

    /** A w x h PNG of one opaque colour. */
    static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uses 8 bits per channel and no alpha channel, so every pixel is opaque.
        ImageInfo info = new ImageInfo(w, h, 8, false);
        PngWriter writer = new PngWriter(out, info);
        // One line holds the colour and is written for every row.
        ImageLineInt line = new ImageLineInt(info);
        for (int x = 0; x < w; x++) {
            ImageLineHelper.setPixelRGB8(line, x, rgb);
        }
        for (int y = 0; y < h; y++) {
            writer.writeRow(line);
        }
        writer.end();
        return out.toByteArray();
    }

    /** Runs the action and returns the code of the DOMException it must throw. */
    static int domError(Runnable action) {
        try {
            action.run();
        } catch (DOMException e) {
            return e.code;
        }
        // fail throws, so this return is never reached; it only satisfies the compiler.
        fail("no DOMException");
        return 0;
    }

    /**
     * Compares x, y, width and height, each within 1e-3.
     */
    static void assertBox(float x, float y, float w, float h, org.w3c.dom.svg.SVGRect r) {
        assertEquals(x, r.getX(), 1e-3f);
        assertEquals(y, r.getY(), 1e-3f);
        assertEquals(w, r.getWidth(), 1e-3f);
        assertEquals(h, r.getHeight(), 1e-3f);
    }
}
