/*
 * Tests that Log prints only when DEBUG is on and only at its own level, by capturing System.out
 * around each call.
 */
package com.lge.svg;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class LogTest {

    @BeforeClass
    public static void loadNatives() {
        System.loadLibrary("standin");
    }

    @After
    public void debugOff() {
        // Reset after each test so that a true DEBUG does not carry into other tests.
        Log.DEBUG = false;
    }

    private static String printed(Runnable logging) {
        PrintStream oldOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Captures output in memory with auto-flush; the finally block restores the real
        // System.out even if the logging throws.
        System.setOut(new PrintStream(out, true));
        try {
            logging.run();
        } finally {
            System.setOut(oldOut);
        }
        return out.toString();
    }

    @Test
    public void printsOnlyWithDebugOnAndAtItsLevel() {
        // With DEBUG off even error prints nothing.
        assertEquals("", printed(() -> Log.error("hidden")));
        Log.DEBUG = true;
        assertEquals("<<SVG>> shown" + System.lineSeparator(), printed(() -> Log.log("shown")));
        // trace is finer than the printing level, so it prints nothing even with DEBUG on.
        assertEquals("", printed(() -> Log.trace("too detailed")));
    }
}
