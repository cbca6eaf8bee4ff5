// Stand-in for the app's server: placing orders (priced as their calculation), paying them (wallet; WeChat and Alipay stay unpaid), the user's coupons for an order, pricing-rule pages, available cities.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class Payments {
    private Payments() {
    }

    static void register(StandInServer s) {
        State st = s.state();
        String[] types = {"buy", "send", "take", "line"};
        for (int i = 0; i < types.length; i++) {
            String type = types[i], code = String.valueOf(i + 1);
            s.act("token.order." + type, r -> place(st, r.user(), r.json, type, code));
        }
        s.act("token.wallet.orderPay", r -> {
            JsonObject u = r.user(), o = unpaid(st, r), out = new JsonObject();
            BigDecimal total = new BigDecimal(o.get("order_total").getAsString());
            if (new BigDecimal(u.has("user_money") ? u.get("user_money").getAsString() : "0.00").compareTo(total) < 0) {
                out.addProperty("pay_status", "0");
                out.addProperty("result_note", "无可用余额");
                return out;
            }
            Wallet.move(u, total.negate().toPlainString(), "订单支付");
            o.addProperty("pay_status", "1");
            o.addProperty("order_status", "0");
            out.addProperty("pay_status", "1");
            out.addProperty("result_note", "余额支付成功");
            return out;
        });
        s.act("token.wxpay.orderPay", r -> Wallet.wxPayData(st, "O" + unpaid(st, r).get("order_id").getAsString()));
        s.act("token.alipay.orderPay", r -> {
            JsonObject o = unpaid(st, r);
            return Wallet.alipayData(st, "O" + o.get("order_id").getAsString(), o.get("order_total").getAsString());
        });
        // An order paid by WeChat or Alipay stays unpaid.
        s.act("token.wxpay.checkOrderPay", r -> {
            order(st, r);
            return Wallet.wxUnpaid();
        });
        s.act("token.alipay.checkOrderPay", r -> {
            order(st, r);
            return Wallet.alipayUnpaid("交易不存在");
        });
        s.act("token.order.coupon", r -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonArray out = new JsonArray();
            JsonObject u = r.user();
            for (JsonElement e : u.has("coupons") ? u.getAsJsonArray("coupons") : new JsonArray()) {
                JsonObject c = e.getAsJsonObject();
                String region = c.get("region_name").getAsString();
                if ((region.equals("通用") || region.equals(r.str("region_name"))) && c.get("use_end_time").getAsString().compareTo(today) >= 0) out.add(c);
            }
            return out;
        });
        s.act("token.order.getRule", r -> {
            r.user();
            JsonObject t = r.str("city_id") == null ? null : State.row(st.data.getAsJsonArray("tariffs"), "region_id", r.str("city_id"));
            if (t == null) throw new Refusal("该城市暂无计价规则");
            String page = "<h3>" + t.get("region_name").getAsString() + "计价规则</h3><p>起步价" + t.get("start_money").getAsString() + "元（" + t.get("start_km").getAsString()
                    + "公里内），超出后每公里" + t.get("per_km").getAsString() + "元。</p><p>代买另收代购费" + t.get("buy_purchase_fee").getAsString() + "元。</p><p>代排队起步价含排队1小时，超出后每小时"
                    + t.get("line_hour").getAsString() + "元。</p><p>增值服务按所选项目另计，优惠券从跑腿费中抵扣。</p>";
            JsonObject o = new JsonObject();
            o.addProperty("url", "data:text/html;charset=utf-8," + URLEncoder.encode(page, StandardCharsets.UTF_8).replace("+", "%20"));
            return o;
        });
        s.act("normal.availableCity", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.data.getAsJsonArray("regions")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (c.remove("open").getAsString().equals("1")) out.add(c);
            }
            return out;
        });
    }

    /** Creates the user's order of that type (code "1".."4") from its request, priced by Forms.price; a coupon it used leaves the user's coupons. */
    private static JsonObject place(State st, JsonObject user, JsonObject req, String type, String code) {
        JsonObject price = Forms.price(st, user, type, req), o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) if (e.getValue().isJsonPrimitive()) o.addProperty(e.getKey(), e.getValue().getAsString());
        o.remove("act");
        JsonArray orders = orders(st);
        long id = 0;
        for (JsonElement e : orders) id = Math.max(id, e.getAsJsonObject().get("order_id").getAsLong());
        Date now = new Date();
        o.addProperty("order_id", String.valueOf(id + 1));
        o.addProperty("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (id + 1));
        o.addProperty("order_type", code);
        o.addProperty("type_name", type);
        o.addProperty("order_status", "6");
        o.addProperty("pay_status", "0");
        o.add("order_total", price.get("total"));
        o.add("run_total", price.get("run_total"));
        o.add("run_fees", price.get("run_total"));
        for (String k : new String[]{"goods_money", "coupon_money", "distance"}) o.add(k, price.get(k));
        o.addProperty("tip_money", "0.00");
        for (String side : new String[]{"start", "end"}) o.addProperty(side + "_site", (str(o, side + "_more") + " " + str(o, side + "_number")).trim());
        o.addProperty("promptly", "1".equals(str(o, "go_time")) ? "1" : "2");
        if ("1".equals(str(o, "promptly"))) o.addProperty("go_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now)); // "1" = at once: the time it was placed
        if (o.has("kind_id")) {
            StringBuilder kinds = new StringBuilder();
            for (JsonElement k : JsonParser.parseString(o.get("kind_id").getAsString()).getAsJsonArray()) kinds.append(kinds.length() == 0 ? "" : "、").append(k.getAsJsonObject().get("name").getAsString());
            o.addProperty("kind_name", kinds.toString());
        }
        o.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        o.add("user", user.get("mobile"));
        o.addProperty("step", "0");
        o.add("calc", price);
        orders.add(o);
        if (!"0.00".equals(price.get("coupon_money").getAsString())) {
            user.getAsJsonArray("coupons").remove(State.row(user.getAsJsonArray("coupons"), "coupon_id", str(o, "coupon")));
            user.addProperty("user_coupon", String.valueOf(user.getAsJsonArray("coupons").size()));
        }
        JsonObject out = new JsonObject();
        out.add("order_id", o.get("order_id"));
        return out;
    }

    static JsonArray orders(State st) {
        if (!st.data.has("orders")) st.data.add("orders", new JsonArray());
        return st.data.getAsJsonArray("orders");
    }

    /** The user's order named by order_id. */
    private static JsonObject order(State st, Req r) {
        JsonObject o = State.row(orders(st), "order_id", r.str("order_id"));
        if (o == null || !o.get("user").equals(r.user().get("mobile"))) throw new Refusal("订单不存在");
        return o;
    }

    private static JsonObject unpaid(State st, Req r) {
        JsonObject o = order(st, r);
        if ("1".equals(o.get("pay_status").getAsString())) throw new Refusal("订单已支付");
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
