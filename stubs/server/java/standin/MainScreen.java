// Stand-in for the app's server: what the main screen asks for (runners nearby, the notices).
package standin;

import com.baidu.mapapi.utils.Places;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Arrays;

final class MainScreen {
    private MainScreen() {
    }

    static void register(StandInServer s) {
        State st = s.state();
        s.act("normal.map.index", r -> {
            double lat = Double.parseDouble(r.str("latitude"));
            double lng = Double.parseDouble(r.str("longitude"));
            JsonArray near = new JsonArray();
            for (JsonElement e : rows(st, "runners")) {
                JsonObject runner = e.getAsJsonObject();
                double rLat = runner.get("latitude").getAsDouble();
                double rLng = runner.get("longitude").getAsDouble();
                if (Places.distance(lat, lng, rLat, rLng) <= 5000) {
                    JsonObject o = new JsonObject();
                    o.addProperty("latitude", runner.get("latitude").getAsString());
                    o.addProperty("longitude", runner.get("longitude").getAsString());
                    near.add(o);
                }
            }
            return near;
        });
        // the user's newest order in progress, and newest unpaid order ("" when none)
        s.act("token.index.checkWaitOrder", r -> newest(st, r.user(), "allwait_order", "0", "3", "4", "5"));
        s.act("token.order.checkNopay", r -> newest(st, r.user(), "order_id", "6"));
        // coupons given to the user that were not announced yet; announced once
        s.act("token.user.noticeCoupon", r -> {
            JsonArray fresh = new JsonArray();
            double total = 0;
            JsonObject user = r.user();
            if (user.has("coupons")) {
                for (JsonElement e : user.getAsJsonArray("coupons")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.has("noticed")) continue;
                    c.addProperty("noticed", "1");
                    fresh.add(c);
                    total += c.get("money").getAsDouble();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            o.addProperty("coupon_total", String.format("%.2f", total));
            o.add("data", fresh);
            return o;
        });
        // the notice, once per device
        s.act("normal.index.getNotice", r -> once(st, "notice", r.str("equipment_id"), cityAt(r)));
        // the city's notice, once per user
        s.act("normal.cityNotice", r -> once(st, "city_notice", r.user().get("mobile").getAsString(), cityAt(r)));
    }

    static JsonArray rows(State st, String key) {
        if (!st.data.has(key)) st.data.add(key, new JsonArray());
        return st.data.getAsJsonArray(key);
    }

    private static JsonObject newest(State st, JsonObject user, String key, String... statuses) {
        String id = "";
        for (JsonElement e : rows(st, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user").getAsString().equals(user.get("mobile").getAsString())
                    && Arrays.asList(statuses).contains(o.get("order_status").getAsString())) id = o.get("order_id").getAsString();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty(key, id);
        return reply;
    }

    private static String cityAt(Req r) {
        return Places.nearby(Double.parseDouble(r.str("latitude")), Double.parseDouble(r.str("longitude"))).get(0).city;
    }

    /** The notice of kind for city that who has not been shown yet (then marked shown), or an empty one. */
    private static JsonObject once(State st, String kind, String who, String city) {
        for (JsonElement e : rows(st, "notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.get("kind").getAsString().equals(kind) || !n.get("city").getAsString().equals(city)) continue;
            if (!n.has("shown")) n.add("shown", new JsonArray());
            if (n.getAsJsonArray("shown").contains(new JsonPrimitive(who))) break;
            n.getAsJsonArray("shown").add(who);
            JsonObject o = new JsonObject();
            o.addProperty("title", n.get("title").getAsString());
            o.addProperty("content", n.get("content").getAsString());
            return o;
        }
        return new JsonObject();
    }
}
