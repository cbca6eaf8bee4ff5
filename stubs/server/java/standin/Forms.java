// Stand-in for the app's server: the order forms' data (goods types and kinds, extra services, regions' tariffs), the four price calculations and a point's favourite status.
package standin;

import com.baidu.mapapi.utils.Places;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigDecimal;
import java.math.RoundingMode;

final class Forms {
    private Forms() {
    }

    static void register(StandInServer s) {
        State st = s.state();
        s.act("token.buy.list", r -> list(st, r, "buy_types", r.str("action")));
        s.act("token.buy.kinds", r -> list(st, r, "goods_kinds", r.str("action")));
        s.act("token.business.getKinds", r -> {
            r.user();
            return st.data.get("business_kinds");
        });
        s.act("token.order.special", r -> list(st, r, "specials", r.str("type")));
        s.act("token.order.newSpecial", r -> {
            JsonObject o = new JsonObject();
            o.add("special", list(st, r, "specials", r.str("type")));
            String city = Places.nearby(Double.parseDouble(r.str("latitude")), Double.parseDouble(r.str("longitude"))).get(0).city;
            o.add("buy_purchase_fee", tariff(st, "region_name", city).get("buy_purchase_fee"));
            return o;
        });
        s.act("token.order.buyTotal", r -> price(st, r.user(), "buy", r.json));
        s.act("token.order.sendTotal", r -> price(st, r.user(), "send", r.json));
        s.act("token.order.takeTotal", r -> price(st, r.user(), "take", r.json));
        s.act("token.order.lineTotal", r -> price(st, r.user(), "line", r.json));
        s.act("token.order.getCollectionAddress", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", Addresses.at(Addresses.favorites(r.user()), r.str("latitude"), r.str("longitude")) == null ? "0" : "1");
            return o;
        });
    }

    /** The list under data[key][kind] ("buy"/"line" types, "send"/"take" kinds, specials per order type). */
    private static JsonArray list(State st, Req r, String key, String kind) {
        r.user();
        JsonArray l = kind == null ? null : st.data.getAsJsonObject(key).getAsJsonArray(kind);
        if (l == null) throw new Refusal("未知的类型: " + kind);
        return l;
    }

    private static JsonObject tariff(State st, String key, String value) {
        JsonObject t = State.row(st.data.getAsJsonArray("tariffs"), key, value);
        if (t == null) throw new Refusal("该城市暂未开通服务");
        return t;
    }

    /**
     * Prices an order (type "buy"/"send"/"take"/"line") from its request (a calculation's or an order's):
     * the region's tariff (starting fare for start_km, then per_km per started km of the straight-line
     * distance; a queue: starting fare for its first hour, then line_hour per hour of line_time or
     * duration, "H.MM钟"), the buy purchase fee, the chosen extra services at the server's prices, less
     * the user's coupon, plus the goods money. Returns the BuyTotalCalcResp fields, every value a string.
     */
    static JsonObject price(State st, JsonObject user, String type, JsonObject req) {
        JsonObject t = tariff(st, "region_id", str(req, "region_id"));
        BigDecimal start = money(t, "start_money"), extra;
        JsonArray rows = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("start_latitude", str(req, "start_latitude"));
        o.addProperty("start_longitude", str(req, "start_longitude"));
        if (type.equals("line")) {
            String[] hm = (req.has("line_time") ? str(req, "line_time") : str(req, "duration")).replace("钟", "").split("\\.");
            double hours = Integer.parseInt(hm[0]) + (hm.length > 1 ? Integer.parseInt(hm[1]) / 60.0 : 0);
            extra = money(t, "line_hour").multiply(BigDecimal.valueOf(Math.max(0, hours - 1)));
            row(rows, "起步价", "含排队1小时", start);
            row(rows, "排队费", "超出1小时，每小时" + t.get("line_hour").getAsString() + "元", extra);
            o.addProperty("distance", "0.00");
            o.addProperty("end_latitude", "");
            o.addProperty("end_longitude", "");
        } else {
            double km = Places.distance(num(req, "start_latitude"), num(req, "start_longitude"), num(req, "end_latitude"), num(req, "end_longitude")) / 1000;
            int startKm = t.get("start_km").getAsInt();
            extra = money(t, "per_km").multiply(BigDecimal.valueOf(Math.ceil(Math.max(0, km - startKm))));
            row(rows, "起步价", startKm + "公里内", start);
            row(rows, "里程费", "超出" + startKm + "公里，每公里" + t.get("per_km").getAsString() + "元", extra);
            o.addProperty("distance", two(BigDecimal.valueOf(km)));
            o.addProperty("end_latitude", str(req, "end_latitude"));
            o.addProperty("end_longitude", str(req, "end_longitude"));
        }
        BigDecimal run = start.add(extra);
        if (type.equals("buy")) {
            row(rows, "代购费", "代买商品", money(t, "buy_purchase_fee"));
            run = run.add(money(t, "buy_purchase_fee"));
        }
        JsonArray offered = st.data.getAsJsonObject("specials").getAsJsonArray(type);
        String chosen = str(req, "special");
        for (JsonElement e : chosen == null || chosen.isEmpty() ? new JsonArray() : JsonParser.parseString(chosen).getAsJsonArray()) {
            JsonObject sp = State.row(offered, "name", e.getAsJsonObject().get("name").getAsString());
            if (sp == null) throw new Refusal("没有该增值服务");
            row(rows, sp.get("name").getAsString(), "增值服务", money(sp, "price"));
            run = run.add(money(sp, "price"));
        }
        BigDecimal coupon = coupon(user, str(req, "coupon"), run);
        BigDecimal goods = req.has("goods_money") ? new BigDecimal(str(req, "goods_money")) : BigDecimal.ZERO;
        o.addProperty("region_id", t.get("region_id").getAsString());
        o.addProperty("start_money", two(start));
        o.addProperty("run_total", two(run));
        o.addProperty("coupon_money", two(coupon));
        o.addProperty("goods_money", two(goods));
        o.addProperty("total", two(run.subtract(coupon).add(goods)));
        o.add("data", rows);
        return o;
    }

    /** The user's coupon of that id (kept in the account's "coupons": id, money, condition = least run total), at most the run total; 0 when none applies. */
    private static BigDecimal coupon(JsonObject user, String id, BigDecimal run) {
        JsonObject c = id == null || !user.has("coupons") ? null : State.row(user.getAsJsonArray("coupons"), "coupon_id", id);
        if (c == null || c.has("condition") && run.compareTo(money(c, "condition")) < 0) return BigDecimal.ZERO;
        return money(c, "money").min(run);
    }

    private static void row(JsonArray rows, String name, String rule, BigDecimal price) {
        JsonObject r = new JsonObject();
        r.addProperty("name", name);
        r.addProperty("rule", rule);
        r.addProperty("price", two(price));
        rows.add(r);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        return Double.parseDouble(str(o, key));
    }

    private static BigDecimal money(JsonObject o, String key) {
        return new BigDecimal(o.get(key).getAsString());
    }

    private static String two(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
