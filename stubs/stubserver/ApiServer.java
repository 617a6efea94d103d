/*
 * Stand-in for the app's API server, used by the tests and the start command.
 *
 * A small program on the JDK's com.sun.net.httpserver. The app reaches it as an HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so each request line carries the absolute URL
 * and the server routes by host and path:
 *   - POST http://api.streamhost.example:8090/app: the command API. Body = base64 of the
 *     DES/ECB/PKCS5 encrypted JSON {"cmd":..,"params":{..}} (key "YOUR_DES_KEY"); answer = base64
 *     of the encrypted {"code":0,"msg":..,"data":..} (key "CHANGEME"); a refused request has code != 0.
 *   - form POSTs under http://liveapi.streamhost.example/OpenAPI/v1/anchor/: the live API, plain
 *     JSON, except the keyword search, which the app reads through its DES decoding callback.
 *   - pictures (any host, by file extension): a small solid-colour PNG, one colour per URL;
 *     route URLs on the stream host: a tiny HLS playlist; pages on the web host: a tiny HTML page.
 * HTTPS URLs reach it as an https proxy (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=tunnelPort()):
 * a small listener accepts the CONNECT, ends the TLS with the JVM's default SSLContext (key from
 * javax.net.ssl.keyStore, a certificate for the app's https host) and relays the plain requests to
 * the server, which routes them by their Host header.
 * Every answer is computed from data.json (beside this file, loaded from the class path) and the
 * request; state (users, reservations, feedback, codes, tickets, lottery draws, positions) lives in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class ApiServer {

    private static final String API_HOST = "api.streamhost.example";
    private static final String LIVE_HOST = "liveapi.streamhost.example";
    private static final String LIVE_PREFIX = "/OpenAPI/v1/anchor/";
    private static final byte[] REQUEST_KEY = "YOUR_DES_KEY".getBytes(StandardCharsets.UTF_8);
    private static final byte[] ANSWER_KEY = "CHANGEME".getBytes(StandardCharsets.UTF_8);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final long CODE_LIFE_MS = 5 * 60 * 1000L;

    private final HttpServer server;
    private final ServerSocket tunnel; // the https proxy's CONNECT
    private final ExecutorService pool;
    private final JSONObject data;
    final Map<String, JSONObject> channels = new LinkedHashMap<>();
    private final Map<String, JSONObject> programmes = new LinkedHashMap<>();
    final Map<String, JSONObject> anchors = new LinkedHashMap<>();
    private final String imgBase, streamBase, webBase, liveImgBase;
    final long startedAt = System.currentTimeMillis() / 1000;
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

    // State of the run (guarded by this).
    private int nextUserId;
    private int nextOrder = 1;
    long drawAt; // epoch seconds of the open lottery issue's draw
    private final Random random = new SecureRandom();
    private final Map<String, JSONObject> clients = new HashMap<>();
    private final Map<String, double[]> positions = new LinkedHashMap<>();
    private final Map<String, String> watching = new LinkedHashMap<>();
    private final Map<String, Integer> records = new HashMap<>();
    public final Map<String, Long> watchedSeconds = new ConcurrentHashMap<>(); // user -> seconds reported by the player
    private final Map<String, Integer> routeFails = new HashMap<>();
    private final Map<String, Set<String>> reservations = new HashMap<>();
    private final Map<String, Integer> reserveCounts = new HashMap<>();
    private final Map<String, List<JSONObject>> feedback = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, expiry ms}
    private final Map<String, List<JSONObject>> tickets = new HashMap<>();
    private final Set<String> shareClaims = new HashSet<>(); // user + "/" + issue
    private final Map<String, String> liveChannels = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>(); // token -> anchor ids
    public final AccountApi accounts = new AccountApi(this); // sign-in routes of the live REST API
    private final LiveRoomApi liveRoom = new LiveRoomApi(this);
    public final MineApi mine; // routes of the Mine area

    /** A request the server refuses: answered with {@code code} != 0 and a message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    // ------------------------------------------------------------------ life cycle

    /** Loads data.json, starts on 127.0.0.1:port (0 = a free port) and returns the running server. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(loadData(), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The port of the https proxy setting. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
        server.stop(0);
        pool.shutdownNow();
    }

    private ApiServer(JSONObject data, int port) throws IOException {
        this.data = data;
        imgBase = data.getString("img_base");
        streamBase = data.getString("stream_base");
        webBase = data.getString("web_base");
        liveImgBase = data.getString("live_img_base");
        mine = new MineApi(this, data.getJSONObject("app_version"));
        nextUserId = data.getIntValue("first_user_id");
        for (JSONObject c : list(data, "channels")) channels.put(c.getString("channel_id"), c);
        for (JSONObject p : list(data, "programmes")) programmes.put(p.getString("pg_id"), p);
        for (JSONObject a : list(data, "anchors")) anchors.put(a.getString("id"), a);
        List<JSONObject> issues = list(data.getJSONObject("lottery"), "issues");
        JSONObject open = issues.get(issues.size() - 1);
        drawAt = epoch(today().plusDays(open.getIntValue("day")), open.getString("time"));
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    daemon(() -> relay(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stubserver-tunnel");
        t.setDaemon(true);
        t.start();
    }

    /** One tunnel: reads the CONNECT request, answers 200, ends the client's TLS and relays its requests to the server. */
    private void relay(Socket client) {
        try {
            StringBuilder head = new StringBuilder();
            InputStream in = client.getInputStream();
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) break;
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) throw new IOException("not a CONNECT request");
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket tls = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket(client, null, client.getPort(), true);
            tls.setUseClientMode(false);
            Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), port());
            daemon(() -> pipe(tls, plain));
            pipe(plain, tls);
        } catch (IOException | GeneralSecurityException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Copies one socket's input to the other's output until either side closes, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            InputStream in = a.getInputStream();
            OutputStream out = b.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException ignored) {
            // the other side closed
        }
    }

    private static JSONObject loadData() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("stubserver/data.json is not on the class path");
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    // ------------------------------------------------------------------ routing

    private void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            }
            host = host.toLowerCase(Locale.ROOT);
            String path = uri.getPath() == null ? "/" : uri.getPath();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (API_HOST.equals(host) && "/app".equals(path)) {
                send(ex, 200, "text/plain; charset=utf-8", commandApi(body).getBytes(StandardCharsets.UTF_8));
            } else if (LIVE_HOST.equals(host) && path.startsWith(LIVE_PREFIX)) {
                liveApi(ex, path.substring(LIVE_PREFIX.length()), form(uri.getRawQuery(), body));
            } else if (accounts.handles(host, path)) {
                send(ex, 200, "application/json; charset=utf-8", accounts.answer(path, form(uri.getRawQuery(), body)).getBytes(StandardCharsets.UTF_8));
            } else if (mine.handles(host, path)) {
                send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/json; charset=utf-8", mine.answer(path, form(uri.getRawQuery(), body)));
            } else if (LiveRoomApi.serves(host, path)) {
                send(ex, 200, "application/json; charset=utf-8", liveRoom.answer(path, form(uri.getRawQuery(), body)).getBytes(StandardCharsets.UTF_8));
            } else if (isImage(path)) {
                send(ex, 200, "image/png", pngs.computeIfAbsent(host + path, ApiServer::png));
            } else if (host.equals(URI.create(streamBase).getHost())) {
                stream(ex, path);
            } else if (host.equals(URI.create(webBase).getHost()) && path.endsWith(".html")) {
                String title;
                synchronized (this) {
                    title = pageTitle(path);
                }
                if (title == null) notFound(ex);
                else send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                notFound(ex);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", ("not found: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ command API

    private String commandApi(String body) {
        JSONObject answer;
        try {
            JSONObject req = JSON.parseObject(decrypt(body, REQUEST_KEY));
            if (req == null) throw new Refused(400, "请求无法解析");
            JSONObject p = req.getJSONObject("params");
            Object result;
            synchronized (this) {
                drawDue();
                result = command(req.getString("cmd") == null ? "" : req.getString("cmd"), p == null ? new JSONObject() : p);
            }
            answer = envelope(0, "ok", result);
        } catch (Refused r) {
            answer = envelope(r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            answer = envelope(400, "请求无法解析", null);
        }
        return encrypt(toJson(answer), ANSWER_KEY);
    }

    private Object command(String cmd, JSONObject p) {
        switch (cmd) {
            case "post_user_client": {
                String id = String.valueOf(nextUserId++);
                clients.put(id, p);
                return obj("user_id", id);
            }
            case "get_text": return data.getJSONObject("config");
            case "entry_adv": return startupAd();
            case "index": return home(p.getString("user_id"));
            case "programe_category": return programmeCategories();
            case "pc_index": return programmeCategoryPage(p);
            case "channel_category": return list(data, "channel_categories");
            case "channel_list": return channelList(p);
            case "live_channellist": return channelClasses("0");
            case "channel_detail": return channelDetail(channel(p));
            case "epg_list": return epgList(p);
            case "get_programe_predate": return reserveDetail(p);
            case "post_user_predate": return changeReservation(p);
            case "post_route_log": return routeLog(p);
            case "post_user_record": {
                String user = user(p);
                channel(p);
                watching.remove(user); // the player was closed
                return obj("record_count", records.merge(user, 1, Integer::sum),
                        "watched_seconds", watchedSeconds.merge(user, p.getLongValue("user_time_length"), Long::sum));
            }
            case "post_user_watching": {
                String user = user(p);
                JSONObject ch = channel(p);
                Double x = dbl(p.getString("user_gps_x")), y = dbl(p.getString("user_gps_y"));
                if (x != null && y != null && (x != 0 || y != 0)) positions.put(user, new double[]{x, y});
                watching.put(user, ch.getString("channel_id"));
                return obj("channel_id", ch.getString("channel_id"));
            }
            case "post_user_gps": {
                String user = user(p);
                Double x = dbl(p.getString("user_gps_x")), y = dbl(p.getString("user_gps_y"));
                if (x == null || y == null) throw new Refused(1002, "位置参数错误");
                positions.put(user, new double[]{x, y});
                return obj("user_id", user, "user_gps_x", String.valueOf(x), "user_gps_y", String.valueOf(y));
            }
            case "get_user_watching": return watchers(dbl(p.getString("user_gps_x")), dbl(p.getString("user_gps_y")));
            case "post_feedback": return postFeedback(user(p), p.getString("content"));
            case "get_feedback": return new JSONArray(new ArrayList<Object>(feedbackOf(user(p))));
            case "get_verycode": return issueCode(phone(p));
            case "get_lottery": return claimLottery(user(p), phone(p), p.getString("verify_code"));
            case "list_lottery": {
                List<Object> mine = new ArrayList<>(ticketsOf(user(p)));
                Collections.reverse(mine);
                return new JSONArray(mine);
            }
            case "search_lottery": return searchLottery(user(p), str(p, "issue"));
            case "get_share_lottery": return shareLottery(user(p));
            case "post_upgrade": {
                JSONObject v = data.getJSONObject("app_version").clone();
                String channel = p.getString("channel");
                if (channel != null && !channel.isEmpty()) v.put("download_url", v.getString("download_url") + "?channel=" + channel);
                return v;
            }
            case "post_live_channel": {
                String user = user(p);
                JSONObject ch = channel(p);
                liveChannels.put(user, ch.getString("channel_id"));
                return obj("channel_id", ch.getString("channel_id"), "channel_name", ch.getString("name"));
            }
            default:
                throw new Refused(1001, "未知命令: " + cmd);
        }
    }

    // --- start-up ad, home, categories

    private JSONObject startupAd() {
        List<JSONObject> ads = list(data, "startup_ads");
        if (ads.isEmpty()) throw new Refused(1003, "没有广告");
        JSONObject ad = ads.get(today().getDayOfYear() % ads.size()); // one ad a day, in turn
        return obj("slide_createtime", String.valueOf(epoch(today(), "00:00")), "slide_extra", ad.getString("channel_id"),
                "slide_id", ad.getString("slide_id"), "slide_link", "", "slide_order", "1",
                "slide_picture", imgBase + "/ad/" + ad.getString("slide_id") + ".jpg", "slide_showtime", ad.getString("showtime"),
                "slide_title", ad.getString("title"), "slide_type", ad.getString("type"));
    }

    private JSONObject home(String user) {
        JSONObject home = data.getJSONObject("home");
        List<JSONObject> online = onlineAnchors();
        JSONArray accompany = new JSONArray(), hosts = new JSONArray();
        for (JSONObject a : online) {
            if ("0".equals(a.getString("channel_id"))) continue;
            JSONObject ch = channels.get(a.getString("channel_id"));
            accompany.add(obj("id", a.getString("id"), "nickname", a.getString("nickname"), "curroomnum", a.getString("room"),
                    "snap", liveImgBase + snap(a), "city", a.getString("city"), "entercount", a.getIntValue("onlinenum"),
                    "live_picurl", imgBase + "/live/" + ch.getString("key") + ".jpg", "channel_name", ch.getString("name"),
                    "channel_id", ch.getString("channel_id")));
        }
        for (JSONObject a : online.subList(0, Math.min(4, online.size()))) {
            hosts.add(obj("bgimg", imgBase + "/anchor/bg/" + a.getString("id") + ".jpg", "city", a.getString("city"),
                    "entercount", a.getString("onlinenum"), "id", a.getString("id"), "intro", a.getString("intro"),
                    "nickname", a.getString("nickname"), "snap", liveImgBase + snap(a), "curroomnum", a.getString("room")));
        }
        JSONObject topChannel = channels.get(home.getString("top_channel"));
        JSONObject onAir = onAir(topChannel);
        JSONObject top = obj("channel_id", topChannel.getString("channel_id"), "epg_id", onAir == null ? "0" : onAir.getString("epg_id"),
                "pg_id", "0", "channel_name", topChannel.getString("name"), "pr_type", "1", "pr_desc", "正在直播",
                "pr_endtime", onAir == null ? "0" : onAir.getString("epg_endtime"), "pr_extra", "",
                "pr_name", onAir == null ? topChannel.getString("name") : onAir.getString("epg_name"),
                "pr_picurl", imgBase + "/live/" + topChannel.getString("key") + ".jpg",
                "pr_playtime", onAir == null ? "0" : onAir.getString("epg_playtime"), "pr_subtitle", topChannel.getString("name"),
                "route", routes(topChannel));
        JSONArray recommended = new JSONArray(), predates = new JSONArray();
        long now = now();
        for (JSONObject pg : programmeList("0")) {
            if (programmes.get(pg.getString("pg_id")).getBooleanValue("recommend")) {
                recommended.add(obj("channel_id", pg.get("channel_id"), "epg_id", "0", "pg_id", pg.get("pg_id"),
                        "channel_name", pg.get("channel_name"), "pr_type", pg.get("pg_addtype"), "pr_desc", pg.get("pg_desc"),
                        "pr_endtime", pg.get("pg_endtime"), "pr_extra", "", "pr_name", pg.get("pg_name"), "pr_picurl", pg.get("pg_picurl"),
                        "pr_playtime", pg.get("pg_playtime"), "pr_subtitle", pg.get("pg_subtitle"),
                        "route", routes(channels.get(pg.getString("channel_id")))));
            }
            if (Long.parseLong(pg.getString("pg_playtime")) > now && predates.size() < home.getIntValue("predate_count")) predates.add(pg);
        }
        return obj("slide", slides("0", user), "accompany", accompany, "recommed_hosts", hosts,
                "recommend", obj("top", top, "list", recommended), "predate_list", predates);
    }

    private JSONArray slides(String pcId, String user) {
        JSONArray out = new JSONArray();
        String open = openIssue(false);
        for (JSONObject s : list(data, "slides")) {
            if (!pcId.equals(s.getString("pc_id"))) continue;
            JSONObject pg = s.getString("pg_id") == null ? null : programme(programmes.get(s.getString("pg_id")));
            boolean received = "6".equals(s.getString("type")) && user != null && open != null && hasTicket(user, open);
            out.add(obj("channel_id", str(s.getString("channel_id")), "pc_id", pcId, "pg_endtime", pg == null ? "" : pg.get("pg_endtime"),
                    "pg_id", str(s.getString("pg_id")), "pg_playtime", pg == null ? "" : pg.get("pg_playtime"),
                    "slide_createtime", String.valueOf(startedAt), "slide_extra", "", "slide_id", s.getString("slide_id"),
                    "slide_link", str(s.getString("link")), "slide_order", String.valueOf(out.size() + 1),
                    "slide_picture", imgBase + "/slide/" + s.getString("slide_id") + ".jpg", "slide_title", s.getString("title"),
                    "slide_type", s.getString("type"), "received", received, "share_url", str(s.getString("share_url"))));
        }
        return out;
    }

    private JSONArray programmeCategories() {
        JSONArray out = new JSONArray();
        for (JSONObject c : list(data, "programme_categories")) {
            out.add(obj("pc_extra", "", "pc_id", c.getString("pc_id"), "pc_name", c.getString("pc_name"),
                    "pc_order", String.valueOf(out.size() + 1), "pc_picurl", imgBase + "/pc/" + c.getString("pc_id") + ".png",
                    "pc_type", c.getString("pc_type")));
        }
        return out;
    }

    private JSONObject programmeCategoryPage(JSONObject p) {
        String pcId = category(p, "pc_id", "programme_categories", "节目分类不存在");
        int page = intParam(p, "page", 1), size = intParam(p, "perPageSize", 20);
        if (page < 1 || size < 1) throw new Refused(1002, "分页参数错误");
        List<JSONObject> all = programmeList(pcId);
        return obj("slide", slides(pcId, p.getString("user_id")),
                "programe_list", obj("total_count", all.size(), "programe_list", page(all, page, size)));
    }

    /** The category the request names under key ("0", all of them, when none); refused when data's list has none such. */
    private String category(JSONObject p, String key, String listKey, String unknown) {
        String id = p.getString(key) == null || p.getString(key).isEmpty() ? "0" : p.getString(key);
        boolean known = "0".equals(id);
        for (JSONObject c : list(data, listKey)) known |= id.equals(c.getString(key));
        if (!known) throw new Refused(1003, unknown);
        return id;
    }

    // --- channels and guide

    private Object channelList(JSONObject p) {
        String cat = category(p, "cat_id", "channel_categories", "频道分类不存在");
        int page = intParam(p, "page", 0), size = intParam(p, "perPageSize", 0);
        if (page == 0 && size == 0) return channelClasses(cat); // the guide's channel picker
        if (page < 1 || size < 1) throw new Refused(1002, "分页参数错误");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject ch : channels.values()) if ("0".equals(cat) || cat.equals(ch.getString("cat_id"))) items.add(channelItem(ch));
        return obj("total_count", items.size(), "channel_list", page(items, page, size));
    }

    private JSONArray channelClasses(String cat) {
        JSONArray out = new JSONArray();
        for (JSONObject c : list(data, "channel_categories")) {
            if (!"0".equals(cat) && !cat.equals(c.getString("cat_id"))) continue;
            JSONArray chs = new JSONArray();
            for (JSONObject ch : channels.values()) {
                if (c.getString("cat_id").equals(ch.getString("cat_id"))) chs.add(obj("channel_id", ch.getString("channel_id"), "channel_name", ch.getString("name")));
            }
            if (!chs.isEmpty()) out.add(obj("cat_id", c.getString("cat_id"), "cat_name", c.getString("cat_name"), "channel_list", chs));
        }
        return out;
    }

    private JSONObject channelItem(JSONObject ch) {
        JSONObject live = onAir(ch);
        String key = ch.getString("key"), tag = ch.getString("tag");
        return obj("live_picurl", imgBase + "/live/" + key + ".jpg", "cat_id", ch.getString("cat_id"), "channel_extra", "",
                "channel_id", ch.getString("channel_id"), "channel_name", ch.getString("name"),
                "channel_order", String.valueOf(new ArrayList<>(channels.values()).indexOf(ch) + 1),
                "channel_picurl", imgBase + "/logo/" + key + ".png",
                "channel_tagimg", tag == null || tag.isEmpty() ? "" : imgBase + "/tag/" + tag + ".png",
                "live", live == null ? "" : live.getString("epg_name"));
    }

    private JSONArray routes(JSONObject ch) {
        JSONArray out = new JSONArray();
        JSONArray names = ch.getJSONArray("routes");
        for (int i = 0; i < names.size(); i++) {
            out.add(obj("channel_id", ch.getString("channel_id"), "channel_route_id", ch.getString("channel_id") + "-" + (i + 1),
                    "channel_route_name", names.getString(i), "channel_route_url", streamBase + "/" + ch.getString("key") + "/" + (i + 1) + ".m3u8",
                    "channel_route_zoom", "0"));
        }
        return out;
    }

    private JSONObject channelDetail(JSONObject ch) {
        JSONObject live = onAir(ch);
        return obj("share_content", data.getJSONObject("config").getJSONObject("share_profile").getString("content"),
                "share_title", ch.getString("name") + (live == null ? "" : " 正在播出：" + live.getString("epg_name")),
                "share_url", webBase + "/share/channel/" + ch.getString("channel_id") + ".html",
                "channel", channelItem(ch), "route", routes(ch));
    }

    private JSONObject epgList(JSONObject p) {
        JSONObject ch = channel(p);
        String date = p.getString("date");
        LocalDate day;
        try {
            day = date == null || date.isEmpty() ? today() : LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw new Refused(1002, "日期格式应为 yyyy-MM-dd");
        }
        List<JSONObject> rows = epgRows(ch, day);
        int total = rows.size();
        if (p.get("page") != null || p.get("perPageSize") != null) {
            int page = intParam(p, "page", 1), size = intParam(p, "perPageSize", total);
            if (page < 1 || size < 1) throw new Refused(1002, "分页参数错误");
            rows = page(rows, page, size);
        }
        return obj("total_count", total, "epg_list", rows);
    }

    /** The guide of one channel for one day: its daily template laid on that date (server time zone). */
    private List<JSONObject> epgRows(JSONObject ch, LocalDate day) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray template = ch.getJSONArray("epg");
        for (int i = 0; i < template.size(); i++) {
            JSONArray t = template.getJSONArray(i);
            long start = epoch(day, t.getString(0));
            rows.add(obj("channel_name", ch.getString("name"), "pg_id", "0",
                    "epg_id", ch.getString("channel_id") + "-" + day.format(DAY) + "-" + (i + 1), "epg_name", t.getString(2),
                    "epg_picurl", imgBase + "/epg/" + ch.getString("key") + "/" + (i + 1) + ".jpg",
                    "epg_playtime", String.valueOf(start), "epg_endtime", String.valueOf(start + t.getLongValue(1) * 60),
                    "channel_id", ch.getString("channel_id")));
        }
        return rows;
    }

    private JSONObject onAir(JSONObject ch) {
        long now = now();
        for (LocalDate d : new LocalDate[]{today().minusDays(1), today()}) {
            for (JSONObject r : epgRows(ch, d)) {
                if (Long.parseLong(r.getString("epg_playtime")) <= now && now < Long.parseLong(r.getString("epg_endtime"))) return r;
            }
        }
        return null;
    }

    /** Finds a guide row by its id "channel-yyyyMMdd-n". */
    private JSONObject epgRow(String epgId) {
        String[] parts = epgId.split("-");
        if (parts.length != 3 || !channels.containsKey(parts[0])) return null;
        try {
            for (JSONObject r : epgRows(channels.get(parts[0]), LocalDate.parse(parts[1], DAY))) {
                if (epgId.equals(r.getString("epg_id"))) return r;
            }
        } catch (DateTimeParseException e) {
            return null;
        }
        return null;
    }

    // --- programmes and reservations

    private JSONObject programme(JSONObject pg) {
        JSONObject ch = channels.get(pg.getString("channel_id"));
        long start = epoch(today().plusDays(pg.getIntValue("day")), pg.getString("start"));
        JSONArray extend = new JSONArray();
        JSONArray teams = pg.getJSONArray("teams");
        if (teams != null) {
            for (int i = 0; i < teams.size(); i++) {
                JSONArray t = teams.getJSONArray(i);
                extend.add(obj("team_id", t.getString(0), "team_name", t.getString(1), "team_logo", imgBase + "/team/" + t.getString(0) + ".png"));
            }
        }
        return obj("channel_id", ch.getString("channel_id"), "channel_name", ch.getString("name"), "epg_id", "0",
                "pg_addtype", extend.size() >= 2 ? "2" : "1", "pg_desc", str(pg.getString("desc")),
                "pg_endtime", String.valueOf(start + pg.getLongValue("minutes") * 60), "pg_extra", "", "pg_id", pg.getString("pg_id"),
                "pg_name", pg.getString("name"), "pg_picurl", imgBase + "/pg/" + pg.getString("pg_id") + ".jpg",
                "pg_playtime", String.valueOf(start), "pg_subtitle", str(pg.getString("subtitle")), "pg_extend", extend,
                "pre_type", "2", "pg_temp", "");
    }

    /** Programmes of a category ("0" = all), by start time. */
    private List<JSONObject> programmeList(String pcId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject pg : programmes.values()) if ("0".equals(pcId) || pcId.equals(pg.getString("pc_id"))) out.add(programme(pg));
        out.sort(Comparator.comparingLong(o -> Long.parseLong(o.getString("pg_playtime"))));
        return out;
    }

    private JSONObject reserveDetail(JSONObject p) {
        String mix = str(p, "mix_id");
        String type = p.getString("pre_type") == null || p.getString("pre_type").isEmpty() ? "2" : p.getString("pre_type");
        JSONObject bean;
        if ("1".equals(type)) { // a guide row
            JSONObject r = epgRow(mix);
            if (r == null) throw new Refused(1003, "节目不存在");
            String at = Instant.ofEpochSecond(Long.parseLong(r.getString("epg_playtime"))).atZone(zone())
                    .format(DateTimeFormatter.ofPattern("M月d日 HH:mm"));
            bean = obj("channel_id", r.get("channel_id"), "channel_name", r.get("channel_name"), "pg_addtype", "1",
                    "pg_endtime", r.get("epg_endtime"), "pg_id", mix, "pg_name", r.get("epg_name"), "pg_picurl", r.get("epg_picurl"),
                    "pg_playtime", r.get("epg_playtime"), "pg_subtitle", at, "pg_extend", new JSONArray(),
                    "pre_type", "1");
        } else if ("2".equals(type)) {
            if (!programmes.containsKey(mix)) throw new Refused(1003, "节目不存在");
            bean = programme(programmes.get(mix));
        } else {
            throw new Refused(1002, "pre_type 应为 1 或 2");
        }
        bean.put("count", reserveCounts.getOrDefault(mix, 0));
        bean.put("share_title", bean.getString("pg_name"));
        bean.put("share_content", bean.getString("channel_name") + " " + bean.getString("pg_subtitle"));
        bean.put("share_url", webBase + "/share/programme/" + mix + ".html");
        return bean;
    }

    private JSONObject changeReservation(JSONObject p) {
        String user = user(p), mix = str(p, "mix_id"), status = str(p, "pre_status");
        if (!programmes.containsKey(mix) && epgRow(mix) == null) throw new Refused(1003, "节目不存在");
        Set<String> mine = reservations.computeIfAbsent(user, k -> new HashSet<>());
        if ("0".equals(status)) {
            if (mine.add(mix)) reserveCounts.merge(mix, 1, Integer::sum);
        } else if ("-1".equals(status)) {
            if (mine.remove(mix)) reserveCounts.merge(mix, -1, Integer::sum);
        } else {
            throw new Refused(1002, "pre_status 应为 0 或 -1");
        }
        return obj("mix_id", mix, "count", reserveCounts.getOrDefault(mix, 0), "reserved", mine.contains(mix));
    }

    // --- logs, positions, viewers

    private JSONObject routeLog(JSONObject p) {
        JSONObject ch = channel(p);
        String route = str(p, "channel_route_id");
        boolean known = false;
        for (Object r : routes(ch)) known |= route.equals(((JSONObject) r).getString("channel_route_id"));
        if (!known) throw new Refused(1003, "线路不存在");
        int fails = routeFails.merge(route, Math.max(0, intParam(p, "play_fail", 0)), Integer::sum);
        return obj("channel_route_id", route, "fail_count", fails);
    }

    /** Markers of the map: last known position of each user who watches a channel, nearest first. */
    private JSONArray watchers(Double cx, Double cy) {
        Map<String, Object[]> who = new LinkedHashMap<>(); // user -> {x, y, channel}
        for (JSONObject v : list(data, "viewers")) {
            who.put(v.getString("user_id"), new Object[]{v.getDoubleValue("x"), v.getDoubleValue("y"), v.getString("channel_id")});
        }
        for (Map.Entry<String, String> w : watching.entrySet()) {
            double[] at = positions.get(w.getKey());
            if (at != null) who.put(w.getKey(), new Object[]{at[0], at[1], w.getValue()});
        }
        List<Map.Entry<String, Object[]>> entries = new ArrayList<>(who.entrySet());
        if (cx != null && cy != null) {
            entries.sort(Comparator.comparingDouble(e -> Math.hypot((Double) e.getValue()[0] - cx, (Double) e.getValue()[1] - cy)));
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Object[]> e : entries.subList(0, Math.min(100, entries.size()))) {
            JSONObject ch = channels.get(e.getValue()[2]);
            if (ch == null) continue;
            out.add(obj("channel_id", ch.getString("channel_id"), "channel_name", ch.getString("name"),
                    "channel_picurl", imgBase + "/logo/" + ch.getString("key") + ".png", "user_gps_x", String.valueOf(e.getValue()[0]),
                    "user_gps_y", String.valueOf(e.getValue()[1]), "user_id", e.getKey()));
        }
        return out;
    }

    // --- feedback

    private List<JSONObject> feedbackOf(String user) {
        return feedback.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private JSONObject postFeedback(String user, String content) {
        if (content == null || content.trim().isEmpty()) throw new Refused(1002, "反馈内容不能为空");
        if (content.length() > 500) throw new Refused(1002, "反馈内容不能超过500字");
        List<JSONObject> talk = feedbackOf(user);
        talk.add(obj("type", 1, "content", content, "time", String.valueOf(now())));
        String quote = content.trim().length() > 12 ? content.trim().substring(0, 12) + "…" : content.trim();
        talk.add(obj("type", 2, "content", "已收到您的第" + (talk.size() + 1) / 2 + "条反馈“" + quote + "”，我们会尽快处理，谢谢！",
                "time", String.valueOf(now())));
        return obj("count", talk.size());
    }

    // --- verification codes and lottery

    private JSONObject issueCode(String phone) {
        // The code is printed to standard output instead of being sent by SMS to the phone.
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        System.out.println("[stubserver] SMS to " + phone + ": verification code " + code);
        return obj("phone_number", phone, "expires_in", (int) (CODE_LIFE_MS / 1000));
    }

    private JSONObject claimLottery(String user, String phone, String code) {
        String[] issued = codes.get(phone);
        if (issued == null) throw new Refused(1005, "请先获取验证码");
        if (System.currentTimeMillis() > Long.parseLong(issued[1])) {
            codes.remove(phone);
            throw new Refused(1005, "验证码已过期，请重新获取");
        }
        if (!issued[0].equals(code == null ? "" : code.trim())) throw new Refused(1005, "验证码错误");
        String issue = openIssue(true);
        codes.remove(phone);
        return newTicket(user, issue);
    }

    private JSONObject shareLottery(String user) {
        String issue = openIssue(true);
        if (shareClaims.add(user + "/" + issue)) return newTicket(user, issue);
        for (JSONObject t : ticketsOf(user)) if (issue.equals(t.getString("issue"))) return t; // already given for this issue
        return newTicket(user, issue);
    }

    private JSONObject newTicket(String user, String issue) {
        int order = nextOrder++;
        JSONObject t = obj("issue", issue, "order_id", String.format(Locale.ROOT, "%08d", order), "time", String.valueOf(now()),
                "voteNums", numbers(new Random(issue.hashCode() * 31L + order)));
        ticketsOf(user).add(t);
        return t;
    }

    /** Six numbers of 1..33, ascending, as "03,08,15,21,27,32". */
    private static String numbers(Random r) {
        TreeSet<Integer> nums = new TreeSet<>();
        while (nums.size() < 6) nums.add(1 + r.nextInt(33));
        StringBuilder vote = new StringBuilder();
        for (int n : nums) vote.append(vote.length() == 0 ? "" : ",").append(String.format(Locale.ROOT, "%02d", n));
        return vote.toString();
    }

    /** Once the open issue's draw time has passed: draws its numbers and opens the next issue, every_days later. */
    private void drawDue() {
        JSONObject lottery = data.getJSONObject("lottery");
        JSONArray issues = lottery.getJSONArray("issues");
        while (now() >= drawAt) {
            JSONObject open = issues.getJSONObject(issues.size() - 1);
            open.put("draw", numbers(random));
            issues.add(obj("issue", String.valueOf(Long.parseLong(open.getString("issue")) + 1), "draw", ""));
            drawAt += lottery.getLongValue("every_days") * 86400;
        }
    }

    private List<JSONObject> ticketsOf(String user) {
        return tickets.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private boolean hasTicket(String user, String issue) {
        for (JSONObject t : ticketsOf(user)) if (issue.equals(t.getString("issue"))) return true;
        return false;
    }

    /** The issue that takes new tickets: the first one not drawn yet. */
    private String openIssue(boolean required) {
        for (JSONObject i : list(data.getJSONObject("lottery"), "issues")) if (str(i.getString("draw")).isEmpty()) return i.getString("issue");
        if (required) throw new Refused(1003, "当前没有可领取的彩票");
        return null;
    }

    private JSONObject searchLottery(String user, String issue) {
        JSONObject found = null;
        for (JSONObject i : list(data.getJSONObject("lottery"), "issues")) if (issue.equals(i.getString("issue"))) found = i;
        if (found == null) throw new Refused(1003, "期号不存在");
        if (str(found.getString("draw")).isEmpty()) throw new Refused(1006, "未开奖");
        Set<String> drawn = new HashSet<>(Arrays.asList(found.getString("draw").split(",")));
        JSONObject best = null;
        int bestHits = -1;
        for (JSONObject t : ticketsOf(user)) {
            if (!issue.equals(t.getString("issue"))) continue;
            int hits = 0;
            for (String n : t.getString("voteNums").split(",")) if (drawn.contains(n)) hits++;
            if (hits > bestHits) {
                best = t;
                bestHits = hits;
            }
        }
        JSONObject out = obj("type", "1", "userId", user, "issue", issue);
        if (best != null) {
            out.put("seqNo", best.getString("order_id"));
            out.put("flowId", issue + best.getString("order_id"));
            if (bestHits >= 3) { // 6 hits = grade 1 ... 3 hits = grade 4; fewer: not won (no grade)
                String grade = String.valueOf(7 - bestHits);
                out.put("grade", grade);
                out.put("prize", data.getJSONObject("lottery").getJSONObject("prizes").getString(grade));
                out.put("cache_url", webBase + "/lottery/" + best.getString("order_id") + ".html");
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ live API

    private void liveApi(HttpExchange ex, String name, Map<String, String> f) throws IOException {
        // The keyword search is read by a DES-decoding callback (DefaultDecodeCallbackImp); the rest plain.
        boolean encoded = "search".equals(name) && f.containsKey("query");
        JSONObject answer;
        int status = 200;
        try {
            Object result;
            synchronized (this) {
                result = live(name, f);
            }
            answer = envelope(0, "ok", result);
        } catch (Refused r) {
            answer = envelope(r.code, r.getMessage(), null);
            if (r.code == 404) status = 404;
        }
        String json = toJson(answer);
        send(ex, status, encoded ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                (encoded ? encrypt(json, ANSWER_KEY) : json).getBytes(StandardCharsets.UTF_8));
    }

    private Object live(String name, Map<String, String> f) {
        String token = f.get("token");
        switch (name) {
            case "onlineFriends": {
                if (token == null || token.isEmpty() || "-1".equals(token)) throw new Refused(401, "请先登录");
                List<JSONObject> mine = new ArrayList<>();
                for (String id : followsOf(token)) if (anchors.containsKey(id)) mine.add(anchors.get(id));
                mine.sort(Comparator.comparingInt((JSONObject a) -> online(a) ? 0 : 1).thenComparingInt(a -> -onlineCount(a)));
                JSONArray out = new JSONArray();
                for (JSONObject a : mine) out.add(anchor(a, token, false));
                return out;
            }
            case "getAnchorListTest": {
                JSONArray out = new JSONArray();
                for (JSONObject a : onlineAnchors()) out.add(anchor(a, token, false));
                return obj("list", out);
            }
            case "recommend": {
                List<JSONObject> on = onlineAnchors();
                if ("time".equals(f.get("order"))) on.sort(Comparator.comparingLong(a -> -startTime(a))); // newest first
                JSONArray out = new JSONArray();
                for (JSONObject a : on) out.add(anchor(a, token, false));
                return obj("list", out);
            }
            case "search": {
                int page = formInt(f, "page", 1), size = formInt(f, "size", 20);
                if (page < 1 || size < 1) throw new Refused(1002, "分页参数错误");
                String query = f.get("query");
                List<JSONObject> all = new ArrayList<>(anchors.values());
                all.sort(Comparator.comparingInt((JSONObject a) -> online(a) ? 0 : 1).thenComparingInt(a -> -onlineCount(a)));
                if (query != null) {
                    String q = query.trim().toLowerCase(Locale.ROOT);
                    List<JSONObject> hits = new ArrayList<>();
                    for (JSONObject a : all) {
                        if (a.getString("nickname").toLowerCase(Locale.ROOT).contains(q) || a.getString("room").contains(q) || a.getString("id").equals(q)) hits.add(a);
                    }
                    JSONArray list = new JSONArray();
                    for (JSONObject a : page(hits, page, size)) list.add(anchor(a, token, true));
                    return obj("total_cnt", hits.size(), "list", list);
                }
                JSONArray recommend = new JSONArray(), hot = new JSONArray();
                for (JSONObject a : page(all, page, size)) recommend.add(anchor(a, token, true));
                if (page == 1) {
                    List<JSONObject> on = onlineAnchors();
                    for (JSONObject a : on.subList(0, Math.min(4, on.size()))) hot.add(anchor(a, token, true));
                }
                return obj("page_cnt", (all.size() + size - 1) / size, "recommend", recommend, "hot", hot);
            }
            default:
                throw new Refused(404, "接口不存在: " + name);
        }
    }

    /** One anchor with the keys of every live bean; `stringCounts` for the search beans (String onlinenum). */
    private JSONObject anchor(JSONObject a, String token, boolean stringCounts) {
        JSONObject ch = channels.get(a.getString("channel_id"));
        boolean followed = token != null && followsOf(token).contains(a.getString("id"));
        return obj("id", a.getString("id"), "nickname", a.getString("nickname"),
                "curroomnum", stringCounts ? (Object) a.getString("room") : (Object) Long.parseLong(a.getString("room")),
                "snap", snap(a), "avatar", "/Uploads/avatar/" + a.getString("id") + ".jpg", "city", a.getString("city"),
                "province", a.getString("province"), "sex", a.getIntValue("sex"), "age", a.getString("age"),
                "online", online(a) ? 1 : 0, "onlinenum", stringCounts ? (Object) String.valueOf(onlineCount(a)) : (Object) onlineCount(a),
                "starttime", String.valueOf(startTime(a)), "avatartime", String.valueOf(startTime(a)), "roomTitle", a.getString("intro"),
                "intro", a.getString("intro"), "sid", "s" + a.getString("id"), "privateX", false, "is_attention", followed ? 1 : 0,
                "broadcasting", online(a) ? "y" : "n", "emceelevel", a.getString("level"),
                "channel_id", a.getString("channel_id"), "channel_name", ch == null ? "" : ch.getString("name"));
    }

    private List<JSONObject> onlineAnchors() {
        List<JSONObject> on = new ArrayList<>();
        for (JSONObject a : anchors.values()) if (online(a)) on.add(a);
        on.sort(Comparator.comparingInt(a -> -onlineCount(a)));
        return on;
    }

    Set<String> followsOf(String token) {
        return follows.computeIfAbsent(token, k -> new LinkedHashSet<>(data.getJSONArray("follows").toJavaList(String.class)));
    }

    private static boolean online(JSONObject a) {
        return a.getBooleanValue("online");
    }

    private static int onlineCount(JSONObject a) {
        return online(a) ? a.getIntValue("onlinenum") : 0;
    }

    private long startTime(JSONObject a) {
        return startedAt - a.getLongValue("started_min") * 60;
    }

    private static String snap(JSONObject a) {
        return "/Uploads/snap/" + a.getString("id") + ".jpg";
    }

    // ------------------------------------------------------------------ streams, pages, pictures

    private void stream(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/"); // "", key, file
        JSONObject ch = null;
        for (JSONObject c : channels.values()) if (parts.length == 3 && c.getString("key").equals(parts[1])) ch = c;
        if (ch != null && parts[2].matches("\\d+\\.m3u8") && Integer.parseInt(parts[2].replace(".m3u8", "")) >= 1
                && Integer.parseInt(parts[2].replace(".m3u8", "")) <= ch.getJSONArray("routes").size()) {
            send(ex, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXTINF:10.0,\nseg0.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        } else if (ch != null && parts[2].endsWith(".ts")) {
            // This segment carries no picture, so a player can load the route but shows no video,
            // unlike a real stream host.
            byte[] packet = new byte[188]; // one MPEG-TS null packet
            packet[0] = 0x47;
            packet[1] = 0x1f;
            packet[2] = (byte) 0xff;
            packet[3] = 0x10;
            send(ex, 200, "video/mp2t", packet);
        } else {
            notFound(ex);
        }
    }

    /** Title of a page on the web host (H5 slides, share pages, lottery tickets), or null. */
    private String pageTitle(String path) {
        String url = webBase + path;
        for (JSONObject s : list(data, "slides")) if (url.equals(s.getString("link")) || url.equals(s.getString("share_url"))) return s.getString("title");
        String[] p = path.split("/");
        String id = p[p.length - 1].replace(".html", "");
        if (path.startsWith("/share/channel/") && channels.containsKey(id)) return channels.get(id).getString("name");
        if (path.startsWith("/share/programme/") && programmes.containsKey(id)) return programmes.get(id).getString("name");
        if (path.startsWith("/share/programme/") && epgRow(id) != null) return epgRow(id).getString("epg_name");
        if (path.startsWith("/lottery/")) {
            for (List<JSONObject> l : tickets.values()) for (JSONObject t : l) if (id.equals(t.getString("order_id"))) return "彩票 " + t.getString("voteNums");
        }
        return null;
    }

    private static boolean isImage(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp") || p.endsWith(".bmp");
    }

    /** A 64x64 PNG of one colour, the hue chosen by the URL's hash. */
    private static byte[] png(String key) {
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ------------------------------------------------------------------ helpers

    static String encrypt(String plain, byte[] key) {
        try {
            return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String base64, byte[] key) {
        try {
            byte[] raw = Base64.getMimeDecoder().decode(base64.trim());
            return new String(des(Cipher.DECRYPT_MODE, key).doFinal(raw), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Cipher des(int mode, byte[] key) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return c;
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    /** The plain JSON answer of a live REST route: code 0 with its data, or the refusal's code and message. */
    static String restAnswer(Supplier<Object> route) {
        JSONObject answer;
        try {
            answer = envelope(0, "ok", route.get());
        } catch (Refused r) {
            answer = envelope(r.code, r.getMessage(), null);
        }
        return toJson(answer);
    }

    private static String toJson(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private JSONObject channel(JSONObject p) {
        JSONObject ch = channels.get(str(p, "channel_id"));
        if (ch == null) throw new Refused(1003, "频道不存在");
        return ch;
    }

    private static String user(JSONObject p) {
        String u = p.getString("user_id");
        if (u == null || u.trim().isEmpty() || "0".equals(u.trim())) throw new Refused(1004, "用户未注册");
        return u.trim();
    }

    private static String phone(JSONObject p) {
        String phone = str(p, "phone_number").trim();
        if (!phone.matches("1[3-9]\\d{9}")) throw new Refused(1002, "手机号码格式不正确");
        return phone;
    }

    private static String str(JSONObject p, String key) {
        String v = p.getString(key);
        if (v == null || v.trim().isEmpty()) throw new Refused(1002, "缺少参数: " + key);
        return v;
    }

    static String need(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null || v.trim().isEmpty()) throw new Refused(1002, "缺少参数: " + key);
        return v;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static int intParam(JSONObject p, String key, int def) {
        Object v = p.get(key);
        if (v == null || "".equals(v)) return def;
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            throw new Refused(1002, "参数错误: " + key);
        }
    }

    private static int formInt(Map<String, String> f, String key, int def) {
        JSONObject p = new JSONObject();
        p.put(key, f.get(key));
        return intParam(p, key, def);
    }

    private static Double dbl(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> form(String rawQuery, String body) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        for (String part : ((rawQuery == null ? "" : rawQuery) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    private static LocalDate today() {
        return LocalDate.now(zone());
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Epoch seconds of a time of day ("HH:mm") on a date, in the server's default time zone. */
    private static long epoch(LocalDate day, String hhmm) {
        return day.atTime(LocalTime.parse(hhmm)).atZone(zone()).toEpochSecond();
    }
}
