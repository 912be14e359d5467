package com.lge.util;

/****************************************************************************
 * class name: LGConstants                                                  *
 ****************************************************************************/
public class LGConstants {
	// Logging levels
    /**
     * Log level: information.
     */
    final public static int     LOG_INFORMATION             = 0;
    /**
     * Log level: status information
     */
    final public static int     LOG_STATUSINFO              = 1;
    /**
     * Log level: warning
     */
    final public static int     LOG_WARNING                 = 2;
    /**
     * Log level: error
     */
    final public static int     LOG_ERROR                   = 3;
    /**
     * Log level: critical error.
     */
    final public static int     LOG_CRITICAL                = 4;
    /**
     * Indicates that logging is disabled.
     */
    final public static int     LOG_DISABLED                = 5;

    // Current and report log levels
    /**
     * The current logging level.
     */
    public static final int     LOG_CURRENT                 = LOG_ERROR;
    /**
     * The current report level.
     */
    public static final int     LOG_REPORT_LEVEL            = LOG_DISABLED;
};
