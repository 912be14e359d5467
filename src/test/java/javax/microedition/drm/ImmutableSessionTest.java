/*
 * Checks sessions that DRMManager.open and DRMManager.restore return for existing forward-lock,
 * combined-delivery and DCF data. The tests cover their properties, content queries, rights and
 * constraints, reading through DRMStream, and copy, move, backup and restore. Each test builds its
 * input with the DrmFiles helpers, mostly under a fresh newId, because a count spent by reading
 * still counts when the same file is opened again, as rightUsedUpByReading shows. The Call lambdas
 * let one loop assert that each listed method throws the same exception.
 */
package javax.microedition.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Opening protected content into an immutable session and using it. */
public class ImmutableSessionTest extends DrmFiles {

    /**
     * One day in milliseconds: 24 x 60 x 60 x 1000.
     */
    private static final long DAY = 86400000L;

    /** PIXELS with a Display right: count 2, started yesterday, ending in a day. */
    private byte[] display2(String id) {
        long now = System.currentTimeMillis();
        // date() drops milliseconds, so the dates read back can be up to a second off now plus or
        // minus DAY, which is why rightsAndConstraints compares them with a 1000 ms tolerance.
        return combined(id, "display", "<o-dd:count>2</o-dd:count><o-dd:datetime><o-dd:start>"
                + date(now - DAY) + "</o-dd:start><o-dd:end>" + date(now + DAY) + "</o-dd:end></o-dd:datetime>");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until -1, so it exercises the no-argument read of DRMStream.
        for (int c = in.read(); c != -1; c = in.read()) {
            out.write(c);
        }
        return out.toByteArray();
    }

    @Test
    public void openFileResourceBytesAndStream() throws Exception {
        byte[] fl = forwardLock();
        // The same forward-lock bytes are opened four ways (file URI, class-path resource, byte
        // range, stream), and every session must report the same properties.
        DRMSession[] sessions = {DRMManager.open(file("fl.dm", fl)), DRMManager.open(resource("drmtest-open.dm", fl)),
            DRMManager.open(fl, 0, fl.length), DRMManager.open(new ByteArrayInputStream(fl))};
        for (DRMSession s : sessions) {
            assertEquals("1.0", s.getProperty("version"));
            assertNull(s.getProperty("vendor"));
            assertEquals(System.currentTimeMillis(), s.getDRMTime(), 2000);
            assertTrue(s.isActionSupported("Copy"));
            assertFalse(s.isActionSupported("Play"));
            s.close();
        }
        // A .dm file whose bytes are no DRM message, and a valid message under a .txt name, both
        // give null rather than an exception.
        assertNull(DRMManager.open(file("plain.dm", PIXELS)));
        assertNull(DRMManager.open(file("fl.txt", fl)));
    }

    @Test
    public void closedSessionRefusesEverything() throws Exception {
        DRMSession s = DRMManager.open(file("fl.dm", forwardLock()));
        // Content, right and stream are taken before close, to check that objects handed out
        // earlier follow the session into its closed state.
        DRMContent c = s.getContents()[0];
        DRMRight r = c.getRights()[0];
        DRMStream in = s.openDRMStream();
        s.close();
        Call[] calls = {() -> s.getContents(), () -> s.getDRMTime(), () -> s.isActionSupported("Copy"),
            () -> c.getContentID(), () -> c.getRights(), () -> r.isValid(), () -> r.getRightName()};
        for (Call call : calls) {
            try {
                call.run();
                fail();
            } catch (IllegalStateException expected) {
                // closed
            }
        }
        try {
            s.close();
            fail();
        } catch (IllegalStateException expected) {
            // closed
        }
        try {
            // The stream reports the closed session as an IOException, not as the
            // IllegalStateException the other objects throw.
            in.read();
            fail();
        } catch (IOException expected) {
            // its session is closed
        }
    }

    @Test
    public void immutableSessionRefusesChanges() throws Exception {
        DRMSession s = DRMManager.open(file("cd.dm", display2(newId())));
        DRMContent c = s.getContents()[0];
        DRMRight r = c.getRights()[0];
        // Every mutator listed must throw IllegalStateException on a session opened from existing
        // data; the Count check after the loop shows the refused setProperty left the value at 2.
        Call[] calls = {() -> s.removeAll(), () -> s.removeContent(c),
            () -> s.addContent(PIXELS, 0, 1, "image/png"), () -> s.addContent(new ByteArrayInputStream(PIXELS), "image/png"),
            () -> s.addContent("file:///x.png", "image/png"), () -> c.addRight("Display"), () -> c.removeRight(r),
            () -> c.setProperty("Content Id", "x"), () -> r.setProperty("Count", "9")};
        for (Call call : calls) {
            try {
                call.run();
                fail();
            } catch (IllegalStateException expected) {
                // immutable
            }
        }
        assertEquals("2", r.getProperty("Count"));
    }

