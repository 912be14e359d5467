/*
 * Exercises loading an SVGImage from a stream or a file URL. A recording ExternalResourceHandler
 * collects the requested URIs so each test can deliver data itself through requestCompleted;
 * passing null uses the default handler instead. data: images are decoded during loading, while
 * external ones are only drawn after delivery, and sampled pixels confirm which have arrived. The
 * remaining tests build a document in an empty image and check which tree operations the DOM
 * accepts or refuses.
 */
package com.lge.svg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.m2g.ExternalResourceHandler;
import javax.microedition.m2g.ScalableImage;
import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGSVGElement;

/** Loading, external and data: images, and building a document. */
public class ScalableImageTest extends SvgTestBase {

    /**
     * Two images: an external pic.png at x 0..10 and a data: PNG at x 20..30 whose base64 text
     * fills %s. write keeps only the first.
     */
    private static final String IMAGES = "<image x='0' y='0' width='10' height='10' xlink:href='pic.png'/>"
            + "<image x='20' y='0' width='10' height='10' xlink:href='data:image/png;base64,%s'/>";

    private final List<String> requested = new ArrayList<>();
    /**
     * Records each URI the image asks for instead of loading it, so the test decides when, and
     * with what, requestCompleted is called.
     */
    private final ExternalResourceHandler recorder = (image, uri) -> requested.add(uri);

    @Test
    public void loadsFromStreamRequestingExternalImagesAndDecodingDataImages() throws Exception {
        byte[] blue = png(3, 1, BLUE);
        String base64 = Base64.getEncoder().encodeToString(blue);
        // The encoded PNG must end in padding so that the decoder's handling of '=' is exercised.
        assertTrue(base64.endsWith("="));
        String doc = svg("width='40' height='40'", String.format(IMAGES, base64));
        ScalableImage image = ScalableImage.createImage(new ByteArrayInputStream(doc.getBytes()), recorder);

        // Only the external image is requested. The data image is decoded inline, which is why it
        // shows blue before anything is delivered.
        assertEquals(List.of("pic.png"), requested);
        assertEquals(BLUE, pixel(image, 25, 5));
        assertEquals(WHITE, pixel(image, 5, 5));
        // Delivering data for the requested URI fills the first image, turning (5,5) from white to
        // green.
        image.requestCompleted("pic.png", new ByteArrayInputStream(png(2, 2, GREEN)));
        assertEquals(GREEN, pixel(image, 5, 5));

        ByteArrayOS decoded = new ByteArrayOS();
        // Decoding the whole string must give back the exact PNG bytes.
        SVGUtil.decodeBase64(decoded, base64, 0, base64.length());
        assertArrayEquals(blue, decoded.toByteArray());
    }

    @Test
    public void loadsFromFileUrlThroughTheGivenHandlerWithUrlsResolved() throws Exception {
        File dir = Files.createTempDirectory("svg").toFile();
        String url = write(dir, png(2, 2, GREEN));
        ScalableImage image = ScalableImage.createImage(url, recorder);

        // The relative pic.png is resolved against the directory of a.svg. That resolved file URL
        // is what gets requested, and it must be passed back.
        String pic = "file://" + dir.getPath() + "/pic.png";
        assertEquals(List.of(pic), requested);
        image.requestCompleted(pic, new FileInputStream(new File(dir, "pic.png")));
        assertEquals(GREEN, pixel(image, 5, 5));
    }

