/*
 * Stand-in for the app's web service (the .example hosts in the code: service, sync-server,
 * appserver, account, rules-server, rank, rank-service, media, avatar), which can't be had. It is a
 * small working server on the JDK's com.sun.net.httpserver that answers by path, whatever the host:
 * the app's HTTP client (app.launch.HttpClient) sends every request here when the system property
 * cleaner.server is set (e.g. -Dcleaner.server=http://127.0.0.1:8765).
 *
 * Start: java -cp <classes> server.AppServer 8765 [data-folder]
 * With a data folder, what it keeps (rules, rank entries, sync records, member-recovery records) is
 * saved there and read back at the next start; without one it is kept in memory only.
 *
 * What it does:
 *  - /rule/rule.php and /important/rule.php: ruletype=getrules serves the junk (rule/) or important
 *    (important/) rules, PayloadParser-encoded, as FetchRulesRunnable's callbacks read them;
 *    ruletype=postrules keeps a posted rule (packetName, path, description, author, id); ruletype=
 *    Getmemberrecovery lists the member-recovery records (members.txt in the data folder, lines
 *    "id=<account id><TAB>kind=年费" or "kind=永久", optionally "<TAB>name=…<TAB>info=…"; none
 *    otherwise: nothing the app sends adds one); ruletype=Getmembers answers the members list from
 *    the same records, as membersActivity reads it.
 *  - /rank/post.php keeps a device's cleaned size (its encoded key), /rank/i.php answers the
 *    cleaned-size rank list with the asker's place, /rank/rulerank.php the rule-contribution rank.
 *  - /weixinlogin/sycn.php keeps the device's membership sync record; /sycn/upload.php and
 *    /sycn/download.php keep and hand back the sync screen's record (the user's rules and marks).
 *  - /app/apps.ini, /app/icon/*.png, /app/private.html, /app/music/**.mp3 (a second of silence),
 *    and avatar pictures (any other *.png, or a path ending in /132).
 *  - Sign-in and payment stay refused: /weixinlogin/index.php answers no membership (null, as for an unknown account),
 *    /weixinlogin/imei.php answers 0, /pay/unifiedorder answers FAIL.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class AppServer {

    /** Rule type numbers as the app keeps them (database.rule): 0 important, 1 junk. */
    public static final int IMPORTANT = 0;
    public static final int JUNK = 1;

    /** The rule sets served before anyone posts: {package, path, description}. */
    static final String[][] JUNK_RULES = {
            {"com.tencent.mm", "/storage/emulated/0/tencent/MicroMsg/xlog", "微信日志"},
            {"com.tencent.mm", "/storage/emulated/0/Android/data/com.tencent.mm/cache", "微信缓存"},
            {"com.tencent.mobileqq", "/storage/emulated/0/tencent/MobileQQ/log", "QQ日志"},
            {"com.tencent.mobileqq", "/storage/emulated/0/Android/data/com.tencent.mobileqq/cache", "QQ缓存"},
            {"com.ss.android.ugc.aweme", "/storage/emulated/0/Android/data/com.ss.android.ugc.aweme/cache", "抖音缓存"},
            {"com.taobao.taobao", "/storage/emulated/0/Android/data/com.taobao.taobao/cache", "淘宝缓存"},
            {"com.sina.weibo", "/storage/emulated/0/Android/data/com.sina.weibo/cache", "微博缓存"},
            {"tv.danmaku.bili", "/storage/emulated/0/Android/data/tv.danmaku.bili/cache", "哔哩哔哩缓存"},
            {"", "/storage/emulated/0/DCIM/.thumbnails", "相册缩略图"},
            {"", "/storage/emulated/0/Android/data/com.android.browser/cache", "浏览器缓存"},
    };
    static final String[][] IMPORTANT_RULES = {
            {"", "/storage/emulated/0/DCIM/Camera", "相机照片"},
            {"", "/storage/emulated/0/Pictures/Screenshots", "屏幕截图"},
            {"com.tencent.mm", "/storage/emulated/0/Download/WeiXin", "微信下载的文件"},
            {"com.tencent.mm", "/storage/emulated/0/Pictures/WeiXin", "微信保存的图片"},
            {"com.tencent.mobileqq", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv", "QQ接收的文件"},
            {"", "/storage/emulated/0/Documents", "文档"},
            {"", "/storage/emulated/0/Music", "音乐"},
            {"", "/storage/emulated/0/Movies", "视频"},
            {"", "/storage/emulated/0/Recordings", "录音"},
    };
    static final String SEED_AUTHOR = "官方";
    static final String DEFAULT_AVATAR = "https://avatar.example/default/132";

    final Records rules;
    final Records ranks;
    final Records vipSyncs;
    final Records syncs;
    final Records members;
    HttpServer http;

    public AppServer(File dataFolder) throws IOException {
        rules = new Records(dataFolder, "rules.txt");
        ranks = new Records(dataFolder, "ranks.txt");
        vipSyncs = new Records(dataFolder, "vipsync.txt");
        syncs = new Records(dataFolder, "sync.txt");
        members = new Records(dataFolder, "members.txt");
        if (rules.all().isEmpty()) {
            long now = System.currentTimeMillis();
            for (String[] r : JUNK_RULES) {
                rules.add(rule(JUNK, r[0], r[1], r[2], SEED_AUTHOR, "", now));
            }
            for (String[] r : IMPORTANT_RULES) {
                rules.add(rule(IMPORTANT, r[0], r[1], r[2], SEED_AUTHOR, "", now));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = args.length > 1 ? new File(args[1]) : null;
        AppServer server = new AppServer(data);
        server.start(port);
        System.out.println("AppServer listening on http://127.0.0.1:" + server.port()
                + (data == null ? " (kept in memory)" : " (kept in " + data.getPath() + ")"));
    }

    /** Starts listening on 127.0.0.1 at port (0: any free port). */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- routing

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                params.putAll(query(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            if (path.endsWith("/rule.php")) {
                ruleService(exchange, path.startsWith("/important/") ? IMPORTANT : JUNK, params);
            } else if (path.equals("/rank/post.php")) {
                text(exchange, 200, rankPost(params));
            } else if (path.equals("/rank/i.php")) {
                text(exchange, 200, rankList(params.getOrDefault("id", "")));
            } else if (path.equals("/rank/rulerank.php")) {
                text(exchange, 200, ruleRank());
            } else if (path.equals("/weixinlogin/sycn.php")) {
                text(exchange, 200, vipSync(params));
            } else if (path.equals("/weixinlogin/index.php")) {
                // Sign-in is refused: no membership is known for any id.
                text(exchange, 200, "null");
            } else if (path.equals("/weixinlogin/imei.php")) {
                // No membership time for any device.
                text(exchange, 200, "0");
            } else if (path.equals("/pay/unifiedorder")) {
                // Payment is refused: no order is made.
                send(exchange, 200, "text/xml; charset=utf-8", ("<xml><return_code><![CDATA[FAIL]]></return_code>"
                        + "<return_msg><![CDATA[支付未开通]]></return_msg></xml>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sycn/upload.php")) {
                text(exchange, 200, syncUpload(params));
            } else if (path.equals("/sycn/download.php")) {
                text(exchange, 200, syncDownload(params.getOrDefault("id", "")));
            } else if (path.equals("/app/apps.ini")) {
                text(exchange, 200, appsIni());
            } else if (path.equals("/app/private.html")) {
                send(exchange, 200, "text/html; charset=utf-8", privacyPage().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/app/music/") && path.endsWith(".mp3")) {
                send(exchange, 200, "audio/mpeg", silentMp3(1));
            } else if (path.startsWith("/app/icon/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(new Color(0x1976D2), 192));
            } else if (path.endsWith(".png") || path.endsWith("/132")) {
                send(exchange, 200, "image/png", png(new Color(0x90A4AE), 132));
            } else {
                text(exchange, 404, "error: 没有这个地址 " + path);
            }
        } catch (RuntimeException e) {
            text(exchange, 500, "error: " + e);
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- rules

    static Map<String, String> rule(int type, String pkg, String path, String description, String author, String id, long time) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("type", String.valueOf(type));
        r.put("packetName", pkg);
        r.put("path", path);
        r.put("description", description);
        r.put("author", author);
        r.put("id", id);
        r.put("time", String.valueOf(time));
        return r;
    }

    void ruleService(HttpExchange exchange, int type, Map<String, String> params) throws IOException {
        String ruletype = params.getOrDefault("ruletype", "");
        if (ruletype.equalsIgnoreCase("getrules")) {
            text(exchange, 200, encode(rulesText(type)));
        } else if (ruletype.equalsIgnoreCase("postrules")) {
            text(exchange, 200, postRule(type, params));
        } else if (ruletype.equalsIgnoreCase("Getmemberrecovery")) {
            StringBuilder list = new StringBuilder();
            for (Map<String, String> m : members.all()) {
                list.append(m.getOrDefault("id", "")).append(' ').append(m.getOrDefault("kind", "")).append('\n');
            }
            text(exchange, 200, list.toString());
        } else if (ruletype.equalsIgnoreCase("Getmembers")) {
            text(exchange, 200, membersText());
        } else {
            text(exchange, 400, "error: 未知的 ruletype " + ruletype);
        }
    }

    /**
     * The members list as membersActivity reads it: one entry per member record, each
     * "<name>…<name><info>…<info><type>…<type><number>…<number>", joined by "|". The name is the
     * record's name (else its account id), the type its kind (年费/永久), the number its place in
     * the list and the info the record's note; with no members the answer is empty.
     */
    String membersText() {
        StringBuilder out = new StringBuilder();
        List<Map<String, String>> all = members.all();
        for (int i = 0; i < all.size(); i++) {
            Map<String, String> m = all.get(i);
            String name = m.getOrDefault("name", "");
            out.append("<name>").append(clean(name.isEmpty() ? m.getOrDefault("id", "") : name)).append("<name>")
                    .append("<info>").append(clean(m.getOrDefault("info", ""))).append("<info>")
                    .append("<type>").append(clean(m.getOrDefault("kind", ""))).append("<type>")
                    .append("<number>").append(i + 1).append("<number>")
                    .append('|');
        }
        return out.toString();
    }

    /** The kept rules of one type, each "<name>…<name><packetName>…<packetName><path>…<path><description>…<description><author>…<author>", joined by "|". */
    String rulesText(int type) {
        StringBuilder out = new StringBuilder();
        for (Map<String, String> r : rules.all()) {
            if (!r.get("type").equals(String.valueOf(type))) {
                continue;
            }
            out.append("<name>").append(r.get("description")).append("<name>")
                    .append("<packetName>").append(r.get("packetName")).append("<packetName>")
                    .append("<path>").append(r.get("path")).append("<path>")
                    .append("<description>").append(r.get("description")).append("<description>")
                    .append("<author>").append(r.get("author")).append("<author>")
                    .append('|');
        }
        return out.toString();
    }

    /** Keeps a posted rule (replacing a kept rule of the same type and path). */
    String postRule(int type, Map<String, String> params) {
        String path = params.getOrDefault("path", "").trim();
        String description = params.getOrDefault("description", "").trim();
        if (path.isEmpty() || description.isEmpty() || path.contains("<") || description.contains("<")
                || path.contains("|") || description.contains("|")) {
            return "error: 路径和描述不能为空，也不能含有 < 或 |";
        }
        String author = params.getOrDefault("author", "").trim();
        rules.removeIf(r -> r.get("type").equals(String.valueOf(type)) && r.get("path").equals(path));
        rules.add(rule(type, params.getOrDefault("packetName", "").trim(), path, description,
                author.isEmpty() ? "匿名" : author, params.getOrDefault("id", ""), System.currentTimeMillis()));
        return "上传成功";
    }

    /** The rule-contribution rank: authors by the number of kept rules, most first. */
    String ruleRank() {
        Map<String, long[]> byAuthor = new LinkedHashMap<>();
        for (Map<String, String> r : rules.all()) {
            long time = parseLong(r.get("time"), System.currentTimeMillis());
            long[] entry = byAuthor.computeIfAbsent(r.get("author"), a -> new long[]{0, time});
            entry[0]++;
            entry[1] = Math.min(entry[1], time);
        }
        List<Map.Entry<String, long[]>> sorted = new ArrayList<>(byAuthor.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        StringBuilder out = new StringBuilder("排行榜头|");
        for (Map.Entry<String, long[]> e : sorted) {
            out.append("<name>").append(e.getKey()).append("<name>")
                    .append("<time>").append(e.getValue()[1]).append("<time>")
                    .append("<gx>").append(e.getValue()[0]).append("<gx>")
                    .append("<icon>").append(DEFAULT_AVATAR).append("<icon>|");
        }
        return out.append("排行榜尾").toString();
    }

    // ---------------------------------------------------------------- cleaned-size rank

    /** Keeps the stats in the encoded key: "<id>…<id><others><size>…<size><time>…<time><name>…<name><icon>…<icon><others><num>…<num><key>…<key>". */
    String rankPost(Map<String, String> params) {
        String payload;
        try {
            payload = decode(params.getOrDefault("key", ""));
        } catch (IllegalArgumentException e) {
            return "error: key 无法解析";
        }
        String id = between(payload, "<id>");
        String others = between(payload, "<others>");
        long size = parseLong(between(others, "<size>"), -1);
        if (id.isEmpty() || size < 0) {
            return "error: 缺少 id 或清理大小";
        }
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("id", id);
        entry.put("size", String.valueOf(size));
        entry.put("time", String.valueOf(parseLong(between(others, "<time>"), System.currentTimeMillis())));
        entry.put("name", clean(between(others, "<name>")));
        entry.put("icon", clean(between(others, "<icon>")));
        ranks.removeIf(r -> r.get("id").equals(id));
        ranks.add(entry);
        return "上传成功";
    }

    List<Map<String, String>> rankOrder() {
        List<Map<String, String>> order = new ArrayList<>(ranks.all());
        order.sort(Comparator.comparingLong((Map<String, String> r) -> parseLong(r.get("size"), 0)).reversed());
        return order;
    }

    /** The rank list as cloud/rank/rankActivity reads it: escaped tags, entries joined by "|", the asker's place (0: not ranked). */
    public String rankList(String id) {
        List<Map<String, String>> order = rankOrder();
        StringBuilder out = new StringBuilder("排行榜头|");
        int place = 0;
        for (int i = 0; i < order.size(); i++) {
            Map<String, String> r = order.get(i);
            if (r.get("id").equals(id)) {
                place = i + 1;
            }
            if (i < 100) {
                out.append("&lt;name&gt;").append(r.get("name")).append("&lt;name&gt;")
                        .append("&lt;time&gt;").append(r.get("time")).append("&lt;time&gt;")
                        .append("&lt;size&gt;").append(r.get("size")).append("&lt;size&gt;")
                        .append("&lt;icon&gt;").append(r.get("icon").isEmpty() ? DEFAULT_AVATAR : r.get("icon")).append("&lt;icon&gt;|");
            }
        }
        return out.append("排行榜尾&lt;排名&gt;").append(place).append("&lt;排名&gt;").toString();
    }

    // ---------------------------------------------------------------- sync

    /** Keeps the membership sync record ("<id>…<id><imei>…<imei><vip>…<vip><key>…<key>"); it is never served back as a membership. */
    String vipSync(Map<String, String> params) {
        String payload;
        try {
            payload = decode(params.getOrDefault("key", ""));
        } catch (IllegalArgumentException e) {
            return "错误: key 无法解析";
        }
        String id = between(payload, "<id>");
        if (id.isEmpty()) {
            id = params.getOrDefault("id", "");
        }
        if (id.isEmpty()) {
            return "错误: 缺少 id";
        }
        Map<String, String> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("imei", between(payload, "<imei>"));
        record.put("vip", between(payload, "<vip>"));
        record.put("time", String.valueOf(System.currentTimeMillis()));
        String kept = id;
        vipSyncs.removeIf(r -> r.get("id").equals(kept));
        vipSyncs.add(record);
        return "同步成功";
    }

    /** Keeps the sync screen's record for an account: the encoded "key" as sent. */
    String syncUpload(Map<String, String> params) {
        String id = params.getOrDefault("id", "");
        String key = params.getOrDefault("key", "");
        if (id.isEmpty()) {
            return "error: 缺少 id";
        }
        try {
            decode(key);
        } catch (IllegalArgumentException e) {
            return "error: 记录无法解析";
        }
        Map<String, String> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("key", key);
        record.put("time", String.valueOf(System.currentTimeMillis()));
        syncs.removeIf(r -> r.get("id").equals(id));
        syncs.add(record);
        return "同步成功";
    }

    String syncDownload(String id) {
        for (Map<String, String> r : syncs.all()) {
            if (r.get("id").equals(id)) {
                return r.get("key");
            }
        }
        return "error: 没有记录";
    }

    // ---------------------------------------------------------------- static answers

    static String appsIni() {
        return "<name>安卓清理君<name><icon>https://www.appserver.example/app/icon/cleaner.png<icon>"
                + "<color>#1976D2<color><url>https://www.coolapk.com/apk/com.elderex.cleaner<url>"
                + "<introduction>给你的手机做一次深度清理吧<introduction><packetName>com.elderex.cleaner<packetName>"
                + "<分割线>";
    }

    static String privacyPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>隐私政策</title></head><body>"
                + "<h1>隐私政策</h1><p>这是本机测试服务器提供的占位页面，不是正式的隐私政策。</p></body></html>";
    }

    /** seconds of MPEG-1 Layer III silence (128 kbit/s, 44.1 kHz, mono): frames whose side information is all zero. */
    static byte[] silentMp3(int seconds) {
        int frames = seconds * 44100 / 1152 + 1;
        int frameSize = 144 * 128000 / 44100; // 417 bytes, no padding
        byte[] out = new byte[frames * frameSize];
        for (int f = 0; f < frames; f++) {
            int at = f * frameSize;
            out[at] = (byte) 0xFF;
            out[at + 1] = (byte) 0xFB; // MPEG-1, Layer III, no CRC
            out[at + 2] = (byte) 0x90; // 128 kbit/s, 44.1 kHz, no padding
            out[at + 3] = (byte) 0xC4; // mono
        }
        return out;
    }

    static byte[] png(Color color, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillOval(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    /** PayloadParser's form: URL-safe Base64 of the UTF-8 text, without padding. */
    public static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String payload) {
        return new String(Base64.getUrlDecoder().decode(payload.trim()), StandardCharsets.UTF_8);
    }

    /** The text between the first two occurrences of tag, or "" when there are not two. */
    static String between(String text, String tag) {
        int start = text.indexOf(tag);
        if (start < 0) {
            return "";
        }
        start += tag.length();
        int end = text.indexOf(tag, start);
        return end < 0 ? "" : text.substring(start, end);
    }

    /** A value stored into a tagged answer: without the characters that would break its tags. */
    static String clean(String value) {
        return value.replace("<", "").replace(">", "").replace("&", "").replace("|", "");
    }

    static String json(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static long parseLong(String value, long fallback) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static void text(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A list of records (name/value maps), kept in memory and, with a data folder, in a file of
     * its own: one record a line, fields "name=value" separated by tabs, with \t, \n and \\
     * escaped.
     */
    static class Records {
        private final List<Map<String, String>> list = new ArrayList<>();
        private final File file;

        Records(File folder, String name) throws IOException {
            file = folder == null ? null : new File(folder, name);
            if (file != null && file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    if (line.isEmpty()) {
                        continue;
                    }
                    Map<String, String> record = new LinkedHashMap<>();
                    for (String field : line.split("\t")) {
                        int eq = field.indexOf('=');
                        if (eq > 0) {
                            record.put(field.substring(0, eq), unescape(field.substring(eq + 1)));
                        }
                    }
                    list.add(record);
                }
            }
        }

        synchronized List<Map<String, String>> all() {
            return new ArrayList<>(list);
        }

        synchronized void add(Map<String, String> record) {
            list.add(record);
            save();
        }

        synchronized void removeIf(java.util.function.Predicate<Map<String, String>> test) {
            if (list.removeIf(test)) {
                save();
            }
        }

        private void save() {
            if (file == null) {
                return;
            }
            StringBuilder out = new StringBuilder();
            for (Map<String, String> record : list) {
                boolean first = true;
                for (Map.Entry<String, String> e : record.entrySet()) {
                    if (!first) {
                        out.append('\t');
                    }
                    out.append(e.getKey()).append('=').append(escape(e.getValue()));
                    first = false;
                }
                out.append('\n');
            }
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new RuntimeException("can't write " + file, e);
            }
        }

        static String escape(String value) {
            return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
        }

        static String unescape(String value) {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c == '\\' && i + 1 < value.length()) {
                    char n = value.charAt(++i);
                    out.append(n == 't' ? '\t' : n == 'n' ? '\n' : n);
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }
    }
}
