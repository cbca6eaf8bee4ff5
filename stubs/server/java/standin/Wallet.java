// Stand-in for the app's server: the wallet (top-ups, their WeChat/Alipay payment data and checks, the statement) and its option texts.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class Wallet {
    private Wallet() {
    }

    static void register(StandInServer s) {
        State st = s.state();
        if (!st.data.has("topups")) st.data.add("topups", new JsonArray());
        JsonArray topups = st.data.getAsJsonArray("topups");
        s.act("token.wallet.topup", r -> {
            JsonObject u = r.user();
            String money = r.str("money");
            BigDecimal m = money != null && money.matches("\\d+(\\.\\d{1,2})?") ? new BigDecimal(money) : BigDecimal.ZERO;
            if (m.signum() <= 0) throw new Refusal("请输入正确的充值金额");
            JsonObject t = new JsonObject();
            t.addProperty("id", State.nextId(topups));
            t.add("user_id", u.get("id"));
            t.addProperty("money", m.setScale(2, RoundingMode.HALF_UP).toPlainString());
            t.addProperty("status", "0");
            t.addProperty("time", now());
            topups.add(t);
            JsonObject o = new JsonObject();
            o.add("topup_id", t.get("id"));
            return o;
        });
        s.act("token.wxpay.topupPay", r -> {
            JsonObject t = topup(topups, r), o = wxPayData(st, "T" + t.get("id").getAsString());
            o.addProperty("pay_order_id", "T" + t.get("id").getAsString());
            return o;
        });
        s.act("token.alipay.topupPay", r -> {
            JsonObject t = topup(topups, r), o = alipayData(st, "T" + t.get("id").getAsString(), t.get("money").getAsString());
            o.addProperty("pay_order_id", "T" + t.get("id").getAsString());
            return o;
        });
        s.act("token.wxpay.checkTopupPay", r -> {
            topup(topups, r);
            return wxUnpaid();
        });
        s.act("token.alipay.checkTopupPay", r -> {
            topup(topups, r);
            return alipayUnpaid("充值未支付");
        });
        for (Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("wallet_options").entrySet()) {
            s.act(e.getKey(), r -> {
                r.user();
                JsonObject o = new JsonObject();
                o.add("option_value", e.getValue());
                JsonArray a = new JsonArray();
                a.add(o);
                return a;
            });
        }
        s.act("token.user.payLog", r -> {
            JsonArray log = log(r.user());
            int p = Math.max(1, Integer.parseInt(r.str("p")));
            JsonArray page = new JsonArray();
            for (int i = log.size() - 1 - (p - 1) * 10; i >= 0 && page.size() < 10; i--) page.add(log.get(i));
            return page;
        });
    }

    /** The user's top-up named by topup_id. */
    private static JsonObject topup(JsonArray topups, Req r) {
        JsonObject t = State.row(topups, "id", r.str("topup_id"));
        if (t == null || !t.get("user_id").equals(r.user().get("id"))) throw new Refusal("充值订单不存在");
        return t;
    }

    /** The user's wallet movements, oldest first. */
    static JsonArray log(JsonObject user) {
        if (!user.has("pay_log")) user.add("pay_log", new JsonArray());
        return user.getAsJsonArray("pay_log");
    }

    /** Moves amount (signed, "-12.50" pays, "12.50" credits) into the user's balance and appends the movement to the statement. */
    public static void move(JsonObject user, String amount, String note) {
        BigDecimal a = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP);
        String now = new BigDecimal(user.has("user_money") ? user.get("user_money").getAsString() : "0.00").add(a).setScale(2, RoundingMode.HALF_UP).toPlainString();
        user.addProperty("user_money", now);
        JsonObject m = new JsonObject();
        m.addProperty("time", now());
        m.addProperty("money", (a.signum() < 0 ? "" : "+") + a.toPlainString());
        m.addProperty("log_text", note);
        m.addProperty("now_money", now);
        m.addProperty("show_type", a.signum() < 0 ? "1" : "0");
        log(user).add(m);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** WeChat payment data for the payment tradeNo; the app hands it to the WeChat app, which pays nothing here. */
    static JsonObject wxPayData(State st, String tradeNo) {
        JsonObject m = st.data.getAsJsonObject("wallet_pay"), o = new JsonObject();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        o.add("appid", m.get("wx_appid"));
        o.add("partnerid", m.get("wx_partnerid"));
        o.addProperty("prepayid", "wx" + time + tradeNo);
        o.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        o.addProperty("timestamp", time);
        o.addProperty("sign", Integer.toHexString(o.toString().hashCode()).toUpperCase());
        return o;
    }

    /** Alipay order info for the payment tradeNo of that amount. */
    static JsonObject alipayData(State st, String tradeNo, String amount) {
        JsonObject o = new JsonObject();
        o.addProperty("data", "app_id=" + st.data.getAsJsonObject("wallet_pay").get("alipay_appid").getAsString()
                + "&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + amount);
        return o;
    }

    /** The payment services are not reached (the phone's WeChat and Alipay stand-ins pay nothing): what their checks answer. */
    static JsonObject wxUnpaid() {
        JsonObject o = new JsonObject();
        o.addProperty("trade_state", "NOTPAY");
        o.addProperty("trade_state_desc", "订单未支付");
        return o;
    }

    static JsonObject alipayUnpaid(String msg) {
        JsonObject q = new JsonObject(), d = new JsonObject(), o = new JsonObject();
        q.addProperty("code", "40004");
        q.addProperty("msg", msg);
        d.add("alipay_trade_query_response", q);
        o.add("data", d);
        return o;
    }
}
