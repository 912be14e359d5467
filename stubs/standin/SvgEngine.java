// Stand-in for the phone's SVG engine: handles, the document model (parsed with kxml2), traits,
// resources, geometry and animation, behind the standin.*Natives classes of com.lge.svg.
package standin;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

final class SvgEngine {

    static final String SVG_NS = "http://www.w3.org/2000/svg";
    static final String XLINK_NS = "http://www.w3.org/1999/xlink";

    /** DOMException codes left pending for SVGUtil.popDOMExceptionState. */
    static final int INDEX_SIZE = 1, HIERARCHY_REQUEST = 3, WRONG_DOCUMENT = 4, NOT_FOUND = 8,
            NOT_SUPPORTED = 9, INVALID_ACCESS = 15, TYPE_MISMATCH = 17;

    private SvgEngine() {
    }

    // Handles: documents, elements, matrices (float[6]), rects (float[4]) and paths.

    private static final Map<Integer, Object> OBJECTS = new ConcurrentHashMap<>();
    private static final AtomicInteger LAST_HANDLE = new AtomicInteger();
    private static volatile int pending;

    static int put(Object o) {
        int h = LAST_HANDLE.incrementAndGet();
        OBJECTS.put(h, o);
        return h;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(int handle) {
        return (T) OBJECTS.get(handle);
    }

    static void fail(int code) {
        pending = code;
    }

    static synchronized int popError() {
        int code = pending;
        pending = 0;
        return code;
    }

    // The document model.

    static final class Doc {
        final int handle = put(this);
        El root;
        int width = 100, height = 100;
        float tx, ty, scale = 1, rotate, time;
        /** The shape of the last hit test and the use it was reached through (null for the original). */
        El hit, hitProxy;
    }

    static final class El {
        final int handle = put(this);
        final Doc doc;
        final String name;
        final Map<String, String> attrs = new HashMap<>();
        final List<El> kids = new ArrayList<>();
        El parent;
        /** An image's fetched pixels (null with fetched set: not available). */
        volatile int[] pixels;
        volatile int pixelsW, pixelsH;
        volatile boolean fetched;
        /** Instants (document seconds) given by beginElementAt / endElementAt. */
        final List<Float> begins = new ArrayList<>(), ends = new ArrayList<>();

        El(Doc doc, String name) {
            this.doc = doc;
            this.name = name;
        }

        String get(String trait) {
            return attrs.get(trait);
        }
    }

    private static final String SHAPES = " rect circle ellipse line path polyline polygon ";
    private static final String LOCATABLE = SHAPES + "g use image text a ";
    private static final String ANIMATIONS = " animate set animateColor animateTransform animateMotion ";
    private static final String OTHERS = " defs title desc metadata switch ";

    private static final String PAINT = " fill stroke stroke-width color display visibility ";
    private static final String ANIMATION_TRAITS =
            " attributeName from to by values dur begin end fill repeatCount calcMode xlink:href ";
    private static final Map<String, String> TRAITS = new HashMap<>();

    static {
        String[] table = {"svg", " width height viewBox version baseProfile", "rect",
            " x y width height rx ry", "circle", " cx cy r", "ellipse", " cx cy rx ry", "line",
            " x1 y1 x2 y2", "path", " d", "polyline", " points", "polygon", " points", "g", "",
            "use", " x y xlink:href", "image", " x y width height xlink:href", "text", " x y",
            "a", " xlink:href target"};
        for (int i = 0; i < table.length; i += 2) {
            TRAITS.put(table[i], PAINT + (table[i].equals("svg") ? "" : "transform") + table[i + 1] + " ");
        }
    }

    private static final String FLOATS = " x y width height rx ry cx cy r x1 y1 x2 y2 stroke-width ";

    /** Runtime class: 2 the root svg, 4 animations, 3 locatable elements, 1 the others. */
    static int rtClass(El e) {
        return e == e.doc.root ? 2 : has(ANIMATIONS, e.name) ? 4 : has(LOCATABLE, e.name) ? 3 : 1;
    }

    private static boolean has(String list, String word) {
        return list.contains(" " + word + " ");
    }

    static El newElement(Doc doc, String name) {
        return has(LOCATABLE + ANIMATIONS + OTHERS, name) ? new El(doc, name) : null;
    }

    static Doc createEmpty() {
        Doc doc = new Doc();
        doc.root = new El(doc, "svg");
        return doc;
    }

    /** Parses an SVG document; null if it is not one. */
    static Doc parse(byte[] data, int length) {
        try {
            KXmlParser p = new KXmlParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(new ByteArrayInputStream(data, 0, length), null);
            Doc doc = new Doc();
            El current = null;
            int skipped = 0;
            for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    boolean svg = SVG_NS.equals(p.getNamespace()) || p.getNamespace().isEmpty();
                    if (skipped > 0 || !svg) {
                        skipped++;
                        continue;
                    }
                    El e = new El(doc, p.getName());
                    for (int i = 0; i < p.getAttributeCount(); i++) {
                        String ns = p.getAttributeNamespace(i);
                        if (ns.isEmpty()) {
                            e.attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
                        } else if (ns.equals(XLINK_NS) && p.getAttributeName(i).equals("href")) {
                            e.attrs.put("xlink:href", p.getAttributeValue(i));
                        }
                    }
                    if (current == null) {
                        doc.root = e;
                    } else {
                        e.parent = current;
                        current.kids.add(e);
                    }
                    current = e;
                } else if (ev == XmlPullParser.END_TAG) {
                    if (skipped > 0) {
                        skipped--;
                    } else {
                        current = current.parent;
                    }
                }
            }
            if (current != null || doc.root == null || !doc.root.name.equals("svg")) {
                return null;
            }
            float[] viewBox = rect(doc.root.get("viewBox"));
            doc.width = viewportSize(doc.root.get("width"), viewBox == null ? 100 : viewBox[2]);
            doc.height = viewportSize(doc.root.get("height"), viewBox == null ? 100 : viewBox[3]);
            return doc;
        } catch (Exception e) {
            return null;
        }
    }

    private static int viewportSize(String value, float otherwise) {
        float v = value == null || value.endsWith("%") ? Float.NaN : SvgGeom.number(value);
        return Math.round(Float.isNaN(v) ? otherwise : v);
    }

    static float[] rect(String value) {
        try {
            float[] v = value == null ? null : SvgGeom.numbers(value);
            return v != null && v.length == 4 ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Traits: the checks every typed access shares.

    /** The attribute key of a trait, or null (NOT_SUPPORTED pending) if the element lacks it. */
    static String trait(El e, String namespace, String name) {
        String key = namespace == null ? name
                : XLINK_NS.equals(namespace) && "href".equals(name) ? "xlink:href" : null;
        String traits = has(ANIMATIONS, e.name) ? ANIMATION_TRAITS : TRAITS.get(e.name);
        if (key == null || traits == null || !has(traits, key)) {
            fail(NOT_SUPPORTED);
            return null;
        }
        return key;
    }

    /** The trait's attribute key if it exists and is of the type, else null with the error pending. */
    static String typed(El e, String name, String type) {
        String key = trait(e, null, name);
        if (key == null) {
            return null;
        }
        if (!type.equals(typeOf(e, key))) {
            fail(TYPE_MISMATCH);
            return null;
        }
        return key;
    }

    private static String typeOf(El e, String key) {
        if (has(FLOATS, key)) {
            return "float";
        }
        if (has(" fill stroke color ", key) && !has(ANIMATIONS, e.name)) {
            return "color";
        }
        return key.equals("transform") ? "matrix" : key.equals("viewBox") ? "rect"
                : key.equals("d") ? "path" : "string";
    }

    static float getFloat(El e, String name) {
        String key = typed(e, name, "float");
        String v = key == null ? null : e.get(key);
        float f = v == null ? 0 : SvgGeom.number(v);
        if (Float.isNaN(f)) {
            fail(TYPE_MISMATCH);
            return 0;
        }
        return f;
    }

    static int getColor(El e, String name) {
        String key = typed(e, name, "color");
        if (key == null) {
            return -1;
        }
        String v = e.get(key);
        int rgb = v == null ? (key.equals("fill") ? 0 : -1) : SvgGeom.parseColor(v);
        if (rgb == -2) {
            fail(TYPE_MISMATCH);
            return -1;
        }
        return rgb;
    }

    /** Sets a typed trait's attribute to the value's text if the name is of that type. */
    static void setTyped(El e, String name, String type, String text) {
        String key = typed(e, name, type);
        if (key != null) {
            e.attrs.put(key, text);
        }
    }

    // The tree.

    static El findById(El e, String id) {
        return find(e, k -> id.equals(k.get("id")));
    }

    /** The first element of the subtree, in document order, that matches. */
    private static El find(El e, Predicate<El> match) {
        if (match.test(e)) {
            return e;
        }
        for (El k : e.kids) {
            El found = find(k, match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int handle(El e) {
        return e == null ? 0 : e.handle;
    }

    static El nextSibling(El e) {
        if (e.parent == null) {
            return null;
        }
        int i = e.parent.kids.indexOf(e);
        return i + 1 < e.parent.kids.size() ? e.parent.kids.get(i + 1) : null;
    }

    static void insertBefore(El parent, El child, El ref) {
        if (child.doc != parent.doc) {
            fail(WRONG_DOCUMENT);
            return;
        }
        for (El a = parent; a != null; a = a.parent) {
            if (a == child) {
                fail(HIERARCHY_REQUEST);
                return;
            }
        }
        if (ref != null && ref.parent != parent) {
            fail(NOT_FOUND);
            return;
        }
        if (child.parent != null) {
            child.parent.kids.remove(child);
        }
        child.parent = parent;
        parent.kids.add(ref == null ? parent.kids.size() : parent.kids.indexOf(ref), child);
    }

    static void removeChild(El parent, El child) {
        if (child.parent != parent) {
            fail(NOT_FOUND);
            return;
        }
        parent.kids.remove(child);
        child.parent = null;
    }

    /** The element an href "#id" names, in the same document. */
    static El ref(El e) {
        String href = e.get("xlink:href");
        return href != null && href.startsWith("#") && e.doc.root != null
                ? findById(e.doc.root, href.substring(1)) : null;
    }

    // Resources.

    /** The href of each image in the subtree not yet fetched, each followed by \u0001; or null. */
    static String wantedResources(El e) {
        Set<String> wanted = new LinkedHashSet<>();
        collectWanted(e, wanted);
        StringBuilder b = new StringBuilder();
        for (String url : wanted) {
            b.append(url).append('\u0001');
        }
        return wanted.isEmpty() ? null : b.toString();
    }

    private static void collectWanted(El e, Set<String> wanted) {
        if (e.name.equals("image") && !e.fetched && e.get("xlink:href") != null) {
            wanted.add(e.get("xlink:href"));
        }
        for (El k : e.kids) {
            collectWanted(k, wanted);
        }
    }

    /** Gives the pixels (null: not available) to every image of the subtree with that href. */
    static void fetch(El e, String url, int[] argb, int w, int h) {
        if (e.name.equals("image") && url.equals(e.get("xlink:href"))) {
            e.pixelsW = w;
            e.pixelsH = h;
            e.pixels = argb == null ? null : argb.clone();
            e.fetched = true;
        }
        for (El k : e.kids) {
            fetch(k, url, argb, w, h);
        }
    }

    // Animation: set (to) and animate (from/to, linear over dur, fill="freeze").

    /** The trait's presentation value at the document's time: the last animation in effect wins. */
    static String animated(El e, String name) {
        String value = e.get(name);
        for (El a : animations(e.doc.root, new ArrayList<>())) {
            if (!name.equals(a.get("attributeName"))
                    || (a.get("xlink:href") == null ? a.parent : ref(a)) != e) {
                continue;
            }
            float progress = progress(a, e.doc.time);
            if (progress < 0 || a.get("to") == null) {
                continue;
            }
            String to = a.get("to");
            if (a.name.equals("set")) {
                value = to;
            } else {
                String from = a.get("from") != null ? a.get("from") : value;
                value = interpolate(from == null ? "0" : from, to, progress);
            }
        }
        return value;
    }

    private static List<El> animations(El e, List<El> found) {
        if (has(ANIMATIONS, e.name)) {
            found.add(e);
        }
        for (El k : e.kids) {
            animations(k, found);
        }
        return found;
    }

    /** 0..1 through the active (or frozen) interval at time t; -1 when not in effect. */
    static float progress(El a, float t) {
        List<Float> begins = new ArrayList<>(a.begins);
        for (String b : (a.get("begin") == null ? "0" : a.get("begin")).split(";")) {
            begins.add(SvgGeom.seconds(b));
        }
        float begin = Float.NaN;
        for (float b : begins) {
            if (b <= t && !(b <= begin)) {
                begin = b;
            }
        }
        if (Float.isNaN(begin)) {
            return -1;
        }
        float dur = a.get("dur") == null ? Float.NaN : SvgGeom.seconds(a.get("dur"));
        float end = Float.isNaN(dur) || dur <= 0 ? Float.POSITIVE_INFINITY : begin + dur;
        for (float e : a.ends) {
            if (e >= begin && e < end) {
                end = e;
            }
        }
        if (t < end) {
            return Float.isInfinite(end) ? 1 : (t - begin) / dur;
        }
        return "freeze".equals(a.get("fill")) ? Math.min(1, (end - begin) / dur) : -1;
    }

    private static String interpolate(String from, String to, float p) {
        float f = SvgGeom.number(from), t = SvgGeom.number(to);
        if (!Float.isNaN(f) && !Float.isNaN(t)) {
            return SvgGeom.format(f + (t - f) * p);
        }
        int cf = SvgGeom.parseColor(from), ct = SvgGeom.parseColor(to);
        if (cf >= 0 && ct >= 0) {
            float[] c = new float[3];
            for (int i = 0; i < 3; i++) {
                int sh = 16 - 8 * i;
                c[i] = (cf >> sh & 255) + ((ct >> sh & 255) - (cf >> sh & 255)) * p;
            }
            return SvgGeom.formatColor(SvgGeom.rgb(c[0], c[1], c[2]));
        }
        return p < 0.5f ? from : to;
    }

    /** A trait's animated value, or the nearest ancestor's (inherited presentation traits). */
    static String inherited(El e, String name) {
        for (; e != null; e = e.parent) {
            String v = animated(e, name);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static float num(El e, String name) {
        String v = animated(e, name);
        float f = v == null ? 0 : SvgGeom.number(v);
        return Float.isNaN(f) ? 0 : f;
    }

    // Geometry.

    /** The shape's own extent {x, y, w, h} in its user space; null if it is no shape. */
    static float[] shapeBounds(El e) {
        switch (e.name) {
        case "rect":
        case "image":
            return new float[] {num(e, "x"), num(e, "y"), num(e, "width"), num(e, "height")};
        case "circle":
            float r = num(e, "r");
            return new float[] {num(e, "cx") - r, num(e, "cy") - r, 2 * r, 2 * r};
        case "ellipse":
            float rx = num(e, "rx"), ry = num(e, "ry");
            return new float[] {num(e, "cx") - rx, num(e, "cy") - ry, 2 * rx, 2 * ry};
        case "line":
            return SvgGeom.union(new float[] {num(e, "x1"), num(e, "y1"), 0, 0},
                    new float[] {num(e, "x2"), num(e, "y2"), 0, 0});
        case "path":
            SvgGeom.Path p = SvgGeom.parsePath(animated(e, "d"));
            return p == null ? null : p.bounds();
        default:
            return null;
        }
    }

    static float[] transform(El e) {
        return SvgGeom.parseTransform(animated(e, "transform"));
    }

    /** The bounding box in the element's user space (children through their transforms); null if empty. */
    static float[] bbox(El e) {
        return bbox(e, 0);
    }

    private static float[] bbox(El e, int depth) {
        float[] own = shapeBounds(e);
        if (own != null || depth > 16) {
            return own;
        }
        if (e.name.equals("use")) {
            El r = ref(e);
            float[] m = SvgGeom.translation(num(e, "x"), num(e, "y"));
            return r == null ? null : SvgGeom.mapBox(SvgGeom.multiply(m, transform(r)), bbox(r, depth + 1));
        }
        float[] box = null;
        for (El k : e.kids) {
            if (rtClass(k) == 3 && !"none".equals(animated(k, "display"))) {
                box = SvgGeom.union(box, SvgGeom.mapBox(transform(k), bbox(k, depth + 1)));
            }
        }
        return box;
    }

    /** The root's view (translate, scale, rotate) followed by viewBox to viewport (xMidYMid meet). */
    static float[] view(Doc doc) {
        float[] m = SvgGeom.translation(doc.tx, doc.ty);
        SvgGeom.multiply(m, new float[] {doc.scale, 0, 0, doc.scale, 0, 0});
        SvgGeom.multiply(m, SvgGeom.rotation(doc.rotate));
        float[] vb = rect(doc.root.get("viewBox"));
        if (vb != null && vb[2] > 0 && vb[3] > 0) {
            float s = Math.min(doc.width / vb[2], doc.height / vb[3]);
            SvgGeom.multiply(m, new float[] {s, 0, 0, s, (doc.width - vb[2] * s) / 2 - vb[0] * s,
                (doc.height - vb[3] * s) / 2 - vb[1] * s});
        }
        return m;
    }

    /** The screen CTM: the view, then each ancestor's and the element's own transform. */
    static float[] screenCTM(El e) {
        if (e == e.doc.root) {
            return view(e.doc);
        }
        float[] m = e.parent == null ? SvgGeom.identity() : screenCTM(e.parent);
        return SvgGeom.multiply(m, transform(e));
    }
}
