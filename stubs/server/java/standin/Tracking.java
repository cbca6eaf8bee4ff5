// Stand-in for the app's server: following an order (its data, the stand-in runner who takes it and its steps), goods-fee and tip payments, cancel, rating, the order list, the account's order figures, and the runners' pages.
package standin;

import com.baidu.mapapi.utils.Places;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class Tracking {
    /** The stand-in runners ride at 250 m a minute (15 km/h). */
    private static final double METRES_A_MINUTE = 250;
    /** A taken order moves on at every seventh ask of its step, about 20 s of the tracking screen's polls. */
    private static final int ASKS_A_STEP = 7;
    private static final String[] MONEY = {"goods_money", "tip_money", "coupon_money", "order_total", "run_total"};
    private static final String[] TEXT = {"order_id", "order_sn", "order_type", "type_name", "order_status", "pay_status", "add_time", "go_time",
            "promptly", "duration", "start_site", "end_site", "get_phone", "send_phone", "distance", "kind_name", "category_name", "remark",
            "confirm_time", "success_time", "sum_time", "order_remark", "content"};

    private Tracking() {
    }

    static void register(StandInServer s) {
        State st = s.state();
        s.act("token.order.orderData", r -> detail(order(st, r)));
        s.act("token.order.getRun", r -> runman(st, take(st, r.user(), order(st, r))));
        s.act("token.order.newgetOrderStepInfo", r -> step(st, take(st, r.user(), order(st, r))));
        // the price calculation the order was placed with (Payments keeps it as "calc")
        s.act("token.order.NoPayOrderData", r -> order(st, r).get("calc"));
        s.act("token.order.reason", r -> {
            JsonObject o = order(st, r), c = new JsonObject();
            c.add("reason_list", st.data.get("cancel_reasons"));
            BigDecimal paid = paid(o);
            c.addProperty("refund_note", paid.signum() > 0 ? "取消后，已支付的" + two(paid) + "元将退回钱包余额" : "订单未支付，取消不产生费用");
            return c;
        });
        s.act("token.order.offOrder", r -> {
            JsonObject u = r.user(), o = order(st, r);
            if (!text(o, "order_status").matches("[03456]")) throw new Refusal("该订单不能取消");
            JsonObject reason = State.row(st.data.getAsJsonArray("cancel_reasons"), "id", r.str("off_id"));
            if (reason == null) throw new Refusal("请选择取消原因");
            BigDecimal paid = paid(o);
            if (paid.signum() > 0) Wallet.move(u, two(paid), "取消订单退款");
            String declare = r.str("declare");
            o.addProperty("order_status", "2");
            o.addProperty("content", "取消原因：" + reason.get("content").getAsString() + (declare == null || declare.trim().isEmpty() ? "" : "（" + declare.trim() + "）"));
            JsonArray notes = new JsonArray();
            notes.add("订单已于" + now() + "取消");
            notes.add(paid.signum() > 0 ? "已退还" + two(paid) + "元至钱包余额" : "订单未支付，无需退款");
            o.add("refund_note", notes);
            return new JsonPrimitive("取消成功");
        });
        s.act("token.wallet.otherPay", r -> {
            JsonObject u = r.user(), o = payable(st, r), reply = new JsonObject();
            BigDecimal m = amount(r);
            if (money(u, "user_money").compareTo(m) < 0) {
                reply.addProperty("pay_status", "0");
                reply.addProperty("result_note", "余额不足，请先充值");
                return reply;
            }
            boolean goods = "goods".equals(r.str("type"));
            Wallet.move(u, two(m.negate()), goods ? "支付商品费" : "追加小费");
            if (goods) o.addProperty("order_total", two(money(o, "order_total").add(m)));
            o.addProperty(goods ? "goods_money" : "tip_money", two(money(o, goods ? "goods_money" : "tip_money").add(m)));
            reply.addProperty("pay_status", "1");
            reply.addProperty("result_note", "支付成功");
            return reply;
        });
        s.act("token.wxpay.otherPay", r -> {
            JsonObject p = pending(st, r), w = Wallet.wxPayData(st, p.get("id").getAsString());
            w.addProperty("pay_order_id", p.get("id").getAsString());
            return w;
        });
        s.act("token.alipay.otherPay", r -> {
            JsonObject p = pending(st, r), a = Wallet.alipayData(st, p.get("id").getAsString(), p.get("money").getAsString());
            a.addProperty("pay_order_id", p.get("id").getAsString());
            return a;
        });
        // WeChat and Alipay are not reached (their stand-ins pay nothing): an extra payment by them stays unpaid.
        s.act("token.wxpay.checkOtherPay", r -> {
            checkPending(st, r);
            return Wallet.wxUnpaid();
        });
        s.act("token.alipay.checkOtherPay", r -> {
            checkPending(st, r);
            return Wallet.alipayUnpaid("交易不存在");
        });
        s.act("token.order.evaluate", r -> {
            JsonObject u = r.user(), o = order(st, r);
            if (!"1".equals(text(o, "order_status"))) throw new Refusal("订单完成后才能评价");
            if ("1".equals(text(o, "evaluate"))) throw new Refusal("该订单已评价");
            BigDecimal score = new BigDecimal(r.str("score")).setScale(1, RoundingMode.HALF_UP);
            if (score.compareTo(BigDecimal.ONE) < 0 || score.compareTo(BigDecimal.valueOf(5)) > 0) throw new Refusal("请为跑男打分");
            JsonObject e = new JsonObject();
            e.add("runman_id", o.get("runner"));
            e.add("order_id", o.get("order_id"));
            String phone = u.get("mobile").getAsString();
            e.addProperty("user_name", "1".equals(r.str("anonymity")) ? "匿名用户" : phone.substring(0, 3) + "****" + phone.substring(7));
            e.addProperty("content", r.str("content"));
            e.addProperty("score", score.toPlainString());
            e.addProperty("add_time", now());
            MainScreen.rows(st, "evaluations").add(e);
            o.addProperty("evaluate", "1");
            return new JsonPrimitive("评价成功");
        });
        s.act("token.user.evaluate", r -> {
            r.user();
            JsonArray all = new JsonArray(), page = new JsonArray();
            for (JsonElement e : MainScreen.rows(st, "evaluations")) {
                if (e.getAsJsonObject().get("runman_id").getAsString().equals(r.str("runman_id"))) all.add(e);
            }
            int p = Integer.parseInt(r.str("p"));
            for (int i = all.size() - 1 - (p - 1) * 10; i >= 0 && page.size() < 10; i--) page.add(all.get(i));
            return page;
        });
        s.act("token.user.setMyRunmen", r -> {
            JsonObject u = r.user();
            if (State.row(MainScreen.rows(st, "runners"), "id", r.str("runman_id")) == null) throw new Refusal("跑男不存在");
            if (!u.has("my_runmen")) u.add("my_runmen", new JsonArray());
            JsonObject m = State.row(u.getAsJsonArray("my_runmen"), "runman_id", r.str("runman_id"));
            if (m == null) {
                m = new JsonObject();
                m.addProperty("runman_id", r.str("runman_id"));
                u.getAsJsonArray("my_runmen").add(m);
            }
            m.addProperty("type", r.str("type"));
            m.addProperty("add_time", now());
            return new JsonPrimitive("操作成功");
        });
        s.act("token.order.list", r -> {
            String mobile = r.user().get("mobile").getAsString(), want = r.str("order_status");
            JsonArray mine = new JsonArray(), page = new JsonArray();
            for (JsonElement e : MainScreen.rows(st, "orders")) {
                JsonObject o = e.getAsJsonObject();
                String status = text(o, "order_status");
                if (mobile.equals(text(o, "user")) && ("99".equals(want) || status.equals(want) || "3".equals(want) && status.matches("[45]"))) mine.add(o);
            }
            int p = Integer.parseInt(r.str("p"));
            for (int i = mine.size() - 1 - (p - 1) * 10; i >= 0 && page.size() < 10; i--) {
                JsonObject o = detail(mine.get(i).getAsJsonObject()), row = new JsonObject();
                for (String k : new String[]{"order_id", "order_total", "order_type", "type_name", "order_status", "pay_status", "add_time", "goods_money",
                        "start_site", "get_phone", "end_site", "go_time", "tip_money", "duration", "promptly", "coupon_money"}) {
                    row.add(k, o.get(k));
                }
                row.add("run_fees", o.get("run_total"));
                row.add("is_evaluate", o.get("evaluate"));
                page.add(row);
            }
            return page;
        });
        s.act("token.order.deleteOrder", r -> {
            JsonObject o = order(st, r);
            if (!text(o, "order_status").matches("[12]")) throw new Refusal("进行中的订单不能删除");
            MainScreen.rows(st, "orders").remove(o);
            return new JsonPrimitive("删除成功");
        });
    }

    /** The user's order named by the request's order_id. */
    private static JsonObject order(State st, Req r) {
        JsonObject o = State.row(MainScreen.rows(st, "orders"), "order_id", r.str("order_id"));
        if (o == null || !r.user().get("mobile").getAsString().equals(text(o, "user"))) throw new Refusal("订单不存在");
        return o;
    }

    /** A copy of the order as OrderDetail reads it. */
    private static JsonObject detail(JsonObject order) {
        JsonObject o = order.deepCopy();
        for (String k : TEXT) if (!o.has(k)) o.addProperty(k, "");
        for (String k : MONEY) if (!o.has(k)) o.addProperty(k, "0.00");
        if (!o.has("evaluate")) o.addProperty("evaluate", "0");
        o.addProperty("timeout_pay", "6".equals(text(o, "order_status")) && "2".equals(text(o, "promptly")) && past(text(o, "go_time")) ? "1" : "0");
        return o;
    }

    /** A paid order still waiting is taken by the nearest runner the user has not blocked, when the app asks for its runner the fourth time. */
    private static JsonObject take(State st, JsonObject user, JsonObject o) {
        if (!"0".equals(text(o, "order_status"))) return o;
        int asked = o.has("asked") ? o.get("asked").getAsInt() + 1 : 1;
        o.addProperty("asked", asked);
        if (asked < 4) return o;
        JsonArray mine = user.has("my_runmen") ? user.getAsJsonArray("my_runmen") : new JsonArray();
        JsonObject best = null;
        for (JsonElement e : MainScreen.rows(st, "runners")) {
            JsonObject m = State.row(mine, "runman_id", e.getAsJsonObject().get("id").getAsString());
            if (m != null && "1".equals(m.get("type").getAsString())) continue;
            if (best == null || fromStart(o, e.getAsJsonObject()) < fromStart(o, best)) best = e.getAsJsonObject();
        }
        if (best == null) return o;
        double toStart = fromStart(o, best), route = km(o, "distance");
        o.add("runner", best.get("id"));
        o.addProperty("order_status", "3");
        o.addProperty("step", "0");
        o.addProperty("confirm_time", now());
        o.add("run_latitude", best.get("latitude"));
        o.add("run_longitude", best.get("longitude"));
        o.addProperty("run_km", String.format("%.1f", toStart / 1000 + route));
        long minutes = (long) Math.ceil((toStart + route * 1000) / METRES_A_MINUTE) + ("line".equals(text(o, "type_name")) ? Math.round(km(o, "duration") * 60) : 0);
        o.addProperty("sum_time", String.valueOf(minutes));
        return o;
    }

    /** RunManResp: status 1 with the runner once one has taken the order, else status 0. */
    private static JsonObject runman(State st, JsonObject o) {
        JsonObject m = new JsonObject();
        JsonObject runner = o.has("runner") ? State.row(MainScreen.rows(st, "runners"), "id", o.get("runner").getAsString()) : null;
        m.addProperty("status", runner == null ? "0" : "1");
        if (runner == null) return m;
        for (String k : new String[]{"name", "figure", "mobile", "receive_amount", "user_sn"}) m.add(k, runner.get(k));
        m.add("runman_id", runner.get("id"));
        m.addProperty("server_start", serviceIndex(st, runner));
        m.add("run_latitude", o.get("run_latitude"));
        m.add("run_longitude", o.get("run_longitude"));
        m.add("order_step", o.get("step"));
        m.addProperty("countdown_time", "0");
        return m;
    }

    /** A taken order moves on one step at its first ask and then at every seventh ask of a step: 1 heading to the start, 2 picked up, 3 about to arrive, 4 done. */
    private static JsonObject step(State st, JsonObject o) {
        JsonObject s = new JsonObject();
        String status = text(o, "order_status");
        int step = o.has("step") ? o.get("step").getAsInt() : 0;
        boolean underWay = status.matches("[345]");
        int asked = o.has("step_asked") ? o.get("step_asked").getAsInt() + 1 : ASKS_A_STEP;
        boolean moves = underWay && asked >= ASKS_A_STEP;
        if (underWay) o.addProperty("step_asked", moves ? 0 : asked);
        if (moves) step++;
        else if (!underWay && !"1".equals(status)) step = 0;
        String type = text(o, "type_name");
        boolean line = "line".equals(type);
        double toStart = o.has("runner") ? fromStart(o, State.row(MainScreen.rows(st, "runners"), "id", o.get("runner").getAsString())) / 1000 : 0;
        String place = line ? "排队地点" : "buy".equals(type) ? "购买地点" : "取货地点";
        String time = "0", km = "0.0", one = "", two = "", three = "";
        switch (step) {
            case 1:
                time = String.valueOf(Math.max(60, Math.round(toStart * 1000 / METRES_A_MINUTE * 60)));
                km = String.format("%.1f", toStart);
                one = "跑男已接单，正在前往" + place;
                two = "预计到达" + place + "还需 ";
                break;
            case 2:
                moveRunner(o, "start_latitude", "start_longitude", 1);
                o.addProperty("order_status", "4");
                if (line) {
                    time = String.valueOf(Math.round(km(o, "duration") * 60));
                    km = String.format("%.1f", toStart);
                    one = "跑男已到达排队地点，正在排队";
                    two = "跑男行驶" + km + "公里到达，预计排队" + time + "分钟";
                } else {
                    time = String.valueOf((long) Math.ceil(km(o, "distance") * 1000 / METRES_A_MINUTE));
                    km = String.format("%.1f", km(o, "distance"));
                    one = "buy".equals(type) ? "跑男已购买商品，正在为您送货" : "跑男已取到物品，正在为您送货";
                    two = "距离收货地址" + km + "公里，预计" + time + "分钟送达";
                }
                three = text(o, "remark").trim().isEmpty() ? "请保持电话畅通" : "备注：" + text(o, "remark");
                break;
            case 3:
                if (!line && moves) moveRunner(o, "end_latitude", "end_longitude", 0.5);
                o.addProperty("order_status", "5");
                one = line ? "排队即将完成" : "跑男即将送达";
                two = line ? "请准备前往排队地点" : "请保持电话畅通，准备收货";
                three = (line ? "联系电话：" : "收货电话：") + text(o, "get_phone");
                break;
            case 4:
                if (!"1".equals(status)) {
                    if (!line) moveRunner(o, "end_latitude", "end_longitude", 1);
                    o.addProperty("order_status", "1");
                    o.addProperty("success_time", now());
                    JsonObject runner = State.row(MainScreen.rows(st, "runners"), "id", o.get("runner").getAsString());
                    runner.addProperty("receive_amount", String.valueOf(runner.get("receive_amount").getAsInt() + 1));
                    o.addProperty("order_remark", ("1".equals(text(o, "promptly")) ? "立即" : "预约") + (line ? "代排队" : "buy".equals(type) ? "代买" : "send".equals(type) ? "代送" : "代取"));
                }
                time = text(o, "sum_time");
                km = text(o, "run_km");
                one = "订单已完成";
                two = "本次服务用时" + time + "分钟，行程" + km + "公里";
                three = "感谢您的使用，期待再次为您服务";
                s.add("note_type", o.get("order_remark"));
                break;
            default:
                step = 0;
        }
        if (step > 0) o.addProperty("step", String.valueOf(step));
        s.addProperty("runman_step", String.valueOf(step));
        s.addProperty("runman_status", text(o, "order_status"));
        s.addProperty("time_info", time);
        s.addProperty("distance", km);
        s.addProperty("note_one", one);
        s.addProperty("note_two", two);
        s.addProperty("note_three", three);
        if (!s.has("note_type")) s.addProperty("note_type", "");
        s.add("run_latitude", o.has("run_latitude") ? o.get("run_latitude") : o.get("start_latitude"));
        s.add("run_longitude", o.has("run_longitude") ? o.get("run_longitude") : o.get("start_longitude"));
        return s;
    }

    /** Moves the order's runner the given share of the way to the point (lat, lng keys of the order). */
    private static void moveRunner(JsonObject o, String lat, String lng, double share) {
        double fromLat = o.get("run_latitude").getAsDouble(), fromLng = o.get("run_longitude").getAsDouble();
        o.addProperty("run_latitude", String.format("%.6f", fromLat + (o.get(lat).getAsDouble() - fromLat) * share));
        o.addProperty("run_longitude", String.format("%.6f", fromLng + (o.get(lng).getAsDouble() - fromLng) * share));
    }

    /** The runner's service index: the mean of the runner's ratings, or the data file's score when there are none. */
    private static String serviceIndex(State st, JsonObject runner) {
        double sum = 0;
        int n = 0;
        for (JsonElement e : MainScreen.rows(st, "evaluations")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("runman_id").getAsString().equals(runner.get("id").getAsString())) {
                sum += v.get("score").getAsDouble();
                n++;
            }
        }
        return n == 0 ? runner.get("score").getAsString() : String.format("%.1f", sum / n);
    }

    /** The user's order for an extra payment (goods fee or tip) and its checks. */
    private static JsonObject payable(State st, Req r) {
        JsonObject o = order(st, r);
        if (text(o, "order_status").matches("[26]")) throw new Refusal("该订单不能追加费用");
        if (!"goods".equals(r.str("type")) && !"tips".equals(r.str("type"))) throw new Refusal("支付类型错误");
        return o;
    }

    private static BigDecimal amount(Req r) {
        String m = r.str("pay_money");
        if (m == null || !m.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(m).signum() <= 0) throw new Refusal("请输入正确的金额");
        return new BigDecimal(m);
    }

    /** Records an extra payment made by WeChat or Alipay; it stays unpaid. */
    private static JsonObject pending(State st, Req r) {
        JsonObject o = payable(st, r), p = new JsonObject();
        JsonArray all = MainScreen.rows(st, "other_pays");
        p.addProperty("id", String.valueOf(all.size() + 1));
        p.add("order_id", o.get("order_id"));
        p.addProperty("type", r.str("type"));
        p.addProperty("money", two(amount(r)));
        p.addProperty("status", "0");
        all.add(p);
        return p;
    }

    private static void checkPending(State st, Req r) {
        JsonObject p = State.row(MainScreen.rows(st, "other_pays"), "id", r.str("pay_order_id"));
        if (p == null || !p.get("order_id").getAsString().equals(order(st, r).get("order_id").getAsString())) throw new Refusal("支付记录不存在");
    }

    /** The account's figures as UserInfo has them: its orders, what it paid for the completed ones and the minutes they took (the done step's sum_time). */
    static void figures(State st, JsonObject account, JsonObject info) {
        int count = 0;
        long minutes = 0;
        BigDecimal cost = BigDecimal.ZERO;
        for (JsonElement e : MainScreen.rows(st, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!text(account, "mobile").equals(text(o, "user"))) continue;
            count++;
            if (!"1".equals(text(o, "order_status"))) continue;
            cost = cost.add(paid(o));
            minutes += Math.round(km(o, "sum_time"));
        }
        info.addProperty("order_count", String.valueOf(count));
        info.addProperty("cost_money", two(cost));
        info.addProperty("save_time", String.valueOf(minutes));
    }

    /** What the user paid for the order: all of it once paid (only the wallet pays), tips included. */
    private static BigDecimal paid(JsonObject o) {
        return "1".equals(text(o, "pay_status")) ? money(o, "order_total").add(money(o, "tip_money")) : BigDecimal.ZERO;
    }

    private static double fromStart(JsonObject o, JsonObject runner) {
        return Places.distance(o.get("start_latitude").getAsDouble(), o.get("start_longitude").getAsDouble(),
                runner.get("latitude").getAsDouble(), runner.get("longitude").getAsDouble());
    }

    private static double km(JsonObject o, String key) {
        String v = text(o, key);
        return v.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(v) : 0;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BigDecimal money(JsonObject o, String key) {
        String v = text(o, key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static String two(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static boolean past(String time) {
        try {
            return time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*") && new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
