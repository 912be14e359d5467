/*
 * Command-line tour with three modes, chosen by the first argument. create wraps a plain file in a
 * DRM message container with one count-limited right. show prints a container's DRM status, its
 * content types and every right, and reads the content through each valid right. svg loads an
 * image, lists and clicks its top-level elements, then renders it offscreen to sample the centre
 * pixel. main loads the native library, runs the mode, and turns I/O or argument errors into a
 * message, the usage text and exit code 1.
 */
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.drm.DRMContent;
import javax.microedition.drm.DRMManager;
import javax.microedition.drm.DRMRight;
import javax.microedition.drm.DRMSession;
import javax.microedition.drm.DRMStream;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;
import javax.microedition.m2g.ScalableImage;

import org.w3c.dom.Element;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.svg.SVGElement;

/**
 * A short tour of the platform libraries, run as a MIDlet would use them:
 * create and show DRM containers, and load, click and render an SVG image.
 */
public class Example {

    private static final String USAGE = "usage: Example create <plain file> <MIME type> <file:///...dm>\n"
            + "       Example show <file:///...dm|.dcf>\n"
            + "       Example svg <file:///...svg>";

    public static void main(String[] args) throws Exception {
        // Loaded before any platform call, because classes such as ScalableGraphics reach native
        // methods.
        System.loadLibrary("standin");
        try {
            run(args);
        } catch (java.io.IOException | IllegalArgumentException e) {
            System.out.println(e.getMessage());
            System.out.println(USAGE);
            System.exit(1);
        }
        System.exit(0);
    }

    private static void run(String[] args) throws Exception {
        // The argument count must match the mode exactly, so "show a b" or "create x y" fall
        // through to the usage branch.
        if (args.length == 4 && args[0].equals("create")) {
            create(args[1], args[2], args[3]);
        } else if (args.length == 2 && args[0].equals("show")) {
            show(args[1]);
        } else if (args.length == 2 && args[0].equals("svg")) {
            svg(args[1]);
        } else {
            System.out.println(USAGE);
            // Exit code 2 marks unrecognised arguments, kept apart from the 1 that main uses for
            // failed operations.
            System.exit(2);
        }
    }

    /** A combined-delivery container whose content may be played or displayed 3 times. */
    private static void create(String plainFile, String mimeType, String uri) throws Exception {
        // The whole plain file is held in memory and added to the container in one call.
        byte[] data = Files.readAllBytes(Paths.get(plainFile));
        DRMSession session = DRMManager.create(uri, "application/vnd.oma.drm.message");
        // A null session or a null content ends the command with a message only, so the process
        // still exits with 0.
        if (session == null) {
            System.out.println("cannot create " + uri);
            return;
        }
        DRMContent content = session.addContent(data, 0, data.length, mimeType);
        if (content == null) {
            System.out.println("cannot protect content of type " + mimeType);
            return;
        }
        // The content id has the form cid:<milliseconds>@example, taken from the clock at
        // creation.
        content.setProperty(DRMContent.PROPERTY_ID, "cid:" + System.currentTimeMillis() + "@example");
        // Only audio/ and video/ types get the play action; any other type, e.g. image/png, gets
        // display.
        boolean playable = mimeType.startsWith("audio/") || mimeType.startsWith("video/");
        DRMRight right = content.addRight(playable ? DRMRight.ACTION_PLAY : DRMRight.ACTION_DISPLAY);
        right.setProperty(DRMRight.CONSTRAINT_COUNT, "3");
        // The right's name is read before the session is closed, for use in the summary line.
        String action = right.getRightName();
        session.close();
        System.out.println("created " + uri + ": " + data.length + " bytes of " + mimeType
                + ", " + action + " 3 times");
    }

    private static void show(String uri) throws Exception {
        System.out.println("DRM: " + DRMManager.isDRM(uri));
        String[] types = DRMManager.getContentType(uri);
        // A null or empty list prints "none"; several types are joined with ", ".
        System.out.println("content type: " + (types == null || types.length == 0 ? "none" : String.join(", ", types)));
        DRMSession session = DRMManager.open(uri);
        // A container that cannot be opened prints only the two lines above.
        if (session == null) {
            return;
        }
        DRMContent[] contents = session.getContents();
        for (int i = 0; contents != null && i < contents.length; i++) {
            DRMRight[] rights = contents[i].getRights();
            // Content counts as forward lock only when its single right is the forward action; no
            // rights, or any second right, reports "not forward lock".
            boolean forwardLock = rights != null && rights.length == 1
                    && DRMRight.ACTION_FORWARD.equals(rights[0].getRightName());
            System.out.println("content " + contents[i].getContentID() + ": "
                    + (forwardLock ? "forward lock" : "not forward lock"));
            for (int j = 0; rights != null && j < rights.length; j++) {
                showRight(session, contents[i], rights[j]);
            }
        }
        session.close();
    }

