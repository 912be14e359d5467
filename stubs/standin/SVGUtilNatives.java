// Stand-in for the phone's SVG engine (native of com.lge.svg.SVGUtil): the pending DOM error.
package standin;

public class SVGUtilNatives {

    static int popDOMExceptionState() {
        return SvgEngine.popError();
    }
}
