// Stand-in for the phone's device log (native of com.lge.svg.Log): traces go to standard error.
package standin;

public class LogNatives {

    static void trace0(String message) {
        System.err.println(message);
    }
}
