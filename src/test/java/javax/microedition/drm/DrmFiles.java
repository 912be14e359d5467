/*
 * Builds the protected inputs the DRM tests open: forwardLock, combined and dcf assemble OMA DRM
 * 1.0 messages and a DCF from text and the fixed PIXELS payload, joined by ascii and concat. file
 * and resource then store those bytes in the per-test temporary folder or on the class path, and
 * return the name to pass to DRMManager. Both test classes extend this class, so they inherit the
 * folder rule, the library load and newId.
 */
package javax.microedition.drm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** The DRM files the tests make: OMA DRM 1.0 messages (forward lock, combined delivery) and a DCF. */
public abstract class DrmFiles {

    static final String MESSAGE = "application/vnd.oma.drm.message";
    static final byte[] PIXELS = "PNG-PIXELS-0123456789".getBytes(StandardCharsets.US_ASCII);
    /**
     * Counter added to the clock reading in newId, so two ids made within the same nanosecond
     * still differ and no two tests spend counts under one id.
     */
    private static int seq;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void loadNatives() {
        // JUnit runs this superclass BeforeClass once for each test class, before any test;
        // loadLibrary throws UnsatisfiedLinkError when the library is not on java.library.path.
        System.loadLibrary("standin");
    }

    /** A content id no earlier run has installed rights for. */
    static String newId() {
        return "cid:" + System.nanoTime() + "-" + (seq++) + "@test";
    }

    /** A forward-lock message, its content part base64-encoded. */
    static byte[] forwardLock() {
        return ascii("--b0\r\nContent-Type: image/png\r\nContent-ID: <fl@test>\r\nContent-Name: Sunset\r\n"
                + "Content-Transfer-Encoding: base64\r\n\r\n" + Base64.getMimeEncoder().encodeToString(PIXELS)
                + "\r\n--b0--\r\n");
    }

    /** A combined-delivery message of PIXELS with one right, e.g. ("display", "<o-dd:count>2</o-dd:count>"). */
    static byte[] combined(String id, String action, String constraint) {
        // id and constraint are pasted into the XML unescaped, so they must already be
        // well-formed; action names both the opening and the closing element, e.g. display gives
        // o-dd:display.
        String ro = "<?xml version=\"1.0\"?><o-ex:rights xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\""
                + " xmlns:o-dd=\"http://odrl.net/1.1/ODRL-DD\"><o-ex:context><o-dd:version>1.0</o-dd:version>"
                + "</o-ex:context><o-ex:agreement><o-ex:asset><o-ex:context><o-dd:uid>" + id
                + "</o-dd:uid></o-ex:context></o-ex:asset><o-ex:permission><o-dd:" + action
                + "><o-ex:constraint>" + constraint + "</o-ex:constraint></o-dd:" + action
                + "></o-ex:permission></o-ex:agreement></o-ex:rights>";
        byte[] head = ascii("--xyz\r\nContent-Type: application/vnd.oma.drm.rights+xml\r\n"
                + "Content-Transfer-Encoding: binary\r\n\r\n" + ro + "\r\n--xyz\r\nContent-Type: image/png\r\n"
                + "Content-ID: <c1@test>\r\nRights-Issuer: http://ri.test/\r\nContent-Transfer-Encoding: binary\r\n\r\n");
        return concat(head, PIXELS, ascii("\r\n--xyz--\r\n"));
    }

    /** A DCF (separate delivery) of 16 encrypted bytes. */
    static byte[] dcf() {
        String type = "audio/mp3", uri = "cid:dcf1@test";
        byte[] headers = ascii("Encryption-Method: AES128CBC;padding=RFC2630;plaintextlen=9\r\nContent-Name: Song\r\n");
        // Each length is cast to a single byte, so the type, URI and headers must stay short (the
        // headers here are 81 bytes); the 16 zero data bytes follow, while the headers declare
        // plaintextlen=9, the length the tests expect back.
        return concat(new byte[] {1, (byte) type.length(), (byte) uri.length()}, ascii(type + uri),
                new byte[] {(byte) headers.length, 16}, headers, new byte[16]);
    }

    static String date(long millis) {
        // %<tT reuses the same argument; the result keeps whole seconds only, has no zone
        // designator and is in the JVM default time zone.
        return String.format("%tFT%<tT", millis);
    }

    static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /** Writes bytes to name in the temp folder: its file:// URI. */
    String file(String name, byte[] bytes) throws IOException {
        return write(new File(tmp.getRoot(), name), bytes);
    }

    static String write(File f, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return "file://" + f.getPath();
    }

    /** Writes bytes as a class-path resource (into target/test-classes): its resource name. */
    static String resource(String name, byte[] bytes) throws Exception {
        // Resolves the location the test classes were loaded from; this works only when that
        // location is a directory, and the written file stays there after the run.
        File root = new File(DrmFiles.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        write(new File(root, name), bytes);
        return "/" + name;
    }
}
