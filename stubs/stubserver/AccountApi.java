/*
 * Stand-in for the account routes of the app's live REST API (the client is SourceFactory, base
 * http://liveapi.tvapp.example/OpenAPI/v1/), served by ApiServer:
 *   auth/sendCaptcha, auth/loginByCaptcha (sign-in by SMS code), auth/thirdLogin (WeChat/QQ/Sina
 *   account), auth/register, auth/autoLogin (device account), auth/login (phone + password),
 *   auth/tourist, auth/bindThirdPartyId (binds the device user id of the command API to an account),
 *   User/profile (with what the user gave and received in gifts, whether the user is live, whether the asker follows).
 * Form POSTs; plain JSON answers {"code":0,"msg":..,"data":..}, a refused request has code != 0.
 * It issues the codes (the "SMS" goes to stdout and to lastCode, the test's phone), user ids and
 * tokens, and checks them. State lives in memory for the run.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.ApiServer.need;
import static stubserver.ApiServer.obj;

public final class AccountApi {

    private static final String HOST = "liveapi.tvapp.example";
    private static final String PREFIX = "/OpenAPI/v1/";
    private static final Set<String> ROUTES = new HashSet<>(Arrays.asList("auth/sendCaptcha", "auth/loginByCaptcha",
            "auth/thirdLogin", "auth/register", "auth/autoLogin", "auth/login", "auth/tourist", "auth/bindThirdPartyId", "User/profile"));
    private static final List<String> PLATFORMS = Arrays.asList("wechat", "qq", "sina");
    private static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    private static final long CODE_GAP_MS = 60 * 1000L;
    private static final long START_BALANCE = 100; // coins of a new account; gifts in the live room spend them (LiveRoomApi)

    private final ApiServer server;
    private final Random random = new SecureRandom();
    private int nextId = 30001;
    final Map<String, JSONObject> users = new HashMap<>(); // id -> account
    private final Map<String, String> keys = new HashMap<>(); // "phone:..", "device:..", "<platform>:<third id>" -> id
    private final Map<String, String> tokens = new HashMap<>(); // token -> id
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, sent at ms}

    AccountApi(ApiServer server) {
        this.server = server;
    }

    boolean handles(String host, String path) {
        return HOST.equals(host) && path.startsWith(PREFIX) && ROUTES.contains(path.substring(PREFIX.length()));
    }

    String answer(String path, Map<String, String> f) {
        synchronized (server) { // the follows and anchors are the server's
            synchronized (this) {
                return ApiServer.restAnswer(() -> route(path.substring(PREFIX.length()), f));
            }
        }
    }

    /** The last sign-in code sent to a phone (what its owner reads in the SMS), or null. */
    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** A copy of the account with this user id, or null. */
    public synchronized JSONObject user(String id) {
        JSONObject u = users.get(id);
        return u == null ? null : u.clone();
    }

    private Object route(String name, Map<String, String> f) {
        long now = System.currentTimeMillis();
        switch (name) {
            case "auth/sendCaptcha": {
                String phone = phone(f);
                String[] last = codes.get(phone);
                if (last != null && now - Long.parseLong(last[1]) < CODE_GAP_MS) throw new ApiServer.Refused(1007, "验证码发送太频繁，请稍后再试");
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                codes.put(phone, new String[]{code, String.valueOf(now)});
                System.out.println("[stubserver] SMS to " + phone + ": sign-in code " + code);
                return "验证码已发送";
            }
            case "auth/loginByCaptcha": {
                String phone = phone(f);
                String[] issued = codes.get(phone);
                if (issued == null) throw new ApiServer.Refused(1005, "请先获取验证码");
                if (now - Long.parseLong(issued[1]) > CODE_LIFE_MS) {
                    codes.remove(phone);
                    throw new ApiServer.Refused(1005, "验证码已过期，请重新获取");
                }
                if (!issued[0].equals(need(f, "captcha").trim())) throw new ApiServer.Refused(1005, "验证码错误");
                codes.remove(phone);
                return login(account("phone:" + phone, "用户" + phone.substring(7), null));
            }
            case "auth/thirdLogin": {
                String platform = need(f, "platform");
                if (!PLATFORMS.contains(platform)) throw new ApiServer.Refused(1002, "不支持的登录平台: " + platform);
                String thirdId = need(f, "third_id");
                JSONObject profile;
                try {
                    profile = JSON.parseObject(need(f, "profile"));
                } catch (RuntimeException e) {
                    throw new ApiServer.Refused(1002, "第三方资料格式错误");
                }
                String nick = first(profile, "nickname", "screen_name", "name");
                return login(account(platform + ":" + thirdId, nick == null ? platform + "用户" : nick, profile));
            }
            case "auth/register": {
                String device = need(f, "device_id"), password = need(f, "password");
                if (password.length() < 6) throw new ApiServer.Refused(1002, "密码不能少于6位");
                if (keys.containsKey("device:" + device)) throw new ApiServer.Refused(1009, "该设备已注册");
                JSONObject u = account("device:" + device, null, null);
                u.put("password", password);
                return login(u);
            }
            case "auth/autoLogin": {
                String id = keys.get("device:" + need(f, "device_id"));
                if (id == null) throw new ApiServer.Refused(1004, "设备未注册");
                return login(users.get(id));
            }
            case "auth/login": {
                String id = keys.get("phone:" + need(f, "mobile"));
                if (id == null || !need(f, "password").equals(users.get(id).getString("password"))) {
                    throw new ApiServer.Refused(1008, "手机号或密码错误");
                }
                return login(users.get(id));
            }
            case "auth/tourist":
                return login(account(null, "游客", null));
            case "auth/bindThirdPartyId": {
                JSONObject u = byToken(f);
                if (u.getBooleanValue("tourist")) throw new ApiServer.Refused(401, "请先登录");
                String device = need(f, "third_party_id");
                if ("0".equals(device)) throw new ApiServer.Refused(1004, "设备未注册");
                u.put("third_party_id", device);
                return obj("userId", u.getString("id"), "third_party_id", device);
            }
            case "User/profile": {
                byToken(f);
                JSONObject u = users.get(need(f, "uid"));
                if (u == null || u.getBooleanValue("tourist")) throw new ApiServer.Refused(1003, "用户不存在");
                return obj("id", u.getString("id"), "nickname", u.getString("nickname"), "signature", u.getString("signature"),
                        "avatar", u.getString("avatar"), "city", u.getString("city"), "sex", u.getIntValue("sex"), "aged", u.getString("aged"), "level", "1",
                        "approveid", u.containsKey("approveid") ? u.getString("approveid") : "未认证", "currentRoomNum", u.getString("room"),
                        "beanbalance", u.containsKey("beanbalance") ? u.getString("beanbalance") : "0", "coinBalance", String.valueOf(u.getLongValue("balance")),
                        "anchorBalance", String.valueOf(server.mine.earned(u.getString("id"))),
                        "totalContribution", String.valueOf(server.mine.given(u.getString("id"))), "wxunionid", u.getString("wxunionid"),
                        "broadcasting", server.anchors.containsKey(u.getString("id")) ? "y" : "n", // went live (live/createRoom)
                        "isAttention", server.followsOf(f.get("token")).contains(u.getString("id")) ? 1 : 0);
            }
            default:
                throw new ApiServer.Refused(404, "接口不存在: " + name);
        }
    }

    /** The account a key names; a new one (with a new id and room) for an unknown or null key. */
    private JSONObject account(String key, String nickname, JSONObject profile) {
        if (key != null && keys.containsKey(key)) return users.get(keys.get(key));
        String id = String.valueOf(nextId++);
        String gender = first(profile, "gender", "sex");
        JSONObject u = obj("id", id, "nickname", nickname == null ? "用户" + id : nickname, "avatar", "/Uploads/avatar/" + id + ".jpg",
                "sex", "女".equals(gender) || "f".equals(gender) || "2".equals(gender) ? 1 : 0, "aged", "",
                "city", first(profile, "city"), "room", String.valueOf(800000 + Integer.parseInt(id)),
                "wxunionid", first(profile, "unionid"), "tourist", key == null, "balance", START_BALANCE);
        users.put(id, u);
        if (key != null) keys.put(key, id);
        return u;
    }

    /** Issues a new token for the account and answers its LoginInfo. */
    private JSONObject login(JSONObject u) {
        String token = String.format(Locale.ROOT, "%016x%016x", random.nextLong(), random.nextLong());
        tokens.put(token, u.getString("id"));
        return obj("userId", u.getString("id"), "token", token, "nickname", u.getString("nickname"),
                "avatar", u.getString("avatar"), "currentRoomNum", u.getString("room"), "level", "1", "totalBalance", u.getLongValue("balance"),
                "tourist", u.getBooleanValue("tourist"));
    }

    JSONObject byToken(Map<String, String> f) {
        String id = tokens.get(f.get("token"));
        if (id == null) throw new ApiServer.Refused(401, "登录已失效，请重新登录");
        return users.get(id);
    }

    private static String phone(Map<String, String> f) {
        String phone = need(f, "mobile").trim();
        if (!phone.matches("1[3-9]\\d{9}")) throw new ApiServer.Refused(1002, "手机号码格式不正确");
        return phone;
    }

    private static String first(JSONObject o, String... keys) {
        if (o != null) for (String k : keys) if (o.getString(k) != null && !o.getString(k).isEmpty()) return o.getString(k);
        return null;
    }
}
