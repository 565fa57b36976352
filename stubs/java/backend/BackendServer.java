// Replacement for the app's backend, written from the app's calls (not from any real server):
// a small HTTP server on 127.0.0.1 that answers the app's JSON operations, uploads, pictures,
// the coordinate conversion and the web pages the app opens. State lives in memory per instance.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Routes:
 * POST /ServiceOperate.svc/OPERATION (JSON body; a GET with a query string works too, for trying by hand),
 * POST /AlipayNotify.aspx (form: out_trade_no, total_fee, trade_status=TRADE_SUCCESS) → "success" once it confirms the order,
 * POST /UploadHeadImage.ashx (multipart: member_id + one file) → {"url": ".../files/NAME"},
 * GET /files/NAME, GET /img/NAME.png (generated solid-colour PNG), GET /geoconv/v1/?coords=lng,lat&from=3&to=5,
 * GET /make_money_strategy/make_money_strategy.html, /pages/NAME.html, /share/RECORD_ID, /recommend/MEMBER_ID.
 */
public class BackendServer {

    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private Ops ops;
    private String url;

    private BackendServer() {
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int port) {
        BackendServer b = new BackendServer();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        b.url = "http://127.0.0.1:" + b.server.getAddress().getPort();
        b.ops = new Ops(b.store, b.url);
        b.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS / voice code issued for the phone number, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    /** Adds count listed hot shops (copies of the seed's hot shops under new ids), for lists longer than a page. */
    public void addHotShops(int count) {
        synchronized (store) {
            List<Store.Shop> hot = new ArrayList<>();
            for (Store.Shop s : store.seed.shops) {
                if (s.hot && !s.platform) {
                    hot.add(s);
                }
            }
            for (int i = 0; i < count; i++) {
                Store.Shop c = gson.fromJson(gson.toJson(hot.get(i % hot.size())), Store.Shop.class);
                c.shop_id = "9" + store.seed.shops.size();
                c.shop_name = c.shop_name + (i + 2) + "号店";
                store.seed.shops.add(c);
                store.shops.put(c.shop_id, c);
            }
        }
    }

    /** Sets a field of the seed's shop or card template with that id, for a test's case that the seed lacks. */
    public void change(String id, String field, String value) {
        synchronized (store) {
            Object row = store.shops.containsKey(id) ? store.shops.get(id) : store.templates.get(id);
            try {
                java.lang.reflect.Field f = row.getClass().getDeclaredField(field);
                f.setAccessible(true);
                f.set(row, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(id + "." + field, e);
            }
        }
    }

    /** Drops the seed's shop categories, so that the category list comes back empty. */
    public void dropCategories() {
        synchronized (store) {
            store.seed.categories.clear();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer b = start(port);
        System.out.println(b.getUrl());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/ServiceOperate.svc/")) {
                operation(ex, path.substring("/ServiceOperate.svc/".length()), body);
            } else if (path.equals("/AlipayNotify.aspx")) {
                alipayNotify(ex, query(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/UploadHeadImage.ashx")) {
                upload(ex, body);
            } else if (path.startsWith("/files/")) {
                file(ex, decode(path.substring("/files/".length())));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(decode(path.substring("/img/".length()))));
            } else if (path.startsWith("/geoconv/v1")) {
                json(ex, 200, geoconv(query(ex.getRequestURI().getRawQuery())));
            } else if (path.equals("/make_money_strategy/make_money_strategy.html")) {
                page(ex, "make_money_strategy");
            } else if (path.startsWith("/pages/") && path.endsWith(".html")) {
                page(ex, decode(path.substring("/pages/".length(), path.length() - ".html".length())));
            } else if (path.startsWith("/share/")) {
                html(ex, sharePage(decode(path.substring("/share/".length()))));
            } else if (path.startsWith("/recommend/")) {
                html(ex, recommendPage(decode(path.substring("/recommend/".length()))));
            } else if (path.equals("/")) {
                html(ex, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>backend</title></head><body>"
                        + "<p>Replacement backend. Operations: " + String.join(", ", Ops.OPERATIONS) + "</p></body></html>");
            } else {
                json(ex, 404, Ops.result("4040", "找不到: " + path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, Ops.result("5000", "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    private void operation(HttpExchange ex, String op, byte[] body) throws IOException {
        JsonObject q;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty() && ex.getRequestURI().getRawQuery() != null) {
            q = new JsonObject();
            for (Map.Entry<String, String> e : query(ex.getRequestURI().getRawQuery()).entrySet()) {
                q.addProperty(e.getKey(), e.getValue());
            }
        } else {
            try {
                JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                q = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException bad) {
                json(ex, 200, Ops.fail("请求格式错误"));
                return;
            }
        }
        Map<String, Object> reply;
        synchronized (store) {
            reply = ops.call(op, q);
        }
        if (reply == null) {
            json(ex, 404, Ops.result("4040", "没有这个接口: " + op));
        } else {
            json(ex, 200, reply);
        }
    }

    // ---- Alipay's payment notice to MyAliPay.NOTIFY_URL ----

    /** A paid notice confirms the order as ConfirmBuyCard does; an unknown or confirmed order is ignored. */
    private void alipayNotify(HttpExchange ex, Map<String, String> form) throws IOException {
        boolean confirmed = false;
        if ("TRADE_SUCCESS".equals(form.get("trade_status"))) {
            JsonObject q = new JsonObject();
            q.addProperty("order_number", form.get("out_trade_no"));
            synchronized (store) {
                confirmed = Ops.OK.equals(ops.call("ConfirmBuyCard", q).get("status"));
            }
        }
        send(ex, 200, "text/plain; charset=utf-8", (confirmed ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
    }

    // ---- uploads ----

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new LinkedHashMap<>();
        List<Part> files = new ArrayList<>();
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, boundary(type), fields, files);
        }
        if (files.isEmpty()) {
            json(ex, 200, Ops.fail("没有收到上传的文件"));
            return;
        }
        Part f = files.get(0);
        String fileUrl;
        synchronized (store) {
            Store.Upload u = new Store.Upload();
            u.name = store.uploadName(extension(f.filename, f.contentType));
            u.contentType = f.contentType != null ? f.contentType : contentType(u.name);
            u.data = f.data;
            store.uploads.put(u.name, u);
            fileUrl = url + "/files/" + u.name;
            Store.Member m = store.members.get(fields.getOrDefault("member_id", ""));
            if (m != null) {
                // The head image and the article pictures share this endpoint; a picture later added to
                // an article through AddArticlePicture stops counting as a head image.
                m.headUploads.add(fileUrl);
                m.headImage = fileUrl;
            }
        }
        Map<String, Object> r = Ops.ok("上传成功");
        r.put("url", fileUrl);
        json(ex, 200, r);
    }

    private void file(HttpExchange ex, String name) throws IOException {
        Store.Upload u;
        synchronized (store) {
            u = store.uploads.get(name);
        }
        if (u == null) {
            json(ex, 404, Ops.result("4040", "文件不存在"));
        } else {
            send(ex, 200, u.contentType, u.data);
        }
    }

    static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, List<Part> files) {
        if (boundary.isEmpty()) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;                                  // closing delimiter
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            } else if (start < body.length && body[start] == '\n') {
                start += 1;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int skip = 4;
            if (headerEnd < 0 || headerEnd > end) {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                skip = 2;
            }
            if (headerEnd >= 0 && headerEnd <= end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, Math.min(headerEnd + skip, end), end);
                Part p = new Part();
                for (String line : headers.split("\r?\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        p.name = param(line, "name");
                        p.filename = param(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                p.data = data;
                if (p.filename != null) {
                    files.add(p);
                } else if (p.name != null) {
                    fields.put(p.name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String extension(String filename, String contentType) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            if (dot >= 0 && filename.length() - dot <= 6 && filename.substring(dot + 1).matches("[A-Za-z0-9]+")) {
                return filename.substring(dot).toLowerCase();
            }
        }
        if (contentType != null && contentType.contains("png")) {
            return ".png";
        }
        return ".jpg";
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    // ---- generated pictures ----

    private static final int[][] PALETTE = {
            {0xE5, 0x39, 0x35}, {0x1E, 0x88, 0xE5}, {0x43, 0xA0, 0x47}, {0xFB, 0x8C, 0x00}, {0x8E, 0x24, 0xAA},
            {0x00, 0x89, 0x7B}, {0xF4, 0x51, 0x1E}, {0x39, 0x49, 0xAB}, {0xC0, 0xCA, 0x33}, {0x6D, 0x4C, 0x41}};

    private synchronized byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            int[] c = PALETTE[Math.floorMod(n.hashCode(), PALETTE.length)];
            return png(64, 64, c[0], c[1], c[2]);
        });
    }

    /** A solid-colour RGB PNG built from bytes: signature, IHDR, one zlib IDAT, IEND. */
    static byte[] png(int w, int h, int r, int g, int b) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;                               // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {(byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
                (byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }

    // ---- coordinate conversion (model GetGpsModel: status int, result [{x, y}]) ----

    private static Map<String, Object> geoconv(Map<String, String> q) {
        Map<String, Object> r = new LinkedHashMap<>();
        // Any ak parameter is ignored here, while the public coordinate conversion service whose
        // route this answers rejects a request that lacks a valid access key.
        String from = q.getOrDefault("from", "1");
        String to = q.getOrDefault("to", "5");
        if (!from.matches("[1-8]")) {
            r.put("status", 21);
            r.put("message", "from非法");
            r.put("result", new ArrayList<>());
            return r;
        }
        if (!to.matches("[3-6]")) {
            r.put("status", 22);
            r.put("message", "to非法");
            r.put("result", new ArrayList<>());
            return r;
        }
        List<Object> result = new ArrayList<>();
        String coords = q.getOrDefault("coords", "");
        String[] pairs = coords.isEmpty() ? new String[0] : coords.split(";");
        if (pairs.length == 0 || pairs.length > 100) {
            r.put("status", pairs.length == 0 ? 24 : 25);
            r.put("message", pairs.length == 0 ? "coords格式非法" : "coords个数非法");
            r.put("result", result);
            return r;
        }
        for (String pair : pairs) {
            String[] xy = pair.split(",");
            double x, y;
            try {
                x = Double.parseDouble(xy[0].trim());
                y = Double.parseDouble(xy[1].trim());
            } catch (RuntimeException e) {
                r.put("status", 24);
                r.put("message", "coords格式非法");
                r.put("result", new ArrayList<>());
                return r;
            }
            double[] p = {x, y};
            if ("1".equals(from) && !"1".equals(to)) {
                p = wgsToGcj(p[0], p[1]);
            }
            if ("5".equals(to) && ("1".equals(from) || "3".equals(from))) {
                p = gcjToBd(p[0], p[1]);
            }
            Map<String, Object> pt = new LinkedHashMap<>();
            pt.put("x", p[0]);
            pt.put("y", p[1]);
            result.add(pt);
        }
        r.put("status", 0);
        r.put("result", result);
        return r;
    }

    private static double[] gcjToBd(double lng, double lat) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    private static double[] wgsToGcj(double lng, double lat) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lng, lat};              // outside China: unchanged
        }
        double a = 6378245.0, ee = 0.00669342162296594323;
        double dLat = tLat(lng - 105.0, lat - 35.0), dLng = tLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI, magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lng + dLng, lat + dLat};
    }

    private static double tLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }

    private static double tLng(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }

    // ---- pages ----

    private void page(HttpExchange ex, String name) throws IOException {
        String html = store.seed.pages.get(name);
        if (html == null) {
            send(ex, 404, "text/html; charset=utf-8", page("页面不存在", "<p>页面不存在</p>").getBytes(StandardCharsets.UTF_8));
        } else {
            html(ex, html);
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String sharePage(String recordId) {
        synchronized (store) {
            Store.Record r = store.records.get(recordId);
            if (r == null) {
                return page("分享不存在", "<p>分享不存在或已失效</p>");
            }
            Store.Card c = store.cards.get(r.cardId);
            Store.Template t = store.template(c);
            Store.Shop s = store.shopOf(t);
            Store.Member owner = store.members.get(r.ownerId);
            String unit = "20".equals(t.units) ? "次" : "元";
            String what = "60".equals(r.type) ? "赠送" : "共享";
            return page(what + "卡片", "<h2>" + esc(owner == null ? "好友" : owner.nickName) + what + "给你的卡片</h2>"
                    + "<p>" + esc(s == null ? "" : s.shop_name) + " " + esc(t.card_template_name) + "</p>"
                    + ("60".equals(r.type) ? "<p>每张" + Ops.fmt(r.single) + unit + "，共" + r.number + "张</p>" : "")
                    + "<p>还剩" + Math.max(0, r.remaining()) + "份，登录应用即可领取（记录号 " + esc(r.id) + "）。</p>");
        }
    }

    private String recommendPage(String memberId) {
        synchronized (store) {
            Store.Member m = store.members.get(memberId);
            return page("推荐", "<h2>" + esc(m == null ? "好友" : m.nickName) + "推荐你使用</h2>"
                    + "<p>注册即送新人礼包；领取好友分享的卡片更有惊喜。</p>");
        }
    }

    // ---- plumbing ----

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String p : raw.split("&")) {
            int eq = p.indexOf('=');
            String k = eq < 0 ? p : p.substring(0, eq), v = eq < 0 ? "" : p.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void html(HttpExchange ex, String html) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }
}