    @Test
    public void loadsFromFileUrlThroughTheDefaultHandler() throws Exception {
        File dir = Files.createTempDirectory("svg").toFile();
        // With a null handler, the image fetches pic.png itself.
        ScalableImage image = ScalableImage.createImage(write(dir, png(2, 2, GREEN)), null);
        long deadline = System.currentTimeMillis() + 5000;
        // The load may finish after createImage returns, so the pixel is polled every 20 ms for up
        // to 5 seconds.
        while (pixel(image, 5, 5) != GREEN && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(GREEN, pixel(image, 5, 5));
    }

    @Test
    public void skipsADataImageThatIsNoImage() throws Exception {
        String doc = svg("", "<image xlink:href='data:image/png;base64,AAAA'/><image xlink:href='pic.png'/>");
        ScalableImage.createImage(new ByteArrayInputStream(doc.getBytes()), recorder);
        // The data image that does not decode is skipped without failing the load, and the
        // external image after it is still requested.
        assertEquals(List.of("pic.png"), requested);
    }

    @Test
    public void theDefaultHandlerTellsTheImageOfAResourceItCannotOpen() throws Exception {
        String[] completed = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        // The subclass records the URL and whether a stream came, then releases the latch, so the
        // test can wait for a callback that may arrive later.
        SVGImageImpl image = new SVGImageImpl(null) {
            public void requestCompleted(String url, InputStream is) {
                completed[0] = url + (is == null ? "" : " with data");
                done.countDown();
            }
        };
        new DefaultExternalResourceHandler().requestResource(image, "file:///no/such/pic.png");
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The bare URL, with no " with data" suffix, shows that the handler reported the file it
        // could not open with a null stream.
        assertEquals("file:///no/such/pic.png", completed[0]);
    }

    /**
     * Writes pic.png and an a.svg holding only the external image side by side, and returns
     * a.svg's file URL. The substring ends where the second <image begins; the search starts at
     * index 1 to skip the first one.
     */
    private static String write(File dir, byte[] pic) throws Exception {
        Files.write(new File(dir, "pic.png").toPath(), pic);
        File svg = new File(dir, "a.svg");
        Files.write(svg.toPath(), svg("width='40' height='40'", IMAGES.substring(0, IMAGES.indexOf("<image", 1))).getBytes());
        return "file://" + svg.getPath();
    }

    @Test
    public void refusesWhatIsNoSvgDocument() {
        // A non-svg root and an unclosed svg element must each fail with IOException.
        for (String doc : new String[] {"<html/>", "<svg xmlns='" + SVG_NS + "'>"}) {
            try {
                ScalableImage.createImage(new ByteArrayInputStream(doc.getBytes()), null);
                throw new AssertionError(doc);
            } catch (java.io.IOException expected) {
            }
        }
    }

    @Test
    public void buildsADocumentFromAnEmptyImage() {
        SVGImage image = SVGImage.createEmptyImage(null);
        Document doc = image.getDocument();
        SVGSVGElement root = (SVGSVGElement) doc.getDocumentElement();
        // An empty image starts with a viewport width of 100.
        assertEquals(100, image.getViewportWidth());
        SVGElement rect = (SVGElement) doc.createElementNS(SVG_NS, "rect");
        SVGElement circle = (SVGElement) doc.createElementNS(SVG_NS, "circle");
        rect.setId("r");
        // An id set on an element that is not yet in the tree is not found; it becomes findable
        // once appended.
        assertNull(doc.getElementById("r"));
        root.appendChild(rect);
        // insertBefore puts circle ahead of rect, so circle becomes the first element child.
        root.insertBefore(circle, rect);

        assertSame(rect, doc.getElementById("r"));
        assertSame(root, rect.getParentNode());
        assertSame(circle, root.getFirstElementChild());
        assertSame(rect, circle.getNextElementSibling());
        assertEquals("rect", rect.getLocalName());
        root.removeChild(circle);
        assertSame(rect, root.getFirstElementChild());
        // Removal detaches circle, leaving it without a parent.
        assertNull(circle.getParentNode());
        rect.setFloatTrait("width", 10);
        rect.setFloatTrait("height", 10);
        // Once the rect has a size it draws, and with no fill set it paints black.
        assertEquals(0x000000, pixel(image, 5, 5));
    }

    @Test
    public void refusesWrongTreeOperations() {
        Document doc = SVGImage.createEmptyImage(null).getDocument();
        SVGElement root = (SVGElement) doc.getDocumentElement();
        SVGElement g = (SVGElement) doc.createElementNS(SVG_NS, "g");
        SVGElement inner = (SVGElement) doc.createElementNS(SVG_NS, "g");
        SVGElement foreign = (SVGElement) SVGImage.createEmptyImage(null).getDocument()
                .createElementNS(SVG_NS, "rect");
        root.appendChild(g);
        g.appendChild(inner);

        // Each wrong operation must fail with its DOM code: an unknown element name, appending a
        // node to itself or to its own descendant, adding a node from another document, removing a
        // grandchild rather than a child, and moving the root element.
        assertEquals(DOMException.NOT_SUPPORTED_ERR, domError(() -> doc.createElementNS(SVG_NS, "blink")));
        assertEquals(DOMException.HIERARCHY_REQUEST_ERR, domError(() -> g.appendChild(g)));
        assertEquals(DOMException.HIERARCHY_REQUEST_ERR, domError(() -> inner.appendChild(g)));
        assertEquals(DOMException.WRONG_DOCUMENT_ERR, domError(() -> g.appendChild(foreign)));
        assertEquals(DOMException.NOT_FOUND_ERR, domError(() -> root.removeChild(inner)));
        assertEquals(DOMException.NOT_SUPPORTED_ERR, domError(() -> g.appendChild(root)));
    }
}