    /** Calls that may throw checked exceptions. */
    interface Call {
        void run() throws Exception;
    }

    @Test
    public void contentsAndTheirProperties() throws Exception {
        String id = newId();
        DRMSession s = DRMManager.open(file("cd.dm", display2(id)));
        DRMContent c = s.getContents()[0];
        assertEquals(id, c.getContentID());
        assertEquals("image/png", c.getContentType());
        assertEquals(PIXELS.length, c.getContentLength());
        assertEquals("http://ri.test/", c.getRightsIssuerURI());
        assertNull(c.getProperty(DRMContent.PROPERTY_TITLE));
        assertEquals(1, s.getContents("m=image/png").length);
        assertEquals(0, s.getContents("m=audio/mp3").length);
        // a= takes actions separated by semicolons; the content holds only Display, yet
        // Display;Play matches while Play alone does not, so one listed action that is present is
        // enough.
        assertEquals(1, s.getContents("a=Display;Play").length);
        assertEquals(0, s.getContents("a=Play").length);
        assertEquals(1, s.getContents("c=Start Date").length);
        try {
            // Jump is no known action, so it is refused with IllegalArgumentException instead of
            // matching nothing.
            s.getContents("a=Jump");
            fail();
        } catch (IllegalArgumentException expected) {
            // invalid criteria
        }
        // Overwrites the open session's file with plain bytes; the session is expected to read the
        // file again, so getContents now finds nothing and a filtered query fails with
        // DRMException.
        file("cd.dm", PIXELS);
        assertEquals(0, s.getContents().length);
        try {
            s.getContents("a=Display");
            fail();
        } catch (DRMException expected) {
            // the container no longer parses
        }
        DRMContent fl = DRMManager.open(file("fl.dm", forwardLock())).getContents()[0];
        assertEquals("Sunset", fl.getProperty(DRMContent.PROPERTY_TITLE));
        // The angle brackets of the Content-ID header are not part of the id, and Content-Name
        // becomes the title.
        assertEquals("fl@test", fl.getContentID());
        DRMContent song = DRMManager.open(file("s.dcf", dcf())).getContents()[0];
        assertEquals("cid:dcf1@test", song.getContentID());
        assertEquals("audio/mp3", song.getContentType());
        // 9 is the plaintextlen declared in the DCF headers, not the 16 encrypted bytes that
        // follow them.
        assertEquals(9, song.getContentLength());
        assertEquals("Song", song.getProperty(DRMContent.PROPERTY_TITLE));
        assertEquals(0, song.getRights().length);
    }

    @Test
    public void rightsAndConstraints() throws Exception {
        long now = System.currentTimeMillis();
        DRMContent c = DRMManager.open(file("cd.dm", display2(newId()))).getContents()[0];
        DRMRight r = c.getRights()[0];
        assertEquals(1, c.getRights().length);
        assertEquals("Display", r.getRightName());
        assertArrayEquals(new String[] {"Count", "Start Date", "End Date"}, r.getConstraints());
        assertEquals("2", r.getProperty(DRMRight.CONSTRAINT_COUNT));
        // Dates come back as decimal strings of milliseconds.
        assertEquals(now + DAY, Long.parseLong(r.getProperty(DRMRight.CONSTRAINT_ENDDATE)), 1000);
        assertEquals(now - DAY, Long.parseLong(r.getProperty(DRMRight.CONSTRAINT_STARTDATE)), 1000);
        assertArrayEquals(new String[] {"Display"}, r.getAvailableActions());
        // The lowercase name display is accepted here as well as Display.
        assertTrue(r.isActionAvailable("display"));
        assertFalse(r.isActionAvailable("Play"));
        assertTrue(r.isValid());
        assertEquals(1, c.getRights("Display").length);
        assertEquals(0, c.getRights("Play").length);
        // Copy is a known action with no right on this content, so it gives an empty array; only
        // the unknown Jump throws.
        assertEquals(0, c.getRights("Copy").length);
        try {
            c.getRights("Jump");
            fail();
        } catch (IllegalArgumentException expected) {
            // unknown action
        }
        try {
            c.obtainRights();
            fail();
        } catch (DRMException expected) {
            // rights are never downloaded
        }
        DRMRight play = DRMManager.open(file("i.dm", combined(newId(), "play",
                "<o-dd:interval>P1DT1H</o-dd:interval>"))).getContents()[0].getRights()[0];
        // P1DT1H is one day and one hour, 86400 + 3600 = 90000 seconds, returned as 90000000
        // milliseconds, and the constraint is listed as Start Inteval.
        assertArrayEquals(new String[] {"Start Inteval"}, play.getConstraints());
        assertEquals("90000000", play.getProperty(DRMRight.CONSTRAINT_ENDINTERVAL));
        DRMRight fwd = DRMManager.open(file("fl.dm", forwardLock())).getContents()[0].getRights()[0];
        // The forward-lock message carries no rights object, yet its content shows one valid
        // Forward right with no constraints.
        assertEquals("Forward", fwd.getRightName());
        assertEquals(0, fwd.getConstraints().length);
        assertTrue(fwd.isValid());
    }

