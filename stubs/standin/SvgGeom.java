// Stand-in for the phone's SVG engine: matrices, paths, colours and numbers of the stand-in engine.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SvgGeom {

    private SvgGeom() {
    }

    /** A matrix is float[6] {a, b, c, d, e, f}: x' = a x + c y + e, y' = b x + d y + f. */
    static float[] identity() {
        return new float[] {1, 0, 0, 1, 0, 0};
    }

    static float[] translation(float x, float y) {
        return new float[] {1, 0, 0, 1, x, y};
    }

    static float[] rotation(float degrees) {
        double r = Math.toRadians(degrees);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        return new float[] {cos, sin, -sin, cos, 0, 0};
    }

    /** m = m x n; returns m. */
    static float[] multiply(float[] m, float[] n) {
        float[] r = {m[0] * n[0] + m[2] * n[1], m[1] * n[0] + m[3] * n[1],
                m[0] * n[2] + m[2] * n[3], m[1] * n[2] + m[3] * n[3],
                m[0] * n[4] + m[2] * n[5] + m[4], m[1] * n[4] + m[3] * n[5] + m[5]};
        System.arraycopy(r, 0, m, 0, 6);
        return m;
    }

    /** A new inverse, or null when the determinant is 0. */
    static float[] inverse(float[] m) {
        double det = (double) m[0] * m[3] - (double) m[1] * m[2];
        if (det == 0) {
            return null;
        }
        return new float[] {(float) (m[3] / det), (float) (-m[1] / det), (float) (-m[2] / det),
                (float) (m[0] / det), (float) ((m[2] * m[5] - m[3] * m[4]) / det),
                (float) ((m[1] * m[4] - m[0] * m[5]) / det)};
    }

    static float[] apply(float[] m, float x, float y) {
        return new float[] {m[0] * x + m[2] * y + m[4], m[1] * x + m[3] * y + m[5]};
    }

    /** The bounding box {x, y, w, h} of the box b's corners mapped by m; null stays null. */
    static float[] mapBox(float[] m, float[] b) {
        if (b == null) {
            return null;
        }
        float[] r = null;
        for (int i = 0; i < 4; i++) {
            float[] p = apply(m, b[0] + (i & 1) * b[2], b[1] + (i >> 1) * b[3]);
            r = union(r, new float[] {p[0], p[1], 0, 0});
        }
        return r;
    }

    static float[] union(float[] a, float[] b) {
        if (a == null || b == null) {
            return a == null ? b : a;
        }
        float x = Math.min(a[0], b[0]), y = Math.min(a[1], b[1]);
        return new float[] {x, y, Math.max(a[0] + a[2], b[0] + b[2]) - x,
                Math.max(a[1] + a[3], b[1] + b[3]) - y};
    }

    private static final Pattern TRANSFORM = Pattern.compile("(\\w+)\\s*\\(([^)]*)\\)");

    /** Parses a transform list (matrix, translate, scale, rotate, skewX, skewY). */
    static float[] parseTransform(String s) {
        float[] m = identity();
        if (s == null) {
            return m;
        }
        Matcher t = TRANSFORM.matcher(s);
        while (t.find()) {
            float[] v = numbers(t.group(2));
            float v0 = v.length > 0 ? v[0] : 0, v1 = v.length > 1 ? v[1] : 0;
            switch (t.group(1)) {
            case "matrix":
                multiply(m, v.length == 6 ? v : identity());
                break;
            case "translate":
                multiply(m, translation(v0, v1));
                break;
            case "scale":
                multiply(m, new float[] {v0, 0, 0, v.length > 1 ? v1 : v0, 0, 0});
                break;
            case "rotate":
                if (v.length == 3) {
                    multiply(multiply(multiply(m, translation(v1, v[2])), rotation(v0)),
                            translation(-v1, -v[2]));
                } else {
                    multiply(m, rotation(v0));
                }
                break;
            case "skewX":
                multiply(m, new float[] {1, 0, (float) Math.tan(Math.toRadians(v0)), 1, 0, 0});
                break;
            case "skewY":
                multiply(m, new float[] {1, (float) Math.tan(Math.toRadians(v0)), 0, 1, 0, 0});
                break;
            default:
                break;
            }
        }
        return m;
    }

    static String formatMatrix(float[] m) {
        return "matrix(" + join(m, 0, 6, ",") + ")";
    }

    /** Numbers separated by spaces or commas; a malformed one is a NumberFormatException. */
    static float[] numbers(String s) {
        String t = s.trim();
        if (t.isEmpty()) {
            return new float[0];
        }
        String[] parts = t.split("[\\s,]+");
        float[] v = new float[parts.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = Float.parseFloat(parts[i]);
        }
        return v;
    }

    /** A length or number such as "12", "12.5px", "100%" (the number only); NaN if malformed. */
    static float number(String s) {
        try {
            return Float.parseFloat(s.trim().replaceFirst("(px|%)$", ""));
        } catch (RuntimeException e) {
            return Float.NaN;
        }
    }

    /** A clock value "2s", "250ms" or "2" in seconds; NaN for "indefinite" or a malformed one. */
    static float seconds(String s) {
        s = s.trim();
        if (s.endsWith("ms")) {
            return number(s.substring(0, s.length() - 2)) / 1000;
        }
        return number(s.endsWith("s") ? s.substring(0, s.length() - 1) : s);
    }

    static String format(float v) {
        return v == (int) v ? Integer.toString((int) v) : Float.toString(v);
    }

    static String join(float[] v, int from, int to, String separator) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < to; i++) {
            b.append(i > from ? separator : "").append(format(v[i]));
        }
        return b.toString();
    }

    private static final String[] COLOR_NAMES = {"black", "white", "red", "green", "blue",
        "yellow", "gray", "silver", "maroon", "purple", "fuchsia", "lime", "olive", "navy", "teal",
        "aqua"};
    private static final int[] COLOR_VALUES = {0x000000, 0xffffff, 0xff0000, 0x008000, 0x0000ff,
        0xffff00, 0x808080, 0xc0c0c0, 0x800000, 0x800080, 0xff00ff, 0x00ff00, 0x808000, 0x000080,
        0x008080, 0x00ffff};

    /** 0xRRGGBB; -1 for "none"; -2 if not a colour. */
    static int parseColor(String s) {
        s = s.trim();
        try {
            if (s.equals("none")) {
                return -1;
            }
            if (s.matches("#[0-9a-fA-F]{6}")) {
                return Integer.parseInt(s.substring(1), 16);
            }
            if (s.matches("#[0-9a-fA-F]{3}")) {
                int v = Integer.parseInt(s.substring(1), 16);
                return ((v >> 8) * 0x110000) | ((v >> 4 & 15) * 0x1100) | ((v & 15) * 0x11);
            }
            if (s.startsWith("rgb(") && s.endsWith(")")) {
                float[] v = numbers(s.substring(4, s.length() - 1));
                if (v.length == 3) {
                    return rgb(v[0], v[1], v[2]);
                }
            }
        } catch (NumberFormatException e) {
            return -2;
        }
        for (int i = 0; i < COLOR_NAMES.length; i++) {
            if (COLOR_NAMES[i].equals(s)) {
                return COLOR_VALUES[i];
            }
        }
        return -2;
    }

    static int rgb(float r, float g, float b) {
        return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    static String formatColor(int rgb) {
        return "rgb(" + (rgb >> 16 & 255) + "," + (rgb >> 8 & 255) + "," + (rgb & 255) + ")";
    }

    /** A path: segments with codes close 0, move 2, line 4, quad 10, cubic 12 and their points. */
    static final class Path {
        final List<Integer> codes = new ArrayList<>();
        final List<float[]> params = new ArrayList<>();

        void add(int code, float... p) {
            codes.add(code);
            params.add(p);
        }

        /** The bounding box of every point, control points included; null if empty. */
        float[] bounds() {
            // Curves count their control points here, so a curve's box can be larger than the
            // tight box that SVG defines for a path's geometry.
            float[] r = null;
            for (float[] p : params) {
                for (int i = 0; i + 1 < p.length; i += 2) {
                    r = union(r, new float[] {p[i], p[i + 1], 0, 0});
                }
            }
            return r;
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < codes.size(); i++) {
                b.append(i > 0 ? " " : "").append("Z M L     Q C".charAt(codes.get(i)));
                float[] p = params.get(i);
                b.append(p.length > 0 ? " " : "").append(join(p, 0, p.length, " "));
            }
            return b.toString();
        }
    }

    private static final Pattern PATH_TOKEN =
            Pattern.compile("[MmLlHhVvQqCcZz]|[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

    /** Parses path data (M L H V Q C Z, absolute and relative); null if malformed. */
    static Path parsePath(String d) {
        // The token pattern has no S or T, although SVG Tiny 1.1 path data accepts those smooth
        // curve commands; a path that uses them fails the separator check below and gives null,
        // and shapeBounds then gives no box.
        Path path = new Path();
        if (d == null) {
            return path;
        }
        List<String> tokens = new ArrayList<>();
        Matcher t = PATH_TOKEN.matcher(d);
        int end = 0;
        while (t.find()) {
            if (!d.substring(end, t.start()).matches("[\\s,]*")) {
                return null;
            }
            tokens.add(t.group());
            end = t.end();
        }
        float cx = 0, cy = 0, sx = 0, sy = 0;
        char cmd = 0;
        for (int i = 0; i < tokens.size();) {
            String tok = tokens.get(i);
            if (Character.isLetter(tok.charAt(0))) {
                cmd = tok.charAt(0);
                i++;
            } else if (cmd == 0 || cmd == 'Z' || cmd == 'z') {
                return null;
            }
            char up = Character.toUpperCase(cmd);
            boolean rel = cmd != up;
            int n = "MLHVQCZ".indexOf(up);
            int count = new int[] {2, 2, 1, 1, 4, 6, 0}[n];
            if (i + count > tokens.size()) {
                return null;
            }
            float[] p = new float[count];
            for (int k = 0; k < count; k++) {
                p[k] = Float.parseFloat(tokens.get(i + k));
                if (rel) {
                    p[k] += up == 'V' || (up != 'H' && k % 2 == 1) ? cy : cx;
                }
            }
            i += count;
            if (up == 'H' || up == 'V') {
                p = up == 'H' ? new float[] {p[0], cy} : new float[] {cx, p[0]};
                up = 'L';
            }
            if (up == 'Z') {
                path.add(0);
                cx = sx;
                cy = sy;
                continue;
            }
            path.add(up == 'M' ? 2 : up == 'L' ? 4 : up == 'Q' ? 10 : 12, p);
            cx = p[p.length - 2];
            cy = p[p.length - 1];
            if (up == 'M') {
                sx = cx;
                sy = cy;
                cmd = rel ? 'l' : 'L';
            }
        }
        return path;
    }
}
