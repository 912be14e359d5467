/*
 * Tests DRMManager's static checks against content made by the inherited DrmFiles helpers, held in
 * files, class-path resources and byte ranges. It covers isDRM, getContentType, filtering by
 * criteria strings, the supported agent list, register, and bounds checks on the offset and length
 * forms.
 */
package javax.microedition.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** DRMManager's checks on files, class-path resources and bytes. */
public class DRMManagerTest extends DrmFiles {

    @Test
    public void isDrmOnFileResourceAndBytesWithoutDeviceLog() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream deviceLog = new ByteArrayOutputStream();
        // System.err is redirected for the checks and restored in finally even if an assertion
        // fails; afterwards the buffer must be empty.
        System.setErr(new PrintStream(deviceLog, true));
        try {
            assertTrue(DRMManager.isDRM(file("fl.dm", forwardLock())));
            assertTrue(DRMManager.isDRM(file("song.dcf", dcf())));
            assertTrue(DRMManager.isDRM(resource("drmtest-fl.dm", forwardLock())));
            byte[] cd = combined(newId(), "display", "");
            assertTrue(DRMManager.isDRM(cd, 0, cd.length));
            assertFalse(DRMManager.isDRM(PIXELS, 0, PIXELS.length));
            // A .dm name with non-DRM bytes is not DRM, and neither are DRM bytes under a .txt
            // name, so the result depends on both the file name and its content.
            assertFalse(DRMManager.isDRM(file("plain.dm", PIXELS)));
            assertFalse(DRMManager.isDRM(file("fl.txt", forwardLock())));
            byte[] cut = forwardLock();
            // Dropping the last 8 bytes means the same content no longer counts as DRM.
            assertFalse(DRMManager.isDRM(cut, 0, cut.length - 8));
        } finally {
            System.setErr(err);
        }
        assertEquals("DRM reports stay out of the device log", "", deviceLog.toString());
    }

    @Test
    public void contentTypeOfFileResourceAndBytes() throws Exception {
        assertArrayEquals(new String[] {"image/png"}, DRMManager.getContentType(file("fl.dm", forwardLock())));
        assertArrayEquals(new String[] {"audio/mp3"}, DRMManager.getContentType(file("a.dcf", dcf())));
        byte[] cd = combined(newId(), "display", "");
        assertArrayEquals(new String[] {"image/png"}, DRMManager.getContentType(resource("drmtest-cd.dm", cd)));
        assertArrayEquals(new String[] {"image/png"}, DRMManager.getContentType(cd, 0, cd.length));
        // Non-DRM input gives an empty array rather than null.
        assertEquals(0, DRMManager.getContentType(PIXELS, 0, PIXELS.length).length);
        assertEquals(0, DRMManager.getContentType(file("fl.png", forwardLock())).length);
    }

    @Test
    public void filterByActionMimeAndConstraint() throws Exception {
        String fl = file("fl.dm", forwardLock());
        String cd = file("cd.dm", combined(newId(), "display", "<o-dd:count>2</o-dd:count>"));
        String song = file("song.dcf", dcf());
        String res = resource("drmtest-res.dm", combined(newId(), "play",
                "<o-dd:datetime><o-dd:end>2099-01-01T00:00:00</o-dd:end></o-dd:datetime>"));
        // The list mixes in a null entry, a non-DRM .txt file and a class-path resource. filter
        // leaves out whatever does not match and keeps the input order.
        String[] all = {fl, null, cd, song, file("x.txt", forwardLock()), res};
        assertArrayEquals(new String[] {cd}, DRMManager.filter(all, "a=Display"));
        // A space before the key is accepted. Values are separated by ';' and any one of them
        // matching is enough, as the m= case with image/png;audio/wav also shows.
        assertArrayEquals(new String[] {fl}, DRMManager.filter(all, " r=Forward;Copy"));
        assertArrayEquals(new String[] {res}, DRMManager.filter(all, "a=Play"));
        assertArrayEquals(new String[] {fl, cd, res}, DRMManager.filter(all, "m=image/png;audio/wav"));
        // Mime values match regardless of case.
        assertArrayEquals(new String[] {song}, DRMManager.filter(all, "m=AUDIO/MP3"));
        assertArrayEquals(new String[] {cd}, DRMManager.filter(all, "c=Count"));
        // c= selects by constraint: Count matches content with a count element, and End Date
        // matches content with a datetime end.
        assertArrayEquals(new String[] {res}, DRMManager.filter(all, "c=End Date"));
        assertEquals(0, DRMManager.filter(all, "a=Print").length);
    }

    @Test
    public void criteriaThatValidCriteriaRejects() {
        String[] src = {"file:///nowhere/a.dm"};
        // Unknown keys (x and d), a missing '=', an unknown action and an unknown constraint must
        // each throw IllegalArgumentException.
        for (String criteria : new String[] {"x=Play", "a:Play", "a=Jump", "c=Size", "d=Play"}) {
            try {
                DRMManager.filter(src, criteria);
                fail(criteria);
            } catch (IllegalArgumentException expected) {
                // rejected
            }
        }
    }

    @Test
    public void supportedAgentsAndRegister() {
        // With true only MESSAGE is listed; with false the content type is added after it.
        assertArrayEquals(new String[] {MESSAGE}, DRMManager.getSupportedDRMAgents(true));
        assertArrayEquals(new String[] {MESSAGE, "application/vnd.oma.drm.content"},
                DRMManager.getSupportedDRMAgents(false));
        DRMManager.register("http://ri.test/");
        try {
            DRMManager.register(null);
            fail();
        } catch (IllegalArgumentException expected) {
            // no server
        }
    }

    @Test
    public void boundsOfTheByteArrayForms() throws Exception {
        byte[] fl = forwardLock();
        // Each pair is an offset and a length: a negative offset, a length past the end, an offset
        // past the end, a negative length, and offset + length = length + 1. All three byte forms
        // must throw ArrayIndexOutOfBoundsException for each pair.
        int[][] bad = {{-1, 2}, {0, fl.length + 1}, {fl.length + 1, 0}, {0, -1}, {3, fl.length - 2}};
        for (int[] b : bad) {
            try {
                DRMManager.isDRM(fl, b[0], b[1]);
                fail("isDRM " + b[0] + "," + b[1]);
            } catch (ArrayIndexOutOfBoundsException expected) {
                // out of bounds
            }
            try {
                DRMManager.getContentType(fl, b[0], b[1]);
                fail("getContentType " + b[0] + "," + b[1]);
            } catch (ArrayIndexOutOfBoundsException expected) {
                // out of bounds
            }
            try {
                DRMManager.open(fl, b[0], b[1]);
                fail("open " + b[0] + "," + b[1]);
            } catch (ArrayIndexOutOfBoundsException expected) {
                // out of bounds
            }
        }
        // A zero-length range is in bounds but holds no DRM, so isDRM is false and open returns
        // null.
        assertFalse(DRMManager.isDRM(fl, 0, 0));
        assertNull(DRMManager.open(fl, 0, 0));
        byte[] shifted = concat(new byte[3], fl);
        assertTrue(DRMManager.isDRM(shifted, 3, fl.length));
        // With the offset equal to the content length, the range ends exactly at the array's end,
        // twice that length, and must be accepted by all three forms.
        byte[] afterItsLength = concat(new byte[fl.length], fl);
        assertTrue(DRMManager.isDRM(afterItsLength, fl.length, fl.length));
        assertArrayEquals(new String[] {"image/png"}, DRMManager.getContentType(afterItsLength, fl.length, fl.length));
        assertNotNull(DRMManager.open(afterItsLength, fl.length, fl.length));
        try {
            // A null array throws NullPointerException rather than an index error.
            DRMManager.isDRM(null, 0, 1);
            fail();
        } catch (NullPointerException expected) {
            // no bytes
        }
    }
}
