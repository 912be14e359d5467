// Stand-in for the phone's device log (natives of com.lge.util.log.LoggingBase): lines go to
// standard error; the configured report level is the system property standin.reportLevel.
package standin;

import com.lge.util.log.LoggingBase;

public class LoggingBaseNatives {

    static int nGetReportLevel() {
        return Integer.getInteger("standin.reportLevel", LoggingBase.DISABLED);
    }

    static void nReport(int level, String message) {
        System.err.println(message);
    }
}
