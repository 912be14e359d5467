// Stand-in for the phone's SVG engine (natives of com.lge.svg.DocumentImpl): see SvgEngine.
package standin;

import com.lge.svg.DocumentImpl;

import standin.SvgEngine.Doc;

public class DocumentImplNatives {

    private static Doc doc(DocumentImpl d) {
        return SvgEngine.get(d.getNativeHandle());
    }

    static int createFrom0(byte[] data, int length, String baseUrl) {
        Doc doc = SvgEngine.parse(data, length);
        return doc == null ? 0 : doc.handle;
    }

    static int createEmpty0() {
        return SvgEngine.createEmpty().handle;
    }

    static int getRootElement0(DocumentImpl d) {
        return doc(d).root.handle;
    }

    static int findElementById0(DocumentImpl d, String id) {
        return SvgEngine.handle(SvgEngine.findById(doc(d).root, id));
    }

    static int createElementNS0(DocumentImpl d, String name) {
        return SvgEngine.handle(SvgEngine.newElement(doc(d), name));
    }

    static void decRefElement0(int element) {
    }

    static int hitTest0(DocumentImpl d, int x, int y) {
        return SvgEngine.handle(SvgRenderer.hitTest(doc(d), x, y));
    }

    static void fetchResource0(DocumentImpl d, String url, int[] argb, int width, int height) {
        SvgEngine.fetch(doc(d).root, url, argb, width, height);
    }

    static int getViewportW0(DocumentImpl d) {
        return doc(d).width;
    }

    static int getViewportH0(DocumentImpl d) {
        return doc(d).height;
    }

    static void setViewportW0(DocumentImpl d, int width) {
        doc(d).width = width;
    }

    static void setViewportH0(DocumentImpl d, int height) {
        doc(d).height = height;
    }
}
