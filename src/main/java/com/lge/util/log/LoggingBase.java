package com.lge.util.log;

/*******************************************************************************
 * class name   : LoggingBase                                                  *
 * description  : Logging utilities.                                           *
 *******************************************************************************/
public class LoggingBase
{
    /**
     * Log level: information.
     */
    public static final int INFORMATION = 0;
    /**
     * Log level: status information
     */
    public static final int STATUSINFO  = 1;
    /**
     * Log level: warning
     */
    public static final int WARNING     = 2;
    /**
     * Log level: error
     */
    public static final int ERROR       = 3;
    /**
     * Log level: critical error.
     */
    public static final int CRITICAL    = 4;
    /**
     * Indicates that logging is disabled.
     */
    public static final int DISABLED    = 5;

    /**
     * Returns a valid string representation of the given string.
     * If value is null, "null" is returned. Otherwise the return value
     * is equal to the given string.
     *
     * @param value string value.
     * @return      string.
     */
    public static String getString(String value)
    {
        return ((value == null)? "null" : value);
    }

    /**
     * Sends a log message to the native layer.
     *
     * @param level     current logging level.
     * @param channelId current logging channel.
     * @param message   message to send.
     */
    protected static void report(int level, int channelId, String message)
    {
        // protection in case of uninitialized string
        if (message == null) return;
        // create message
        if ((level >= 0) && (level < severityStrings.length))
        {
            // Builds "<channel><severity><text>", for example "[JSR75 PIM][WARN] text". Levels
            // outside 0 to 4, including DISABLED, never reach nReport.
            String channel = LogChannels.getChannelString(channelId);
            message = channel + severityStrings[level] + message;
            nReport(level, message);
        }
    }

    /**
     * Prints a stack trace to the log.
     *
     * @param   t           stack trace.
     * @param   message     message string.
     */
    public static void trace(Throwable t, String message)
    {
        // Both arguments are required; if either is null, nothing is printed. Output goes to
        // System.out, not to the native log.
        if ((t != null) && (message != null))
        {
            System.out.println("TRACE: <at " + t.toString() + ">, " + message);
            t.printStackTrace();
        }
    }

    /**
     * Asserts that condition is true.
     *
     * @param condition condition.
     * @param message   message.
     */
    public static void assertTrue(boolean condition, String message)
    {
        if (!condition && (message != null))
        {
            // A failed assertion with a null message is silently ignored. The report goes straight
            // to LoggingBase.report at ERROR, so Logging's REPORT_LEVEL filter does not apply.
            report(ERROR, LogChannels.LC_UNKNOWN, "ASSERT FAILED: " + message);
        }
    }

    /**
     * Returns a current report level.
     *
     * @return current report level.
     */
    protected static int getReportLevel()
    {
        int level = nGetReportLevel();
        // Values from native code outside 0 to 5 are clamped to DISABLED. For example, -1 or 9
        // both become 5.
        if ((level > DISABLED) || (level < 0))
        {
            level = DISABLED;
        }
        return level;
    }

    /**
     * Returns log level stored in Native Layer.
     */
    protected static native int nGetReportLevel();

    /**
     * Sends a log report to the native layer.
     * @param level     Logging level.
     * @param message   Message to send.
     */
    private static native void nReport(int level, String message);

    /**
     * Log level descriptors map.
     */
    static String severityStrings[] =
            { "[INFO] ", "[STATUS] ", "[WARN] ", "[ERROR] ", "[CRITICAL] "};
}
