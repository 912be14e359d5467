package com.lge.util.log;

/**
 * Filters messages by the compile-time REPORT_LEVEL before passing them to the native logger.
 */
public class Logging extends LoggingBase
{
    /**
     * Current logging level.
     */
    public static final int CURRENT            = 3;
    /**
     * Current reporting level.
     */
    public static final int REPORT_LEVEL       = DISABLED;


    /**
     * Sends a log message if its level reaches the report level.
     *
     * @param level     current logging level.
     * @param channelId current logging channel.
     * @param message   message to send.
     */
    public static void report(int level, int channelId, String message)
    {
        int reportLevel = REPORT_LEVEL;
        // With REPORT_LEVEL at DISABLED (5), levels 0 to 4 return here. Higher levels then fail
        // LoggingBase's severity range check.
        if (level < reportLevel) return;
        // The call must name LoggingBase, because an unqualified report here would resolve to this
        // method and recurse.
        LoggingBase.report(level, channelId, message);
    }

}
