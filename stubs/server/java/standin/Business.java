// Stand-in for the app's server: share-for-prize content (with the user's invite code), merchant registration and its agreement, the customer-service page.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

final class Business {
    private Business() {
    }

    static void register(StandInServer s) {
        State st = s.state();
        JsonObject share = st.data.getAsJsonObject("share");
        if (!st.data.has("merchants")) st.data.add("merchants", new JsonArray());
        JsonArray merchants = st.data.getAsJsonArray("merchants");
        s.act("token.share.order", r -> {
            JsonObject u = r.user();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"title", "description", "thumb_img"}) o.addProperty(k, fill(share, k, u));
            o.addProperty("web_url", fill(share, "web_url", u));
            return o;
        });
        s.act("token.share.face", r -> url(fill(share, "face_page", r.user())));
        s.act("token.share.duanxin", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("option_value", fill(share, "sms", r.user()));
            return o;
        });
        // step "1": not registered (agreement, then the form); "2": the form submitted, awaiting review.
        s.act("token.business.checkBusiness", r -> {
            JsonObject m = State.row(merchants, "user_id", r.user().get("id").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("step", m == null ? "1" : m.get("step").getAsString());
            o.addProperty("status", m == null ? "0" : "1");
            o.addProperty("audit_status", m == null ? "0" : m.get("audit_status").getAsString());
            return o;
        });
        s.act("token.business.submit", r -> {
            String id = r.user().get("id").getAsString();
            if (State.row(merchants, "user_id", id) != null) throw new Refusal("资料已提交，请等待审核");
            JsonObject m = new JsonObject();
            m.addProperty("user_id", id);
            for (String k : new String[]{"store_name", "store_addr", "latitude", "longitude", "store_kinds", "mobile"}) m.addProperty(k, r.str(k));
            m.addProperty("step", "2");
            m.addProperty("audit_status", "0");
            m.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            merchants.add(m);
            return m;
        });
        s.act("token.option.changhuzhuce", r -> {
            r.user();
            return url(st.data.get("merchant_agreement").getAsString());
        });
        s.act("token.user.getCustomer", r -> {
            r.user();
            JsonObject c = st.data.getAsJsonObject("customer_service");
            JsonObject o = url(c.get("page").getAsString());
            o.add("title", c.get("title"));
            return o;
        });
    }

    /** The text under key with the user's invite code and share link in place of {code} and {url}. */
    private static String fill(JsonObject share, String key, JsonObject user) {
        String code = String.format("PT%05d", user.get("id").getAsInt());
        return share.get(key).getAsString().replace("{url}", share.get("web_url").getAsString()).replace("{code}", code);
    }

    /** A page as RuleResp: a data: URL of the HTML. */
    private static JsonObject url(String html) {
        JsonObject o = new JsonObject();
        o.addProperty("url", "data:text/html;charset=utf-8," + URLEncoder.encode(html, StandardCharsets.UTF_8).replace("+", "%20"));
        return o;
    }
}
