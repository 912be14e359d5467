/*
 * Checks what assertions and reports write to the device log, and the channel name table. Before
 * each test System.err is redirected into a buffer, and it is restored after; the native library
 * is loaded once for the class.
 */
package com.lge.util.log;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoggingTest {

    private final ByteArrayOutputStream deviceLog = new ByteArrayOutputStream();
    private PrintStream oldErr;

    @BeforeClass
    public static void loadNatives() {
        System.loadLibrary("standin");
    }

    @Before
    public void captureDeviceLog() {
        oldErr = System.err;
        // Autoflush is on, so output is already in the buffer when a test reads it.
        System.setErr(new PrintStream(deviceLog, true));
    }

    @After
    public void restoreDeviceLog() {
        System.setErr(oldErr);
    }

    @Test
    public void failedAssertionReachesDeviceLogWithChannelAndSeverity() {
        LoggingBase.assertTrue(false, "index out of range");
        // The line holds the channel, the severity, then "ASSERT FAILED: " and the message; trim
        // drops the line end.
        assertEquals("[JSR UNKNOWN][ERROR] ASSERT FAILED: index out of range", deviceLog.toString().trim());
    }

    @Test
    public void passingAssertionAndNullMessageReportNothing() {
        LoggingBase.assertTrue(true, "fine");
        // A failing assertion with a null message also prints nothing.
        LoggingBase.assertTrue(false, null);
        assertEquals("", deviceLog.toString());
    }

    @Test
    public void reportBelowReportLevelIsDropped() {
        // CRITICAL is below the report level in effect here, so nothing is written.
        Logging.report(LoggingBase.CRITICAL, LogChannels.LC_DRM, "dropped");
        assertEquals("", deviceLog.toString());
    }

    @Test
    public void channelNamesKnownAndOutOfRange() {
        assertEquals("[JSR300 DRM]", LogChannels.getChannelString(LogChannels.LC_DRM));
        // LC_MAX - 1 is the last named channel, while LC_MAX and negative values fall back to [JSR
        // UNKNOWN].
        assertEquals("[JCLS FLASH CAPUCHIN]", LogChannels.getChannelString(LogChannels.LC_MAX - 1));
        assertEquals("[JSR UNKNOWN]", LogChannels.getChannelString(LogChannels.LC_MAX));
        assertEquals("[JSR UNKNOWN]", LogChannels.getChannelString(-3));
    }
}
