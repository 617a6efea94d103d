/*
 * Writes test data straight into ApiServer's fields. Each helper works inside
 * synchronized(server), so its writes happen as one step against any other code that locks the
 * same server.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** Test seed for the live routes: more anchors than one page of the anchor lists holds; the lottery's draw time reached. */
public final class LiveSeed {
    private LiveSeed() {
    }

    /** Adds n online anchors named "测试主播1".."测试主播n" (ids and rooms 3001.., 900001..). */
    public static void addAnchors(ApiServer server, int n) {
        // For n = 3 this gives ids 3001–3003, rooms 900001–900003, onlinenum 11–13, started_min
        // 1–3, sex 1, 0, 1 and age 21, 22, 23. Age wraps back to 20 at i = 10, and n of 0 or less
        // adds nothing.
        synchronized (server) {
            for (int i = 1; i <= n; i++) {
                // fastjson's ordered JSONObject keeps the fields in insertion order.
                JSONObject a = new JSONObject(true);
                a.put("id", String.valueOf(3000 + i));
                a.put("nickname", "测试主播" + i);
                a.put("room", String.valueOf(900000 + i));
                a.put("city", "测试市");
                a.put("province", "测试省");
                a.put("sex", i % 2);
                a.put("age", 20 + i % 10);
                a.put("online", true);
                a.put("onlinenum", 10 + i);
                a.put("started_min", i);
                a.put("channel_id", "0");
                a.put("intro", "测试");
                a.put("level", "1");
                // Anchors are keyed by id, so seeding again replaces the same anchors instead of
                // adding more.
                server.anchors.put(a.getString("id"), a);
            }
        }
    }

    /** Brings the open lottery issue's draw time to now: the next request of the command API draws it. */
    public static void reachDrawTime(ApiServer server) {
        synchronized (server) {
            server.drawAt = ApiServer.now();
        }
    }
}