    private static void showRight(DRMSession session, DRMContent content, DRMRight right) throws Exception {
        StringBuffer line = new StringBuffer("  right " + right.getRightName() + ":");
        String[] constraints = right.getConstraints();
        // Each constraint is appended as name=value, e.g. " count=3".
        for (int k = 0; constraints != null && k < constraints.length; k++) {
            line.append(" ").append(constraints[k]).append("=").append(right.getProperty(constraints[k]));
        }
        boolean valid = right.isValid();
        line.append(valid ? ", valid" : ", not valid");
        // Only valid rights are read; invalid ones print their constraints and "not valid" without
        // opening a stream.
        if (valid) {
            DRMStream stream = session.openDRMStream(content, right);
            // Consumption starts before the first read: DRMRightInfo throws SecurityException on
            // reads when its forwardlock is non-zero and consumption has not been started.
            stream.startRightConsumption(right.getRightName());
            int total = 0;
            byte[] buf = new byte[1024];
            // Reads 1024-byte blocks until read returns 0 or -1, summing the counts.
            for (int n = stream.read(buf); n > 0; n = stream.read(buf)) {
                total += n;
            }
            stream.stopRightConsumption();
            stream.close();
            line.append(", read ").append(total).append(" bytes");
        }
        System.out.println(line);
    }

    private static void svg(String url) throws Exception {
        SVGImage image = (SVGImage) ScalableImage.createImage(url, null);
        int w = image.getViewportWidth();
        int h = image.getViewportHeight();
        System.out.println("viewport: " + w + "x" + h);
        // A one-element array lets the anonymous listener store a result that svg reads after the
        // dispatch.
        final SVGElement[] hit = new SVGElement[1];
        EventListener recorder = new EventListener() {
            public void handleEvent(Event event) {
                // Only the first element reached is kept, so later deliveries of the same click
                // leave it unchanged.
                if (hit[0] == null) {
                    hit[0] = (SVGElement) event.getCurrentTarget();
                }
            }
        };
        Element root = image.getDocument().getDocumentElement();
        // Walks only the root's direct children; nested elements are neither listed nor given the
        // listener.
        for (Element e = ((SVGElement) root).getFirstElementChild(); e != null;
                e = ((SVGElement) e).getNextElementSibling()) {
            System.out.println("element " + ((SVGElement) e).getId() + " <" + e.getLocalName() + ">");
            ((SVGElement) e).addEventListener("click", recorder, false);
        }
        // Clicks the viewport centre, e.g. (120, 160) for a 240x320 viewport.
        image.dispatchMouseEvent("click", w / 2, h / 2);
        System.out.println("clicked centre: "
                + (hit[0] == null ? "nothing" : hit[0].getId() + " <" + hit[0].getLocalName() + ">"));
        // Math.max keeps the offscreen image at least 1x1 when a viewport dimension is 0.
        Image offscreen = Image.createImage(Math.max(w, 1), Math.max(h, 1));
        ScalableGraphics sg = ScalableGraphics.createInstance();
        // The target must be bound before render and released after it; ScalableGraphics throws
        // IllegalStateException otherwise.
        sg.bindTarget(offscreen.getGraphics());
        sg.render(0, 0, image);
        sg.releaseTarget();
        int[] pixel = new int[1];
        offscreen.getRGB(pixel, 0, 1, w / 2, h / 2, 1, 1);
        // Masking keeps only RGB, and OR-ing 0x1000000 forces seven hex digits so that
        // substring(1) leaves six with leading zeros. For example, 0xFF00FF00 gives "100ff00" and
        // prints #00ff00.
        System.out.println("colour at centre: #" + Integer.toHexString(0x1000000 | (pixel[0] & 0xffffff)).substring(1));
    }
}
