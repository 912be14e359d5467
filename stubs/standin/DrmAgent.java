// Stand-in for the phone's OMA DRM 1.0 agent (the engine behind the standin.*Natives of com.lge.drm
// and javax.microedition.drm): parses DRM messages and DCF headers, gives out handles, keeps the rights state.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

final class DrmAgent {

    static final String MESSAGE = "application/vnd.oma.drm.message";
    static final String CONTENT = "application/vnd.oma.drm.content";
    static final String RIGHTS = "application/vnd.oma.drm.rights+xml";

    /** Rights elements by action code (DRMUtil.actionMap). */
    static final List<String> ACTIONS = Arrays.asList("play", "display", "execute", "print");

    /** The header feeding each slot of DRMProperty.getPropImmutable's array; slots 1 and 5 are type and id. */
    private static final String[] PROPS = {"Content-Author", null, "Content-Copyright", "Content-Description",
        "Icon-URI", null, "Content-Info-URI", null, "Content-Preview", "Rights-Issuer", "Content-Name",
        "Content-URI", "Content-Vendor", "Content-Version"};

    /** The agent's data folder, as DRMUtil.CONTENT_PATH names it. */
    static final File DIR = new File("bin/LGDRMDB");

    /** Rights state by content id: one entry "action,count,start,end,interval,firstUse" a right. */
    private static final File STORE = new File(DIR, "rights.properties");

    private static Properties store;

    private static final Map<Integer, Box> handles = new HashMap<>();

    private static int nextHandle = 1;

    private DrmAgent() {
    }

    /** A right: its action code and constraints (count -1, dates and interval 0: none; dates in ms). */
    static final class Right {
        int action;
        long count = -1, start, end, interval, first;

        Right(int action) {
            this.action = action;
        }

        boolean valid() {
            long now = System.currentTimeMillis();
            return count != 0 && (start == 0 || now >= start) && (end == 0 || now <= end)
                    && (interval == 0 || first == 0 || now <= first + interval * 1000);
        }

        /** The constraint flags in RightsHandler's order: count, start, end, start/end interval. */
        int[] flags() {
            return new int[] {count >= 0 ? 1 : 0, start > 0 ? 1 : 0, end > 0 ? 1 : 0,
                interval > 0 ? 1 : 0, interval > 0 && first > 0 ? 1 : 0};
        }

        int constraints() {
            int n = 0;
            for (int f : flags()) {
                n += f;
            }
            return n;
        }
    }

