// Stand-in for the app's server: the account pages (my coupons and their rules, saved addresses, messages, the runners' ranking, my runners).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountPages {
    private static final String[] ADDRESS = {"address", "more", "number", "latitude", "longitude", "sex", "linkman", "linkman_mobile"};
    private static final long DAY = 24 * 3600_000L;

    private AccountPages() {
    }

    static void register(StandInServer s) {
        State st = s.state();
        // the user's coupons that have not expired (a coupon an order used has left the account)
        s.act("token.user.coupon", r -> {
            JsonArray out = new JsonArray();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JsonElement e : list(r.user(), "coupons")) {
                if (e.getAsJsonObject().get("use_end_time").getAsString().compareTo(today) >= 0) out.add(e);
            }
            return out;
        });
        s.act("token.user.couponOptions", r -> {
            JsonArray out = new JsonArray();
            out.add(st.data.get("coupon_rules"));
            return out;
        });
        // saved addresses are the user's favourite places (Addresses: listed by token.user.userAddress, removed by token.user.cancelCollectionAddress)
        s.act("token.user.addAddress", r -> {
            if (r.str("address") == null) throw new Refusal("请选择地址");
            JsonArray favs = Addresses.favorites(r.user());
            JsonObject a = new JsonObject();
            a.addProperty("id", State.nextId(favs));
            favs.add(fill(st, a, r));
            return a;
        });
        s.act("token.user.editAddress", r -> {
            JsonObject a = State.row(Addresses.favorites(r.user()), "id", r.str("id"));
            if (a == null) throw new Refusal("地址不存在");
            return fill(st, a, r);
        });
        s.act("token.user.messages", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : messages(st, r.user())) {
                JsonObject o = m.deepCopy();
                o.remove("user");
                o.remove("details");
                String page = "<h3>" + m.get("title").getAsString() + "</h3><p>" + m.get("time").getAsString() + "</p>" + m.get("details").getAsString();
                o.addProperty("details_url", "data:text/html;charset=utf-8," + URLEncoder.encode(page, StandardCharsets.UTF_8).replace("+", "%20"));
                out.add(o);
            }
            return out;
        });
        // marks the message read; the account's unread count (token.user.info's message_number) follows
        s.act("token.run.readMessages", r -> {
            JsonObject u = r.user();
            List<JsonObject> mine = messages(st, u);
            int unread = 0;
            boolean found = false;
            for (JsonObject m : mine) {
                if (m.get("id").getAsString().equals(r.str("id"))) {
                    m.addProperty("user_read", "1");
                    found = true;
                }
                if ("0".equals(m.get("user_read").getAsString())) unread++;
            }
            if (!found) throw new Refusal("消息不存在");
            u.addProperty("message_number", String.valueOf(unread));
            JsonObject o = new JsonObject();
            o.add("message_number", u.get("message_number"));
            return o;
        });
        s.act("token.user.ranking", r -> ranking(st, r.user(), r.str("time_rank"), Integer.parseInt(r.str("p"))));
        // favourites ("0") and blocks ("1") the runner's page set (token.user.setMyRunmen), as the account's "my_runmen": [{runman_id, type}]
        s.act("token.user.myRunmen", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list(r.user(), "my_runmen")) {
                JsonObject m = e.getAsJsonObject(), runner = runner(st, m.get("runman_id").getAsString());
                if (!m.get("type").getAsString().equals(r.str("type")) || runner == null) continue;
                JsonObject o = new JsonObject();
                o.add("runman_id", m.get("runman_id"));
                for (String k : new String[]{"user_sn", "name", "figure", "level", "add_time"}) o.addProperty(k, text(runner, k, ""));
                for (String k : new String[]{"receive_amount", "responsivity", "max_number"}) o.addProperty(k, text(runner, k, "0"));
                o.addProperty("server_start", text(runner, "server_start", text(runner, "score", "0")));
                out.add(o);
            }
            return out;
        });
        s.act("token.user.cancelMyRunmen", r -> {
            JsonArray mine = list(r.user(), "my_runmen");
            for (JsonElement e : mine) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("runman_id").getAsString().equals(r.str("runman_id")) && m.get("type").getAsString().equals(r.str("type"))) {
                    mine.remove(e);
                    return new JsonPrimitive("操作成功");
                }
            }
            throw new Refusal("该跑男不在列表中");
        });
    }

    private static JsonArray list(JsonObject user, String key) {
        if (!user.has(key)) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    /** Copies the address fields the request carries into a, with the region of its city_id. */
    private static JsonObject fill(State st, JsonObject a, Req r) {
        for (String k : ADDRESS) if (r.str(k) != null) a.addProperty(k, r.str(k));
        if (r.str("city_id") != null) {
            JsonObject region = State.row(st.data.getAsJsonArray("regions"), "region_id", r.str("city_id"));
            a.addProperty("city_id", r.str("city_id"));
            a.addProperty("region_id", r.str("city_id"));
            a.addProperty("region_name", region == null ? null : region.get("region_name").getAsString());
        }
        return a;
    }

    private static List<JsonObject> messages(State st, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : MainScreen.rows(st, "messages")) {
            if (e.getAsJsonObject().get("user").getAsString().equals(user.get("mobile").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject runner(State st, String id) {
        return State.row(MainScreen.rows(st, "runners"), "id", id);
    }

    private static String text(JsonObject o, String key, String otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : otherwise;
    }

    /**
     * Runners by the orders they completed in the last day ("0"), 7 days ("1") or 30 days ("2"), most first, 10 a page
     * (data); run_data: the ranking's entries of the runners who completed the user's own orders in that time.
     */
    private static JsonObject ranking(State st, JsonObject user, String period, int page) {
        long since = System.currentTimeMillis() - DAY * ("0".equals(period) ? 1 : "1".equals(period) ? 7 : 30);
        Map<String, Integer> done = new LinkedHashMap<>();
        List<String> mine = new ArrayList<>();
        for (JsonElement e : MainScreen.rows(st, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!"1".equals(text(o, "order_status", "")) || !o.has("runner") || time(text(o, "success_time", text(o, "add_time", ""))) < since) continue;
            String id = o.get("runner").getAsString();
            done.merge(id, 1, Integer::sum);
            if (user.get("mobile").getAsString().equals(text(o, "user", "")) && !mine.contains(id)) mine.add(id);
        }
        List<String> ids = new ArrayList<>(done.keySet());
        ids.sort((a, b) -> done.get(a).equals(done.get(b)) ? a.compareTo(b) : done.get(b) - done.get(a));
        JsonArray data = new JsonArray(), runData = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject runner = runner(st, ids.get(i)), e = new JsonObject();
            e.addProperty("user_id", ids.get(i));
            e.addProperty("user_nicename", runner == null ? "跑男" + ids.get(i) : text(runner, "name", ""));
            e.addProperty("avatar", runner == null ? "" : text(runner, "figure", ""));
            e.addProperty("ranking_number", String.valueOf(i + 1));
            e.addProperty("run_time", done.get(ids.get(i)) + "单");
            e.addProperty("run_time_value", String.valueOf(done.get(ids.get(i))));
            e.addProperty("run_total", String.valueOf(done.get(ids.get(0))));
            if (i >= (page - 1) * 10 && i < page * 10) data.add(e);
            if (mine.contains(ids.get(i))) runData.add(e);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("run_data", runData);
        return out;
    }

    /** An order time ("yyyy-MM-dd HH:mm[:ss]" or a date) in milliseconds, 0 when unreadable. */
    private static long time(String t) {
        try {
            return new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(t).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
