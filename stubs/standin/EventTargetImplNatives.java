// Stand-in for the phone's SVG engine (native of com.lge.svg.EventTargetImpl): the engine does
// nothing with DOM events; the Java side dispatches them.
package standin;

public class EventTargetImplNatives {

    static void notifyDOMEventToNative0(int type, int element) {
    }
}