    /** A parsed container: a DRM message (type 0 forward lock, 1 combined) or a DCF (type 2). */
    static final class Box {
        byte[] raw;
        String path;
        int type;
        String mime = "";
        String id = "";
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] data;
        long length;
        List<Right> parsed;
    }

    // ---- parsing

    /** The container in buf[off, off + len), or null if it is neither a DM nor a DCF. */
    static Box parse(byte[] buf, int off, int len) {
        try {
            byte[] raw = Arrays.copyOfRange(buf, off, off + len);
            Box b = raw.length > 3 && raw[0] == 1 ? parseDcf(raw) : parseDm(raw);
            if (b != null) {
                b.raw = raw;
                if (b.type == 1 && !store().containsKey(b.id)) {
                    save(b.id, b.parsed);
                }
            }
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    /** The container in the file at path, or null. */
    static Box read(String path) {
        try {
            byte[] raw = Files.readAllBytes(Paths.get(path));
            Box b = parse(raw, 0, raw.length);
            if (b != null) {
                b.path = path;
            }
            return b;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * No data is kept for a DCF, so plaintext reads of one return nothing and it holds no rights
     * here. An OMA DRM 1.0 agent decrypts a DCF's data with the key from its rights object.
     */
    private static Box parseDcf(byte[] raw) {
        Box b = new Box();
        int p = 3;
        b.mime = new String(raw, p, raw[1] & 0xff, StandardCharsets.ISO_8859_1);
        p += raw[1] & 0xff;
        b.id = new String(raw, p, raw[2] & 0xff, StandardCharsets.ISO_8859_1);
        int[] at = {p + (raw[2] & 0xff)};
        int headersLen = (int) uintvar(raw, at);
        long dataLen = uintvar(raw, at);
        if (b.mime.isEmpty() || at[0] + headersLen + dataLen != raw.length) {
            return null;
        }
        for (String line : new String(raw, at[0], headersLen, StandardCharsets.UTF_8).split("\r?\n")) {
            header(line, b.headers);
        }
        b.type = 2;
        String enc = b.headers.getOrDefault("Encryption-Method", "");
        int i = enc.indexOf("plaintextlen=");
        b.length = i < 0 ? dataLen : Long.parseLong(enc.substring(i + 13).split(";")[0].trim());
        return b;
    }

    private static long uintvar(byte[] raw, int[] at) {
        long v = 0;
        int c;
        do {
            c = raw[at[0]++];
            v = (v << 7) | (c & 0x7f);
        } while ((c & 0x80) != 0);
        return v;
    }

    private static void header(String line, Map<String, String> headers) {
        int c = line.indexOf(':');
        if (c > 0) {
            headers.put(line.substring(0, c).trim(), line.substring(c + 1).trim());
        }
    }

    private static Box parseDm(byte[] raw) throws Exception {
        int p = indexOf(raw, "\n".getBytes(), 0) + 1;
        String first = new String(raw, 0, Math.max(p, 0), StandardCharsets.ISO_8859_1).trim();
        if (p <= 0 || !first.startsWith("--") || first.length() < 3) {
            return null;
        }
        byte[] delim = ("\n" + first).getBytes(StandardCharsets.ISO_8859_1);
        Box b = new Box();
        String uid = null;
        while (true) {
            int end = indexOf(raw, delim, p);
            if (end < 0) {
                return null;
            }
            // part headers, a blank line, the body
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            int q = p;
            String line;
            do {
                int n = indexOf(raw, "\n".getBytes(), q);
                if (n < 0 || n > end) {
                    return null;
                }
                line = new String(raw, q, n - q, StandardCharsets.UTF_8).trim();
                header(line, headers);
                q = n + 1;
            } while (!line.isEmpty());
            byte[] body = Arrays.copyOfRange(raw, Math.min(q, end), end > q && raw[end - 1] == '\r' ? end - 1 : end);
            if ("base64".equalsIgnoreCase(headers.get("Content-Transfer-Encoding"))) {
                body = Base64.getMimeDecoder().decode(body);
            }
            String type = headers.getOrDefault("Content-Type", "").split(";")[0].trim();
            if (type.equalsIgnoreCase(RIGHTS)) {
                b.type = 1;
                String[] uidOut = new String[1];
                b.parsed = parseRights(body, uidOut);
                uid = uidOut[0];
            } else if (b.data == null && !type.isEmpty()) {
                b.data = body;
                b.mime = type;
                b.headers = headers;
            }
            p = end + delim.length;
            if (p + 1 < raw.length && raw[p] == '-' && raw[p + 1] == '-') {
                break;
            }
            p = indexOf(raw, "\n".getBytes(), p) + 1;
            if (p <= 0) {
                return null;
            }
        }
        if (b.data == null || (b.type == 1 && uid == null)) {
            return null;
        }
        b.id = uid != null ? uid : b.headers.getOrDefault("Content-ID", "").replaceAll("^<|>$", "");
        b.length = b.data.length;
        return b;
    }

    private static int indexOf(byte[] a, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (a[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The rights of an OMA REL 1.0 rights object; uid[0] gets the asset's content id. */
    private static List<Right> parseRights(byte[] xml, String[] uid) throws Exception {
        KXmlParser parser = new KXmlParser();
        parser.setInput(new ByteArrayInputStream(xml), null);
        List<Right> rights = new ArrayList<>();
        Right r = null;
        boolean asset = false;
        String tag = "";
        for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
            if (ev == XmlPullParser.START_TAG) {
                tag = parser.getName().substring(parser.getName().indexOf(':') + 1);
                asset |= tag.equals("asset");
                int action = ACTIONS.indexOf(tag);
                if (action >= 0 && ids(rights, action).length == 0) {
                    rights.add(r = new Right(action));
                }
            } else if (ev == XmlPullParser.END_TAG) {
                tag = parser.getName().substring(parser.getName().indexOf(':') + 1);
                asset &= !tag.equals("asset");
                if (ACTIONS.contains(tag)) {
                    r = null;
                }
                tag = "";
            } else if (ev == XmlPullParser.TEXT && !parser.isWhitespace()) {
                String v = parser.getText().trim();
                if (asset && tag.equals("uid")) {
                    uid[0] = v;
                } else if (r != null && tag.equals("count")) {
                    r.count = Long.parseLong(v);
                } else if (r != null && tag.equals("start")) {
                    r.start = date(v);
                } else if (r != null && tag.equals("end")) {
                    r.end = date(v);
                } else if (r != null && tag.equals("interval")) {
                    r.interval = period(v);
                }
            }
        }
        return rights;
    }

    /** YYYY-MM-DDThh:mm:ss in the default time zone, or in UTC with a trailing Z. */
    private static long date(String v) {
        String[] f = v.replace("Z", "").split("[-T:]");
        return LocalDateTime.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]))
                .atZone(v.endsWith("Z") ? ZoneOffset.UTC : ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** PnYnMnDTnHnMnS in seconds. */
    private static long period(String v) {
        long s = 0;
        long n = 0;
        boolean time = false;
        for (char c : v.toCharArray()) {
            if (Character.isDigit(c)) {
                n = n * 10 + c - '0';
                continue;
            }
            time |= c == 'T';
            s += n * (c == 'Y' ? 31536000 : c == 'M' ? (time ? 60 : 2592000) : c == 'D' ? 86400
                    : c == 'H' ? 3600 : c == 'S' ? 1 : 0);
            n = 0;
        }
        return s;
    }

    // ---- the rights store

    private static Properties store() {
        if (store == null) {
            store = new Properties();
            try (InputStream in = new FileInputStream(STORE)) {
                store.load(in);
            } catch (IOException e) {
                // no state yet
            }
        }
        return store;
    }

    private static void save(String id, List<Right> rights) {
        StringBuilder s = new StringBuilder();
        for (Right r : rights) {
            s.append(r.action).append(',').append(r.count).append(',').append(r.start).append(',')
                    .append(r.end).append(',').append(r.interval).append(',').append(r.first).append(';');
        }
        store().setProperty(id, s.toString());
        DIR.mkdirs();
        try (OutputStream out = new FileOutputStream(STORE)) {
            store.store(out, "DRM rights state");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The container's rights as the store holds them: forward lock only Forward (4), a DCF or no container none. */
    static List<Right> rights(Box b) {
        List<Right> rights = new ArrayList<>();
        if (b == null) {
            return rights;
        } else if (b.type == 0) {
            rights.add(new Right(4));
        } else if (b.type == 1) {
            for (String e : store().getProperty(b.id, "").split(";")) {
                if (!e.isEmpty()) {
                    String[] f = e.split(",");
                    Right r = new Right(Integer.parseInt(f[0]));
                    r.count = Long.parseLong(f[1]);
                    r.start = Long.parseLong(f[2]);
                    r.end = Long.parseLong(f[3]);
                    r.interval = Long.parseLong(f[4]);
                    r.first = Long.parseLong(f[5]);
                    rights.add(r);
                }
            }
        }
        return rights;
    }

    static Right right(Box b, int action) {
        for (Right r : rights(b)) {
            if (r.action == action) {
                return r;
            }
        }
        return null;
    }

    /** The ids of the rights for action (-1: all), valid or not. */
    static int[] ids(List<Right> rights, int action) {
        return rights.stream().filter(r -> action == -1 || r.action == action).mapToInt(r -> r.action).toArray();
    }

    static int[] valid(Box b) {
        return rights(b).stream().filter(Right::valid).mapToInt(r -> r.action).toArray();
    }

    /** Uses the right for action once: 1 if it was valid (count taken, interval started), else 0. */
    static int use(Box b, int action) {
        List<Right> rights = rights(b);
        for (Right r : rights) {
            if (r.action == action && r.valid()) {
                if (b.type == 1) {
                    r.count = r.count > 0 ? r.count - 1 : r.count;
                    r.first = r.interval > 0 && r.first == 0 ? System.currentTimeMillis() : r.first;
                    save(b.id, rights);
                }
                return 1;
            }
        }
        return 0;
    }

    /** 1 if b holds a valid right for the action (kind 1) or a right with that constraint type (kind 2). */
    static int filter(Box b, int what, int kind) {
        for (Right r : rights(b)) {
            int[] f = r.flags();
            if (kind == 1 ? r.action == what && r.valid() : what == 1 ? f[0] == 1 : what == 2 && f[1] + f[2] > 0) {
                return 1;
            }
        }
        return 0;
    }

    static int mime(Box b, String[] out) {
        if (b == null) {
            return 0;
        }
        out[0] = b.mime;
        return b.mime.length();
    }

    /** Fills dt in the order DRMProperty.getPropImmutable reads it. */
    static void props(Box b, String[] dt) {
        for (int i = 0; i < dt.length && i < PROPS.length; i++) {
            dt[i] = i == 1 ? b.mime : i == 5 ? b.id : PROPS[i] == null ? "" : b.headers.getOrDefault(PROPS[i], "");
        }
    }

    // ---- handles and files

    static synchronized int open(Box b) {
        if (b == null) {
            return 0;
        }
        handles.put(nextHandle, b);
        return nextHandle++;
    }

    static synchronized Box box(int h) {
        return handles.get(h);
    }

    static synchronized int close(int h) {
        return handles.remove(h) != null ? 1 : 0;
    }

    static int write(String path, byte[] data) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return 1;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Writes b's container to dst; move removes the file it came from. */
    static int write(Box b, String dst, boolean move) {
        int result = write(dst, b.raw);
        if (result == 1 && move && b.path != null && !new File(b.path).getAbsoluteFile().equals(new File(dst).getAbsoluteFile())) {
            new File(b.path).delete();
        }
        return result;
    }

    /** Writes a combined-delivery DM at dcf from the staged content file and rights entries such as
     * "display,3,S,2027-1-31T00:00:00Z" (name, count or C, start or S, end or E); 0 on success. */
    static int create(String dcf, String contId, String staged, String type, String[] entries) {
        StringBuilder rightsXml = new StringBuilder("<o-ex:rights xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\""
                + " xmlns:o-dd=\"http://odrl.net/1.1/ODRL-DD\"><o-ex:context><o-dd:version>1.0</o-dd:version>"
                + "</o-ex:context><o-ex:agreement><o-ex:asset><o-ex:context><o-dd:uid>");
        rightsXml.append(contId.replace("&", "&amp;").replace("<", "&lt;"));
        rightsXml.append("</o-dd:uid></o-ex:context></o-ex:asset><o-ex:permission>");
        for (String e : entries) {
            String[] f = e.split(",");
            rightsXml.append("<o-dd:").append(f[0]).append("><o-ex:constraint>");
            rightsXml.append(f[1].equals("C") ? "" : "<o-dd:count>" + f[1] + "</o-dd:count>");
            if (!f[2].equals("S") || !f[3].equals("E")) {
                rightsXml.append("<o-dd:datetime>").append(f[2].equals("S") ? "" : "<o-dd:start>" + f[2] + "</o-dd:start>");
                rightsXml.append(f[3].equals("E") ? "" : "<o-dd:end>" + f[3] + "</o-dd:end>").append("</o-dd:datetime>");
            }
            rightsXml.append("</o-ex:constraint></o-dd:").append(f[0]).append('>');
        }
        rightsXml.append("</o-ex:permission></o-ex:agreement></o-ex:rights>");
        String boundary = "--lgdrm" + Long.toHexString(System.nanoTime());
        try (ByteArrayOutputStream dm = new ByteArrayOutputStream()) {
            dm.write((boundary + "\r\nContent-Type: " + RIGHTS + "\r\nContent-Transfer-Encoding: binary\r\n\r\n"
                    + rightsXml + "\r\n" + boundary + "\r\nContent-Type: " + type + "\r\nContent-ID: <" + contId
                    + ">\r\nContent-Transfer-Encoding: binary\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            dm.write(Files.readAllBytes(Paths.get(staged)));
            dm.write(("\r\n" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            if (write(dcf, dm.toByteArray()) != 1) {
                return -1;
            }
            new File(staged).delete();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