    @Test
    public void readingForwardLockContent() throws Exception {
        DRMStream in = DRMManager.open(file("fl.dm", forwardLock())).openDRMStream();
        // With PIXELS 21 bytes long, read takes byte 0, skip passes bytes 1 and 2, and the ranged
        // read fills rest[1..18] with the remaining 18 bytes, PIXELS[3..20].
        assertEquals(PIXELS.length, in.available());
        assertEquals(PIXELS[0], in.read());
        assertEquals(2, in.skip(2));
        byte[] rest = new byte[64];
        int n = in.read(rest, 1, 63);
        assertArrayEquals(Arrays.copyOfRange(PIXELS, 3, PIXELS.length), Arrays.copyOfRange(rest, 1, 1 + n));
        assertEquals(-1, in.read(rest));
        assertFalse(in.markSupported());
        try {
            // Bounds are checked even at end of stream: offset 60 plus length 5 exceeds the
            // 64-byte buffer.
            in.read(rest, 60, 5);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
            // beyond the buffer
        }
        try {
            in.reset();
            fail();
        } catch (IOException expected) {
            // no mark
        }
        in.close();
        try {
            in.read();
            fail();
        } catch (IOException expected) {
            // closed
        }
    }

    @Test
    public void readingNeedsRightConsumption() throws Exception {
        DRMSession s = DRMManager.open(file("cd.dm", display2(newId())));
        DRMContent c = s.getContents()[0];
        DRMStream in = s.openDRMStream(c, c.getRights("Display")[0]);
        try {
            // Unlike the forward-lock stream above, combined-delivery content refuses reads with
            // SecurityException until a right consumption has started.
            in.read();
            fail();
        } catch (SecurityException expected) {
            // not started
        }
        try {
            in.startRightConsumption("Jump");
            fail();
        } catch (IllegalArgumentException expected) {
            // unknown action
        }
        try {
            // Play is a known action, but the content holds only a Display right, so this is a
            // SecurityException rather than IllegalArgumentException.
            in.startRightConsumption("Play");
            fail();
        } catch (SecurityException expected) {
            // no Play right
        }
        in.startRightConsumption("Display");
        assertArrayEquals(PIXELS, readAll(in));
        in.stopRightConsumption();
        try {
            in.read();
            fail();
        } catch (SecurityException expected) {
            // stopped
        }
        // One start, read and stop cycle spent one count, 2 becomes 1, as a fresh getContents
        // shows.
        assertEquals("1", c.getRights()[0].getProperty("Count"));
        // A stream opened without naming a right can still start Display on the remaining count.
        assertEquals(PIXELS[0], readAfterStart(s.openDRMStream(c)));
    }

    private static int readAfterStart(DRMStream in) throws IOException {
        in.startRightConsumption("Display");
        return in.read();
    }

    @Test
    public void rightUsedUpByReading() throws Exception {
        String cd = file("cd.dm", combined(newId(), "display", "<o-dd:count>1</o-dd:count>"));
        DRMSession s = DRMManager.open(cd);
        DRMStream in = s.openDRMStream();
        assertEquals(PIXELS[0], readAfterStart(in));
        try {
            // With count 1, the single start and read in readAfterStart spent it, so starting
            // again on the same stream is refused.
            in.startRightConsumption("Display");
            fail();
        } catch (SecurityException expected) {
            // count used up
        }
        assertFalse(s.getContents()[0].getRights()[0].isValid());
        try {
            // The spent count outlives the session: opening the same file again finds no valid
            // right.
            DRMManager.open(cd).openDRMStream();
            fail();
        } catch (DRMException expected) {
            // no valid right left
        }
    }

