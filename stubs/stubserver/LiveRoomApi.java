/*
 * Live-room routes of the API server stand-in (hooked into ApiServer.handle): the live REST API of
 * SourceFactory under http://liveapi.tvapp.example/OpenAPI/v1/room/ (play URL, anchor info,
 * follow / unfollow, gift list, sending a gift against the sender's balance, the rank of givers to
 * an anchor or account), recharge under .../pay/ (items; orders, which the billing stand-in leaves
 * unpaid) and the anchor-balance form POST http://live.example/Anchor/getAnchorBean. Plain JSON
 * {"code","msg","data"}; a refused request has code != 0. Seed data in liveroom.json beside this
 * file; follows and received gifts live in memory (guarded by the ApiServer), the givers' balances
 * in their accounts (AccountApi); a gift also reaches the anchor's income and both bills (MineApi).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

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
    private final Map<String, Long> received = new HashMap<>();   // anchor id -> value of the gifts received
    private final Map<String, Map<String, Long>> givers = new HashMap<>(); // anchor id -> user id -> value given
    private int orders; // recharge orders placed
    private String msg;

    LiveRoomApi(ApiServer server) {
        this.server = server;
        try (InputStream in = LiveRoomApi.class.getResourceAsStream("liveroom.json")) {
            seed = JSON.parseObject(new String(ApiServer.readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Object g : seed.getJSONArray("gifts")) gifts.put(((JSONObject) g).getString("id"), (JSONObject) g);
        for (Map.Entry<String, Object> e : seed.getJSONObject("received").entrySet()) received.put(e.getKey(), ((Number) e.getValue()).longValue());
    }

    static boolean serves(String host, String path) {
        return (REST_HOST.equals(host) && (path.startsWith(REST_PREFIX + "room/") || path.startsWith(REST_PREFIX + "pay/"))) || ("live.example".equals(host) && "/Anchor/getAnchorBean".equals(path));
    }

    /** The JSON answer of one request. */
    String answer(String path, Map<String, String> f) {
        JSONObject answer = new JSONObject(true);
        try {
            Object data;
            msg = "ok";
            synchronized (server) {
                synchronized (server.accounts) {
                    data = route(path.startsWith(REST_PREFIX) ? path.substring(REST_PREFIX.length()) : path, f);
                }
            }
            answer.put("code", 0);
            answer.put("msg", msg);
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
                member(f);
                String token = f.get("token");
                JSONObject a = anchor(f.get("anchor_id"));
                if (!a.getString("room").equals(f.get("room"))) throw new ApiServer.Refused(1003, "房间号与主播不符");
                boolean follow = name.endsWith("/follow");
                if (follow ? !server.followsOf(token).add(a.getString("id")) : !server.followsOf(token).remove(a.getString("id"))) {
                    throw new ApiServer.Refused(1004, follow ? "已经关注过了" : "还没有关注");
                }
                return null;
            }
            case "room/sendGift": {
                JSONObject user = member(f);
                JSONObject a = anchor(f.get("anchor_id"));
                JSONObject g = gifts.get(f.get("gift_id"));
                if (g == null) throw new ApiServer.Refused(1005, "礼物不存在");
                int count = intOf(f.get("count"));
                if (count < 1) throw new ApiServer.Refused(1002, "礼物数量错误");
                long cost = g.getLongValue("price") * count, balance = user.getLongValue("balance");
                if (cost > balance) throw new ApiServer.Refused(2001, "余额不足，请先充值");
                user.put("balance", balance - cost);
                server.mine.credit(a.getString("id"), user.getString("nickname"), g.getString("name"), cost);
                server.mine.gave(user.getString("id"), a.getString("nickname"), g.getString("name"), cost);
                received.merge(a.getString("id"), cost, Long::sum);
                givers.computeIfAbsent(a.getString("id"), k -> new HashMap<>()).merge(user.getString("id"), cost, Long::sum);
                return balance - cost;
            }
            case "room/rank": {
                String id = f.get("anchor_id");
                if (server.accounts.user(id) == null) id = anchor(id).getString("id"); // every account has its room, besides the anchors
                int page = intOf(f.get("page")), size = intOf(f.get("size"));
                if (page < 1 || size < 1) throw new ApiServer.Refused(1002, "分页参数错误");
                List<Map.Entry<String, Long>> all = givers(id);
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Long> e : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) {
                    JSONObject item = new JSONObject(true);
                    JSONObject giver = server.accounts.user(e.getKey());
                    item.put("nickname", giver.getString("nickname"));
                    item.put("avatar", giver.getString("avatar"));
                    item.put("contribution", e.getValue());
                    list.add(item);
                }
                JSONObject out = new JSONObject(true);
                out.put("page", page);
                out.put("pageCount", (all.size() + size - 1) / size);
                out.put("list", list);
                return out;
            }
            case "pay/rechargeList":
                member(f);
                return seed.getJSONArray("recharge");
            case "pay/recharge": {
                // The payment goes through the billing stand-in, which leaves every order unpaid: no coins are added.
                JSONObject user = member(f), item = null;
                for (Object o : seed.getJSONArray("recharge")) if (((JSONObject) o).getString("id").equals(f.get("item_id"))) item = (JSONObject) o;
                if (item == null) throw new ApiServer.Refused(1006, "充值项不存在");
                JSONObject order = new JSONObject(true);
                order.put("order_id", String.valueOf(++orders));
                order.put("user_id", user.getString("id"));
                order.put("item_id", item.getString("id"));
                order.put("pay_type", f.get("pay_type"));
                order.put("status", "500");
                msg = "订单未支付";
                return order.getString("status");
            }
            case "/Anchor/getAnchorBean":
                server.accounts.byToken(f);
                return String.valueOf(received.getOrDefault(anchor(f.get("user_id")).getString("id"), 0L));
            default:
                throw new ApiServer.Refused(404, "接口不存在: " + name);
        }
    }

    /** Value each giver gave an anchor, highest first (user id -> value). */
    List<Map.Entry<String, Long>> givers(String anchorId) {
        List<Map.Entry<String, Long>> out = new ArrayList<>(givers.getOrDefault(anchorId, new HashMap<>()).entrySet());
        out.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        return out;
    }

    /** The signed-in (not tourist) account behind the form's token. */
    private JSONObject member(Map<String, String> f) {
        JSONObject u = server.accounts.byToken(f);
        if (u.getBooleanValue("tourist")) throw new ApiServer.Refused(401, "请先登录");
        return u;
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
