// Stand-in for the app's server: accounts, password, SMS-code and QQ/WeChat login and binding, SMS codes, registration, password reset.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.util.Map;

final class Accounts {
    private Accounts() {
    }

    static void register(StandInServer s) {
        State st = s.state();
        s.act("normal.login", r -> {
            JsonObject a = st.account(r.str("client_id"));
            if (a == null || !a.get("password").getAsString().equals(r.str("client_secret"))) throw new Refusal("账号或密码错误");
            return token(st, a);
        });
        s.act("normal.codelogin", r -> {
            JsonObject a = known(st, r.str("client_id"));
            st.useCode(r.str("client_id"), r.str("sms"));
            return withAccount(st, a);
        });
        // A QQ/WeChat identity (openid) logs in once an account holds it (status 1); before that it is
        // handed back unbound (status 2) for binding to a phone account by the token of that account.
        for (String p : new String[]{"qq", "wx"}) {
            s.act("normal." + p + "Login", r -> {
                JsonObject a = State.row(st.accounts, p + "_openid", r.str("openid"));
                if (a != null) {
                    JsonObject t = withAccount(st, a);
                    t.addProperty("status", "1");
                    return t;
                }
                JsonObject o = new JsonObject();
                o.addProperty("status", "2");
                for (String k : new String[]{"name", "openid", "profile_image_url"}) o.addProperty(k, r.str(k));
                return o;
            });
            s.act("normal." + p + "Bind", r -> {
                JsonObject a = r.user();
                JsonObject other = State.row(st.accounts, p + "_openid", r.str("openid"));
                if (other != null && other != a) throw new Refusal("该账号已绑定其他手机号");
                a.addProperty(p + "_openid", r.str("openid"));
                return new JsonPrimitive("绑定成功");
            });
        }
        s.act("token.user.info", r -> info(st, r.user()));
        s.act("normal.sms.send", r -> {
            String phone = r.str("phone");
            String action = r.str("action");
            if ("register".equals(action) && st.account(phone) != null) throw new Refusal("该手机号已注册");
            // a logged-in user may ask a code for a new number (UpdatePhoneActivity)
            if ("login".equals(action) && st.account(phone) == null && st.byToken(r.token) == null) throw new Refusal("该手机号未注册");
            st.sendCode(phone);
            return new JsonPrimitive("验证码已发送");
        });
        s.act("normal.sms.check", r -> {
            st.checkCode(r.str("phone"), r.str("sms"));
            return new JsonPrimitive("验证成功");
        });
        s.act("normal.register", r -> {
            String phone = r.str("phone");
            if (st.account(phone) != null) throw new Refusal("该手机号已注册");
            st.useChecked(phone);
            JsonObject a = new JsonObject();
            a.addProperty("id", State.nextId(st.accounts));
            a.addProperty("mobile", phone);
            a.addProperty("password", r.str("pw"));
            st.accounts.add(a);
            JsonObject o = new JsonObject();
            o.addProperty("client_id", phone);
            o.addProperty("client_secret", r.str("pw"));
            return o;
        });
        s.act("normal.editPwd", r -> {
            JsonObject a = known(st, r.str("phone"));
            st.useCode(r.str("phone"), r.str("sms"));
            a.addProperty("password", r.str("pwd"));
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            o.addProperty("info", "密码修改成功");
            return o;
        });
    }

    private static JsonObject known(State st, String phone) {
        JsonObject a = st.account(phone);
        if (a == null) throw new Refusal("该手机号未注册");
        return a;
    }

    /** A new token of the account, as UserToken. */
    static JsonObject token(State st, JsonObject account) {
        JsonObject t = new JsonObject();
        t.addProperty("access_token", st.newToken(account));
        t.addProperty("expires_in", "7200");
        t.addProperty("scope", "user");
        t.addProperty("token_type", "bearer");
        return t;
    }

    /** A new token with the account's credentials, as UserTokenAccount. */
    private static JsonObject withAccount(State st, JsonObject a) {
        JsonObject t = token(st, a);
        t.add("client_id", a.get("mobile"));
        t.add("client_secret", a.get("password"));
        return t;
    }

    /** The account as UserInfo: the data file's account_defaults overlaid by the account, without its password, with its order figures. */
    static JsonObject info(State st, JsonObject account) {
        JsonObject o = st.data.getAsJsonObject("account_defaults").deepCopy();
        for (Map.Entry<String, JsonElement> e : account.entrySet()) o.add(e.getKey(), e.getValue());
        o.remove("password");
        o.add("user_login", account.get("mobile"));
        o.addProperty("all_money", new BigDecimal(o.get("user_money").getAsString()).add(new BigDecimal(o.get("frozen_money").getAsString())).toPlainString());
        Tracking.figures(st, account, o);
        return o;
    }
}
