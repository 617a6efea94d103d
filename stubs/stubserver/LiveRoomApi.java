/*
 * Live-room routes of the API server stand-in (hooked into ApiServer.handle): the live REST API of
 * SourceFactory under http://liveapi.tvapp.example/OpenAPI/v1/room/ (play URL, anchor info,
 * follow / unfollow, gift list, sending a gift against the sender's balance, the anchor's rank of
 * givers) and the anchor-balance form POST http://live.example/Anchor/getAnchorBean. Plain JSON
 * {"code","msg","data"}; a refused request has code != 0. Seed data in liveroom.json beside this
 * file; balances, follows and received gifts live in memory (guarded by the ApiServer).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiveRoomApi {
    private static final String REST_HOST = "liveapi.tvapp.example", REST_PREFIX = "/OpenAPI/v1/";
    private final ApiServer server;
    private final JSONObject seed;
    private final Map<String, JSONObject> gifts = new LinkedHashMap<>();
    private final Map<String, Long> balances = new HashMap<>();   // token -> balance
    private final Map<String, Long> received = new HashMap<>();   // anchor id -> value of the gifts received
    private final Map<String, Map<String, Long>> givers = new HashMap<>(); // anchor id -> token -> value given

    LiveRoomApi(ApiServer server) {
        this.server = server;
        try (InputStream in = LiveRoomApi.class.getResourceAsStream("liveroom.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            seed = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Object g : seed.getJSONArray("gifts")) gifts.put(((JSONObject) g).getString("id"), (JSONObject) g);
        for (Map.Entry<String, Object> e : seed.getJSONObject("received").entrySet()) received.put(e.getKey(), ((Number) e.getValue()).longValue());
    }

    static boolean serves(String host, String path) {
        return (REST_HOST.equals(host) && (path.startsWith(REST_PREFIX + "room/"))) || ("live.example".equals(host) && "/Anchor/getAnchorBean".equals(path));
    }

    /** The JSON answer of one request. */
    String answer(String path, Map<String, String> f) {
        JSONObject answer = new JSONObject(true);
        try {
            Object data;
            synchronized (server) {
                data = route(path.startsWith(REST_PREFIX) ? path.substring(REST_PREFIX.length()) : path, f);
            }
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("data", data);
        } catch (ApiServer.Refused r) {
            answer.put("code", r.code);
            answer.put("msg", r.getMessage());
        }
        return JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
    }

    private Object route(String name, Map<String, String> f) {
        switch (name) {
            case "room/playUrl":
                return seed.getString("stream_base") + anchorByRoom(f.get("room")).getString("room");
            case "room/anchorInfo": {
                JSONObject a = anchor(f.get("anchor_id"));
                String token = f.get("token");
                JSONObject info = new JSONObject(true);
                for (String k : new String[]{"id", "nickname", "city", "level", "sex"}) info.put(k, a.get(k));
                info.put("aged", a.getString("age"));
                info.put("avatar", "/Uploads/avatar/" + a.getString("id") + ".jpg");
                info.put("snap", "/Uploads/snap/" + a.getString("id") + ".jpg");
                info.put("currentRoomNum", a.getString("room"));
                info.put("broadcasting", a.getBooleanValue("online") ? "y" : "n");
                info.put("isAttention", token != null && server.followsOf(token).contains(a.getString("id")) ? 1 : 0);
                info.put("anchorBalance", String.valueOf(received.getOrDefault(a.getString("id"), 0L)));
                return info;
            }
            case "room/gifts": {
                JSONArray out = new JSONArray();
                for (JSONObject g : gifts.values()) {
                    JSONObject gift = new JSONObject(true);
                    gift.putAll(g);
                    gift.put("icon", seed.getString("gift_img_base") + g.getString("id") + ".png");
                    out.add(gift);
                }
                return out;
            }
            case "room/follow":
            case "room/unfollow": {
                String token = token(f);
                JSONObject a = anchor(f.get("anchor_id"));
                if (!a.getString("room").equals(f.get("room"))) throw new ApiServer.Refused(1003, "房间号与主播不符");
                boolean follow = name.endsWith("/follow");
                if (follow ? !server.followsOf(token).add(a.getString("id")) : !server.followsOf(token).remove(a.getString("id"))) {
                    throw new ApiServer.Refused(1004, follow ? "已经关注过了" : "还没有关注");
                }
                return null;
            }
            case "room/sendGift": {
                String token = token(f);
                JSONObject a = anchor(f.get("anchor_id"));
                JSONObject g = gifts.get(f.get("gift_id"));
                if (g == null) throw new ApiServer.Refused(1005, "礼物不存在");
                int count = intOf(f.get("count"));
                if (count < 1) throw new ApiServer.Refused(1002, "礼物数量错误");
                long cost = g.getLongValue("price") * count, balance = balance(token);
                if (cost > balance) throw new ApiServer.Refused(2001, "余额不足，请先充值");
                balances.put(token, balance - cost);
                received.merge(a.getString("id"), cost, Long::sum);
                givers.computeIfAbsent(a.getString("id"), k -> new HashMap<>()).merge(token, cost, Long::sum);
                return balance - cost;
            }
            case "room/rank": {
                String id = anchor(f.get("anchor_id")).getString("id");
                int page = intOf(f.get("page")), size = intOf(f.get("size"));
                if (page < 1 || size < 1) throw new ApiServer.Refused(1002, "分页参数错误");
                List<Map.Entry<String, Long>> all = givers(id);
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Long> e : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) {
                    JSONObject item = new JSONObject(true);
                    item.put("nickname", giverName(e.getKey()));
                    item.put("avatar", null);
                    item.put("contribution", e.getValue());
                    list.add(item);
                }
                JSONObject out = new JSONObject(true);
                out.put("page", page);
                out.put("pageCount", (all.size() + size - 1) / size);
                out.put("list", list);
                return out;
            }
            case "/Anchor/getAnchorBean":
                token(f);
                return String.valueOf(received.getOrDefault(anchor(f.get("user_id")).getString("id"), 0L));
            default:
                throw new ApiServer.Refused(404, "接口不存在: " + name);
        }
    }

    /** The balance of the user behind a token: the seed balance until the first gift. */
    long balance(String token) {
        return balances.computeIfAbsent(token, k -> seed.getLongValue("start_balance"));
    }

    /** Value each giver gave an anchor, highest first (token -> value). */
    List<Map.Entry<String, Long>> givers(String anchorId) {
        List<Map.Entry<String, Long>> out = new ArrayList<>(givers.getOrDefault(anchorId, new HashMap<>()).entrySet());
        out.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        return out;
    }

    private static String giverName(String token) {
        return "观众" + token.substring(0, Math.min(6, token.length()));
    }

    private static String token(Map<String, String> f) {
        String token = f.get("token");
        if (token == null || token.isEmpty() || "-1".equals(token)) throw new ApiServer.Refused(401, "请先登录");
        return token;
    }

    private JSONObject anchor(String id) {
        JSONObject a = id == null ? null : server.anchors.get(id);
        if (a == null) throw new ApiServer.Refused(1001, "主播不存在");
        return a;
    }

    private JSONObject anchorByRoom(String room) {
        for (JSONObject a : server.anchors.values()) if (a.getString("room").equals(room)) return a;
        throw new ApiServer.Refused(1001, "房间不存在");
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
