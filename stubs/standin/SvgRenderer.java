// Stand-in for the phone's SVG engine: the plain renderer (shapes filled with their fill colour
// through their screen transform, images with their fetched pixels) and hit testing.
package standin;

import javax.microedition.lcdui.Graphics;

import standin.SvgEngine.Doc;
import standin.SvgEngine.El;

final class SvgRenderer {

    private SvgRenderer() {
    }

    /** Receives each painted shape, in document order, with its screen transform and the use it is reached through. */
    private interface Visitor {
        void shape(El shape, float[] ctm, El use);
    }

    /** Paints the document into g with the viewport's top left corner at (x, y). */
    static void render(final Graphics g, int x, int y, Doc doc) {
        final int x0 = Math.max(x, g.getClipX()), y0 = Math.max(y, g.getClipY());
        final int x1 = Math.min(x + doc.width, g.getClipX() + g.getClipWidth());
        final int y1 = Math.min(y + doc.height, g.getClipY() + g.getClipHeight());
        float[] m = SvgGeom.multiply(SvgGeom.translation(x, y), SvgEngine.view(doc));
        walk(doc.root, m, 0, null, new Visitor() {
            public void shape(El s, float[] ctm, El use) {
                paint(g, s, ctm, x0, y0, x1, y1);
            }
        });
    }

    /** The topmost painted shape under the viewport point (x, y), or null; the doc keeps it and its use. */
    static El hitTest(final Doc doc, final int x, final int y) {
        doc.hit = doc.hitProxy = null;
        walk(doc.root, SvgEngine.view(doc), 0, null, new Visitor() {
            public void shape(El s, float[] ctm, El use) {
                float[] inv = SvgGeom.inverse(ctm);
                if (inv != null && inside(s, SvgEngine.shapeBounds(s), SvgGeom.apply(inv, x + 0.5f, y + 0.5f))) {
                    doc.hit = s;
                    doc.hitProxy = use;
                }
            }
        });
        return doc.hit;
    }

    /** Visits the painted shapes under e; a use visits the element it references through itself. */
    private static void walk(El e, float[] m, int depth, El use, Visitor v) {
        int type = SvgEngine.rtClass(e);
        if (depth > 16 || type != 2 && type != 3 || "none".equals(SvgEngine.animated(e, "display"))) {
            return;
        }
        float[] ctm = type == 2 ? m : SvgGeom.multiply(m.clone(), SvgEngine.transform(e));
        if (e.name.equals("use")) {
            El r = SvgEngine.ref(e);
            if (r != null) {
                float[] t = SvgGeom.translation(SvgEngine.num(e, "x"), SvgEngine.num(e, "y"));
                walk(r, SvgGeom.multiply(ctm.clone(), t), depth + 1, e, v);
            }
        } else if (SvgEngine.shapeBounds(e) != null && !"hidden".equals(SvgEngine.inherited(e, "visibility"))
                && (e.name.equals("image") ? e.pixels != null : fill(e) >= 0)) {
            v.shape(e, ctm, use);
        }
        for (El k : e.kids) {
            walk(k, ctm, depth + 1, use, v);
        }
    }

    /** The (animated, inherited) fill colour; black by default, -1 for none. */
    private static int fill(El e) {
        String fill = SvgEngine.inherited(e, "fill");
        int rgb = fill == null ? 0 : SvgGeom.parseColor(fill);
        return rgb == -2 ? 0 : rgb;
    }

    /** Whether the user-space point p lies in the shape whose extent is b. */
    private static boolean inside(El s, float[] b, float[] p) {
        if (b[2] <= 0 || b[3] <= 0 || p[0] < b[0] || p[1] < b[1] || p[0] >= b[0] + b[2] || p[1] >= b[1] + b[3]) {
            return false;
        }
        if (s.name.equals("circle") || s.name.equals("ellipse")) {
            float dx = (p[0] - b[0]) / b[2] * 2 - 1, dy = (p[1] - b[1]) / b[3] * 2 - 1;
            return dx * dx + dy * dy <= 1;
        }
        return true;
    }

    private static void paint(Graphics g, El s, float[] ctm, int x0, int y0, int x1, int y1) {
        float[] b = SvgEngine.shapeBounds(s);
        float[] inv = SvgGeom.inverse(ctm);
        float[] screen = SvgGeom.mapBox(ctm, b);
        if (inv == null) {
            return;
        }
        int[] pixels = s.pixels;
        int pw = s.pixelsW, ph = s.pixelsH;
        if (pixels == null) {
            g.setColor(fill(s));
        }
        int[] one = new int[1];
        int top = Math.max(y0, (int) Math.floor(screen[1]));
        int bottom = Math.min(y1, (int) Math.ceil(screen[1] + screen[3]));
        int left = Math.max(x0, (int) Math.floor(screen[0]));
        int right = Math.min(x1, (int) Math.ceil(screen[0] + screen[2]));
        for (int py = top; py < bottom; py++) {
            for (int px = left; px < right; px++) {
                float[] p = SvgGeom.apply(inv, px + 0.5f, py + 0.5f);
                if (!inside(s, b, p)) {
                    continue;
                }
                if (pixels == null) {
                    g.fillRect(px, py, 1, 1);
                } else {
                    int ix = (int) ((p[0] - b[0]) / b[2] * pw), iy = (int) ((p[1] - b[1]) / b[3] * ph);
                    one[0] = pixels[Math.min(iy, ph - 1) * pw + Math.min(ix, pw - 1)];
                    g.drawRGB(one, 0, 1, px, py, 1, 1, true);
                }
            }
        }
    }
}