    @Test
    public void endDateInThePast() throws Exception {
        DRMSession s = DRMManager.open(file("cd.dm", combined(newId(), "display",
                "<o-dd:datetime><o-dd:end>" + date(System.currentTimeMillis() - DAY) + "</o-dd:end></o-dd:datetime>")));
        assertFalse(s.getContents()[0].getRights()[0].isValid());
        // An expired right also drops its content from a= queries.
        assertEquals(0, s.getContents("a=Display").length);
        try {
            s.openDRMStream();
            fail();
        } catch (DRMException expected) {
            // expired
        }
    }

    @Test
    public void copyMoveAndBackup() throws Exception {
        byte[] cd = display2(newId());
        String src = file("cd.dm", cd);
        DRMSession s = DRMManager.open(src);
        DRMRight[] rights = s.getContents()[0].getRights();
        // copy1.dm already exists as an empty file and is overwritten; copying with an empty
        // rights array, or to a name without a scheme, returns false rather than throwing.
        assertTrue(s.copy(file("copy1.dm", new byte[0])));
        assertTrue(s.copy(tmpUri("copy2.dm"), rights));
        assertFalse(s.copy(tmpUri("copy3.dm"), new DRMRight[0]));
        assertFalse(s.copy("copy4.dm"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(s.copy(out));
        // A copy keeps the original message byte for byte, its rights part included.
        assertArrayEquals(cd, out.toByteArray());
        assertArrayEquals(cd, Files.readAllBytes(new File(tmp.getRoot(), "copy2.dm").toPath()));
        assertTrue(s.move(tmpUri("moved.dm"), rights));
        assertFalse(new File(src.substring(7)).exists());
        assertEquals(1, DRMManager.open(tmpUri("moved.dm")).getContents().length);
        DRMSession m = DRMManager.open(tmpUri("copy1.dm"));
        assertTrue(m.move(tmpUri("moved2.dm")));
        DRMSession b = DRMManager.open(tmpUri("moved2.dm"));
        assertTrue(b.backup(tmpUri("backup.dm")));
        try {
            b.getContents();
            fail();
        } catch (IllegalStateException expected) {
            // backup closes the session
        }
        out.reset();
        // Moving the backup into a stream hands back the original bytes and deletes the backup
        // file.
        assertTrue(DRMManager.open(tmpUri("backup.dm")).move(out));
        assertArrayEquals(cd, out.toByteArray());
        assertFalse(new File(tmp.getRoot(), "backup.dm").exists());
    }

    private String tmpUri(String name) {
        // Builds the same URI as file() without writing anything, for targets that do not exist
        // yet.
        return "file://" + new File(tmp.getRoot(), name).getPath();
    }

    @Test
    public void restoreKeepsUsedCounts() throws Exception {
        String id = newId();
        DRMSession s = DRMManager.open(file("cd.dm", combined(id, "display", "<o-dd:count>1</o-dd:count>")));
        assertTrue(s.backup(tmpUri("cd.bak")));
        // backup left cd.dm in place; this spends its only count after the backup was taken.
        readAfterStart(DRMManager.open(tmpUri("cd.dm")).openDRMStream());
        DRMSession restored = DRMManager.restore(tmpUri("cd.bak"), tmpUri("back.dm"));
        assertEquals(id, restored.getContents()[0].getContentID());
        // Restoring does not bring back the count spent after the backup.
        assertFalse(restored.getContents()[0].getRights()[0].isValid());
        assertTrue(new File(tmp.getRoot(), "back.dm").exists());
        // A .txt target and a missing backup give null; a backup URI without a scheme throws
        // IllegalArgumentException instead.
        assertNull(DRMManager.restore(tmpUri("cd.bak"), tmpUri("back.txt")));
        assertNull(DRMManager.restore(tmpUri("none.dm"), tmpUri("back2.dm")));
        try {
            DRMManager.restore("cd.bak", tmpUri("back3.dm"));
            fail();
        } catch (IllegalArgumentException expected) {
            // not an absolute URI
        }
    }
}
