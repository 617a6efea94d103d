/*
 * Stand-in for the live REST routes of the Mine area (stubserver.ApiServer hands them here):
 *   - under http://liveapi.tvapp.example/OpenAPI/v1/: income and withdrawals (User/income, User/withdraw,
 *     User/withdrawRecord), profile edits and real-name authentication (User/editProfile,
 *     User/authentication), going live (live/pushUrl, live/createRoom: the user becomes a live anchor of
 *     ApiServer) and the user's past broadcasts (User/playbackList). Accounts and tokens are AccountApi's;
 *     a profile edit changes the account that User/profile answers with.
 *   - the bill pages under https://api.example/OpenAPI/v1/User/ (chargedetail, recvGiftDetail,
 *     sendGiftDetail), ten rows a page from page 1.
 *   - the income screen's WeChat bind, https://api.example/OpenAPI/v1/auth/bindweixin (through the https
 *     proxy): records the openid and unionid on the account, whose User/profile then carries the unionid.
 *   - the app's download (GET of app_version.download_url in data.json): a small zip.
 * Income is the value of the gifts an anchor received (credit, from room/sendGift); 100 beans make one yuan.
 * Answers are computed from that state and the request; state lives in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.ApiServer.need;
import static stubserver.ApiServer.now;
import static stubserver.ApiServer.obj;

public final class MineApi {
    private static final String HOST = "liveapi.tvapp.example";
    private static final String BILL_HOST = "api.example";
    private static final String PREFIX = "/OpenAPI/v1/";
    private static final Set<String> ROUTES = new HashSet<>(Arrays.asList("User/income", "User/withdraw", "User/withdrawRecord",
            "User/editProfile", "User/authentication", "User/playbackList", "live/pushUrl", "live/createRoom"));
    private static final Set<String> BILLS = new HashSet<>(Arrays.asList("User/chargedetail", "User/recvGiftDetail", "User/sendGiftDetail"));
    private static final String BIND_WEIXIN = "auth/bindweixin";
    private static final int BILL_PAGE = 10;
    private static final long BEANS_PER_YUAN = 100;

    private final ApiServer server;
    private final AccountApi accounts;
    private final URI download;
    private final String version;
    private final Map<String, List<JSONObject>> withdrawals = new HashMap<>(); // user id -> records, newest first
    private final Map<String, List<JSONObject>> gifts = new HashMap<>(); // user id -> gifts received, newest first
    private final Map<String, List<JSONObject>> sent = new HashMap<>(); // user id -> gifts given, newest first
    private final Map<String, List<JSONObject>> broadcasts = new HashMap<>(); // user id -> rooms opened, newest first

    MineApi(ApiServer server, JSONObject appVersion) {
        this.server = server;
        this.accounts = server.accounts;
        this.download = URI.create(appVersion.getString("download_url"));
        this.version = appVersion.getString("target_version");
    }

    boolean handles(String host, String path) {
        if (download.getHost().equals(host) && download.getPath().equals(path)) return true;
        if (!path.startsWith(PREFIX)) return false;
        String name = path.substring(PREFIX.length());
        return HOST.equals(host) ? ROUTES.contains(name) : BILL_HOST.equals(host) && (BILLS.contains(name) || BIND_WEIXIN.equals(name));
    }

    /** The body of the answer: the download's bytes, or the JSON envelope of a route. */
    byte[] answer(String path, Map<String, String> f) throws IOException {
        if (download.getPath().equals(path)) return apk();
        synchronized (server) { // going live adds an anchor to the server's
            synchronized (accounts) {
                return ApiServer.restAnswer(() -> route(path.substring(PREFIX.length()), f)).getBytes(StandardCharsets.UTF_8);
            }
        }
    }

    /** A viewer's gift reached this anchor: its value goes to the anchor's income and bill. */
    public void credit(String userId, String fromNickname, String giftName, long beans) {
        synchronized (accounts) {
            gifts.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, giftRow(giftName, fromNickname, beans));
            JSONObject u = accounts.users.get(userId);
            if (u != null) u.put("beanbalance", String.valueOf(balance(userId)));
        }
    }

    /** A gift this user gave (room/sendGift): a row of the giver's bill. */
    void gave(String userId, String toNickname, String giftName, long beans) {
        sent.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, giftRow(giftName, toNickname, beans));
    }

    private static JSONObject giftRow(String giftName, String nickname, long beans) {
        return obj("giftname", giftName, "nickname", nickname, "icon", "/Uploads/gift/" + Math.abs(giftName.hashCode()) + ".png",
                "coin", String.valueOf(beans), "time", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(LocalDateTime.now()));
    }

    private Object route(String name, Map<String, String> f) {
        JSONObject u = accounts.byToken(f);
        String id = u.getString("id");
        if (u.getBooleanValue("tourist")) throw new ApiServer.Refused(401, "请先登录");
        switch (name) {
            case "User/income":
                return obj("earnbean", earned(id), "rmb", String.valueOf(balance(id) / BEANS_PER_YUAN));
            case "User/withdraw": {
                if (!"已认证".equals(u.getString("approveid"))) throw new ApiServer.Refused(1011, "请先完成实名认证");
                long rmb;
                try {
                    rmb = Long.parseLong(need(f, "rmb").trim());
                } catch (NumberFormatException e) {
                    throw new ApiServer.Refused(1002, "提现金额不正确");
                }
                if (rmb < 1) throw new ApiServer.Refused(1002, "提现金额不正确");
                if (rmb * BEANS_PER_YUAN > balance(id)) throw new ApiServer.Refused(1012, "可提现金额不足");
                withdrawals.computeIfAbsent(id, k -> new ArrayList<>()).add(0, obj("rmb", String.valueOf(rmb), "time", now(), "status", "审核中"));
                u.put("beanbalance", String.valueOf(balance(id)));
                return obj("rmb", String.valueOf(rmb), "balance", String.valueOf(balance(id) / BEANS_PER_YUAN));
            }
            case "User/withdrawRecord":
                return page(withdrawals.get(id), f);
            case "User/editProfile": {
                String nickname = need(f, "nickname").trim();
                if (nickname.length() > 16) throw new ApiServer.Refused(1002, "昵称不能超过16个字");
                u.put("nickname", nickname);
                u.put("signature", f.getOrDefault("signature", ""));
                return obj("nickname", nickname, "signature", u.getString("signature"));
            }
            case "User/authentication": {
                String realName = need(f, "realname").trim();
                if (!need(f, "idcard").trim().matches("\\d{17}[\\dXx]")) throw new ApiServer.Refused(1002, "身份证号码格式不正确");
                u.put("realname", realName);
                u.put("approveid", "已认证");
                return obj("approveid", "已认证");
            }
            case "User/playbackList":
                return broadcasts.getOrDefault(need(f, "uid"), new ArrayList<>());
            case "live/pushUrl":
                return "rtmp://push.streamhost.example/live/" + u.getString("room") + "?key=" + Integer.toHexString(f.get("token").hashCode());
            case "live/createRoom": {
                if (!"已认证".equals(u.getString("approveid"))) throw new ApiServer.Refused(1010, "需要完成实名认证才能开播");
                if (!u.getString("room").equals(f.get("room"))) throw new ApiServer.Refused(1002, "房间号不正确");
                broadcasts.computeIfAbsent(id, k -> new ArrayList<>()).add(0, obj("title", need(f, "title"), "starttime", now(),
                        "city", f.get("city"), "channel_id", f.get("channel_id"), "channel_name", f.get("channel_name")));
                // live from now on, as the anchors of the data: the Newest list, the search, the room and its rank
                server.anchors.put(id, obj("id", id, "nickname", u.getString("nickname"), "room", u.getString("room"), "city", f.get("city"),
                        "province", f.get("province"), "sex", u.getIntValue("sex"), "age", u.getString("aged"), "online", true, "onlinenum", 0,
                        "started_min", (server.startedAt - now()) / 60, "intro", f.get("title"), "level", "1",
                        "channel_id", server.channels.containsKey(f.get("channel_id")) ? f.get("channel_id") : "0"));
                return u.getString("room");
            }
            case "User/recvGiftDetail":
                return page(gifts.get(id), f);
            case BIND_WEIXIN:
                u.put("wxopenid", need(f, "openid"));
                u.put("wxunionid", need(f, "unionid"));
                return obj("openid", u.getString("wxopenid"), "wxunionid", u.getString("wxunionid"));
            case "User/sendGiftDetail":
                return page(sent.get(id), f);
            case "User/chargedetail": // recharges are never paid here
                return page(null, f);
            default:
                throw new ApiServer.Refused(404, "接口不存在: " + name);
        }
    }

    private long balance(String id) {
        long out = 0;
        for (JSONObject w : withdrawals.getOrDefault(id, new ArrayList<>())) out += w.getLongValue("rmb") * BEANS_PER_YUAN;
        return earned(id) - out;
    }

    /** Beans this user received in gifts (income before withdrawals). */
    long earned(String id) {
        return beans(gifts, id);
    }

    /** Beans this user gave in gifts. */
    long given(String id) {
        return beans(sent, id);
    }

    private static long beans(Map<String, List<JSONObject>> rows, String id) {
        long sum = 0;
        for (JSONObject r : rows.getOrDefault(id, new ArrayList<>())) sum += r.getLongValue("coin");
        return sum;
    }

    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> f) {
        int page;
        try {
            page = Integer.parseInt(f.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            throw new ApiServer.Refused(1002, "页码不正确");
        }
        List<JSONObject> rows = all == null ? new ArrayList<>() : all;
        int from = Math.max(0, (page - 1) * BILL_PAGE);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + BILL_PAGE)));
    }

    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
