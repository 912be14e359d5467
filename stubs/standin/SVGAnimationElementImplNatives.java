// Stand-in for the phone's SVG engine (natives of com.lge.svg.SVGAnimationElementImpl): begin and
// end instants at the document's current time plus the offset.
package standin;

import com.lge.svg.SVGAnimationElementImpl;

import standin.SvgEngine.El;

public class SVGAnimationElementImplNatives {

    static void beginElementAt(SVGAnimationElementImpl a, float offset) {
        El e = SvgEngine.get(a.getNativeHandle());
        e.begins.add(e.doc.time + offset);
    }

    static void endElementAt(SVGAnimationElementImpl a, float offset) {
        El e = SvgEngine.get(a.getNativeHandle());
        e.ends.add(e.doc.time + offset);
    }
}
