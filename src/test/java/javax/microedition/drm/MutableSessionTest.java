/*
 * Builds a new container through DRMManager.create, edits its content and rights in a mutable
 * session, and checks that close writes a file that DRMManager.open reads back with the same id,
 * rights and data. Other tests cover removing content, what a mutable session and create refuse,
 * and the bounds checks of addContent. Every test runs with the default zone moved to GMT+09:00,
 * away from UTC.
 */
package javax.microedition.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** DRMManager.create and the mutable session that builds a container. */
public class MutableSessionTest extends DrmFiles {

    /**
     * Read when JUnit builds the instance for each test, so After restores the zone that was in
     * force before Before changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Dates are written in UTC, whatever the device's zone. */
    @Before
    public void awayFromUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
    }

    @After
    public void backToTheDeviceZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void closeWritesTheContainerThatOpenReadsBack() throws Exception {
        String uri = "file://" + new File(tmp.getRoot(), "new.dm").getPath();
        DRMSession s = DRMManager.create(uri, MESSAGE);
        DRMContent c = s.addContent(PIXELS, 0, PIXELS.length, "image/png");
        try {
            s.addContent(PIXELS, 0, 2, "image/png");
            fail();
        } catch (DRMException expected) {
            // one content a container
        }
        String id = newId();
        c.setProperty(DRMContent.PROPERTY_ID, id);
        assertEquals(id, c.getContentID());
        assertEquals("image/png", c.getContentType());
        assertEquals("no length is held for added content", -1, c.getContentLength());
        // Rounded down to whole seconds before a day is added, so the exact comparison after
        // reopening can hold; e.g. now = 1,234,567 ms gives (1234 + 86400) x 1000 = 87,634,000.
        long end = (System.currentTimeMillis() / 1000 + 86400) * 1000;
        DRMRight r = c.addRight("Display");
        r.setProperty(DRMRight.CONSTRAINT_COUNT, "3");
        r.setProperty(DRMRight.CONSTRAINT_ENDDATE, Long.toString(end));
        assertEquals("Display", r.getRightName());
        assertEquals("3", r.getProperty(DRMRight.CONSTRAINT_COUNT));
        try {
            // Play is refused for this image/png content with DRMException, while Print below is
            // accepted and then removed.
            c.addRight("Play");
            fail();
        } catch (DRMException expected) {
            // not an action for an image
        }
        DRMRight print = c.addRight("Print");
        assertTrue(c.removeRight(print));
        assertArrayEquals(new DRMRight[] {}, c.getRights("Print"));
        assertEquals(1, c.getRights().length);
        // Criteria queries already see the unsaved content and right before close.
        assertEquals(1, s.getContents("a=Display").length);
        assertEquals(1, s.getContents("m=image/png").length);
        assertEquals(1, s.getContents("c=End Date").length);
        assertEquals(0, s.getContents("a=Print").length);
        s.close();

        // Reopens what close wrote; the reopened right lists Count then End Date.
        DRMSession back = DRMManager.open(uri);
        DRMContent bc = back.getContents()[0];
        assertEquals(id, bc.getContentID());
        DRMRight br = bc.getRights()[0];
        assertEquals("Display", br.getRightName());
        assertArrayEquals(new String[] {"Count", "End Date"}, br.getConstraints());
        assertEquals("3", br.getProperty(DRMRight.CONSTRAINT_COUNT));
        assertEquals(Long.toString(end), br.getProperty(DRMRight.CONSTRAINT_ENDDATE));
        DRMStream in = back.openDRMStream(bc, br);
        in.startRightConsumption("Display");
        byte[] data = new byte[PIXELS.length];
        // Once Display consumption has started, a single read of 21 bytes returns the whole
        // payload.
        assertEquals(PIXELS.length, in.read(data));
        assertArrayEquals(PIXELS, data);
    }

    @Test
    public void addAndRemoveContentFromStreamAndUri() throws Exception {
        String uri = "file://" + new File(tmp.getRoot(), "empty.dm").getPath();
        DRMSession s = DRMManager.create(uri, MESSAGE);
        // A created session reports Copy as unsupported, unlike the opened forward-lock sessions.
        assertFalse(s.isActionSupported("Copy"));
        assertEquals("1.0", s.getProperty("version"));
        DRMContent c = s.addContent(new ByteArrayInputStream(PIXELS), "image/png");
        assertTrue(s.removeContent(c));
        assertEquals(0, s.getContents().length);
        // A URI source declared as text/plain gives null, while audio/mp3 is accepted although the
        // bytes are PNG pixel text; the test expects the declared type to be taken as given.
        assertNull(s.addContent(file("a.png", PIXELS), "text/plain"));
        assertEquals("audio/mp3", s.addContent(file("a.mp3", PIXELS), "audio/mp3").getContentType());
        assertEquals(1, s.getContents().length);
        assertTrue(s.removeAll());
        assertEquals(0, s.getContents().length);
        try {
            s.openDRMStream();
            fail();
        } catch (IllegalStateException expected) {
            // a mutable session is not read
        }
        try {
            // Closing with no content left throws IOException and leaves no file at the URI, as
            // the last assertion checks.
            s.close();
            fail();
        } catch (IOException expected) {
            // nothing to put in the container, which is removed
        }
        assertFalse(new File(uri.substring(7)).exists());
    }

    @Test
    public void createRefusesUnsupportedAgents() throws Exception {
        String uri = "file://" + new File(tmp.getRoot(), "x.dm").getPath();
        try {
            DRMManager.create(uri, "application/vnd.oma.drm.content");
            fail();
        } catch (DRMException expected) {
            // known, cannot be created
        }
        try {
            DRMManager.create(uri, "text/plain");
            fail();
        } catch (IllegalArgumentException expected) {
            // unknown agent
        }
        // A .dcf target with the message agent gives null rather than an exception.
        assertNull(DRMManager.create("file://" + new File(tmp.getRoot(), "x.dcf").getPath(), MESSAGE));
        DRMSession s = DRMManager.create(uri, MESSAGE);
        // With PIXELS 21 bytes long: a negative offset, length 22 from 0, and offset 2 with length
        // 20 (ending at 22) each overrun the array.
        int[][] bad = {{-1, 2}, {0, PIXELS.length + 1}, {2, PIXELS.length - 1}};
        for (int[] b : bad) {
            try {
                s.addContent(PIXELS, b[0], b[1], "image/png");
                fail();
            } catch (ArrayIndexOutOfBoundsException expected) {
                // out of bounds
            }
        }
        // Offset 21 with length 21 in a 42-byte array ends exactly at its end, so this is
        // accepted.
        byte[] afterItsLength = concat(new byte[PIXELS.length], PIXELS);
        assertEquals("image/png", s.addContent(afterItsLength, PIXELS.length, PIXELS.length, "image/png").getContentType());
    }
}
