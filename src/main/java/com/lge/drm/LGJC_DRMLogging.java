package com.lge.drm;

import com.lge.util.log.LogChannels;
import com.lge.util.log.Logging;

/**
 * Logging of the DRM classes: report(level, channel, message) is Logging's, and the tagged form
 * reports on the DRM channel at the current logging level.
 */
public class LGJC_DRMLogging extends Logging {

    public static void report(String tag, String message) {
        report(CURRENT, LogChannels.LC_DRM, tag + message);
    }
}
