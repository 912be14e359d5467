package com.lge.util.log;

/*******************************************************************************
 * class name   : LogChannels                                                  *
 * description  : Log channel filter options (messages not sent to these       *
 *                channels will be excluded from the logs).                    *
 *******************************************************************************/
public final class LogChannels
{
    /**
     * Log channel: don't show any log messages.
     */
    public static final int LC_NONE                = 0;
    /**
     * Log channel: Unknown (default value).
     */
    public static final int LC_UNKNOWN             = 0;
    /**
     * Log channel: common messages (doesn't belong to any specific JSR).
     */
    public static final int LC_COMMON              = 1;
    /**
     * Log channel: WMA messages (JSR-120)
     */
    public static final int LC_WMA                 = 2;
    /**
     * Log channel: MMAPI messages (JSR-135)
     */
    public static final int LC_MMAPI               = 3;
    /**
     * Log channel: PIM messages (JSR-75)
     */
    public static final int LC_PIM                 = 4;
    /**
     * Log channel: File connection messages (JSR-75)
     */
    public static final int LC_FC                  = 5;
    /**
     * Log channel: M3G messages (JSR-184)
     */
    public static final int LC_M3G                 = 6;
    /**
     * Log channel: Bluetooth messages (JSR-82)
     */
    public static final int LC_BT                  = 7;
    /**
     * Log channel: OBEX messages (JSR-82)
     */
    public static final int LC_OBEX                = 8;
    /**
     * Log channel: WMA 2.0 messages (JSR-205)
     */
    public static final int LC_WMA2                = 9;
    /**
     * Log channel: SVG messages (JSR-226)
     */
    public static final int LC_SVG                 = 10;
    /**
     * Log channel: SATSA messages (JSR-177)
     */
    public static final int LC_SATSA               = 11;
    /**
     * Log channel: LBS messages (JSR-179)
     */
    public static final int LC_LBS                 = 12;
    /**
     * Log channel: SIP messages (JSR-180)
     */
    public static final int LC_SIP                 = 13;
    /**
     * Log channel: WSA messages (JSR-172)
     */
    public static final int LC_WSA                 = 14;
    /**
     * Log channel: CHAPI messages (JSR-211)
     */
    public static final int LC_CHAPI               = 15;
    /**
     * Log channel: AMMS messages (JSR-234)
     */
    public static final int LC_AMMS                = 16;
    /**
     * Log channel: I18N messages (JSR-238)
     */
    public static final int LC_I18N                = 17;
    /**
     * Log channel: PAPI messages (JSR-229)
     */
    public static final int LC_PAPI                = 18;
    /**
     * Log channel: SENSOR messages (JSR-256)
     */
    public static final int LC_SENSOR              = 19;
    /**
     * Log channel: CCAPI messages (JSR-257)
     */
    public static final int LC_CCAPI               = 20;
    /**
     * Log channel: JSR-272 MBCAST messages
     */
    public static final int LC_MBCAST              = 21;

    /**
     * Log channel: JSR-239 OPENGL messages
     */
    public static final int LC_OPENGL              = 22;

    /**
     * Log channel: JSR-300 DRM messages
     */
    public static final int LC_DRM                 = 23;

    /**
     * Log channel: JCLS FLASH messages
     */
    public static final int LC_FLASH               = 24;

    /**
     * Log channel: JCLS FLASH CAPUCHIN messages
     */
    public static final int LC_FLASH_CAPUCHIN      = 25;

    /**
     * One past the highest channel ID, so valid channels run from 0 to 25. A new channel needs its
     * ID below this value and its name added to channelString at the same index.
     */
    public static final int LC_MAX                 = LC_FLASH_CAPUCHIN+1;

    /**
     * Returns a log channel name by ID (internal method).
     *
     * @param   id log channel id.
     * @return  log channel name.
     */
    protected static String getChannelString(int id)
    {
        // IDs that are negative or not below length - 1 (27 - 1 = 26) fall back to index 0, "[JSR
        // UNKNOWN]". For example, id 26 or -3 yields "[JSR UNKNOWN]". Because of that bound, the
        // trailing "" entry is never returned.
        int idx = (((id < 0) || (id >= (channelString.length - 1)))? 0 : id);
        return channelString[idx];
    }
    /**
     * Entry i is the prefix for channel ID i, so the order must match the LC_ constants. LC_NONE
     * and LC_UNKNOWN are both 0 and share the first entry. The final "" makes length - 1 equal
     * LC_MAX.
     */
    private static String channelString[] =
    {
        "[JSR UNKNOWN]",
        "[JSR COMMON]",
        "[JSR120 WMA]",
        "[JSR135 MMAPI]",
        "[JSR75 PIM]",
        "[JSR75 FC]",
        "[JSR184 M3G]",
        "[JSR82 BT]",
        "[JSR82 OBEX]",
        "[JSR205 WMA2]",
        "[JSR226 SVG]",
        "[JSR177 SATSA]",
        "[JSR179 LBS]",
        "[JSR180 SIP]",
        "[JSR172 WSA]",
        "[JSR211 CHAPI]",
        "[JSR234 AMMS]",
        "[JSR238 I18N]",
        "[JSR229 PAPI]",
        "[JSR256 SENSOR]",
        "[JSR257 CCAPI]",
        "[JSR272 MBCAST]",
        "[JSR239 OPENGL]",
        "[JSR300 DRM]",
        "[JCLS FLASH]",
        "[JCLS FLASH CAPUCHIN]",
        ""
    };
}
