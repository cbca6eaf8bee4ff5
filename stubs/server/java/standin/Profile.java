// Stand-in for the app's server: profile (avatar upload, nickname/sex/birthday), phone and password change, the update check, and the help pages it serves under <base>/pages/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class Profile {
    private static final String[] SEX = {"保密", "男", "女"};

    private Profile() {
    }

    static void register(StandInServer s) {
        State st = s.state();
        JsonObject data = st.data.getAsJsonObject("profile");
        s.act("token.user.upload", r -> {
            JsonObject a = r.user();
            if (!"avatar".equals(r.str("action"))) throw new Refusal("不支持的上传: " + r.str("action"));
            JsonArray uploads = uploads(st);
            Base64.getDecoder().decode(r.str("imgData")); // refuses what is not Base64
            uploads.add(r.str("imgData"));
            String url = s.baseUrl() + "pages/upload/" + (uploads.size() - 1) + ".jpg";
            a.addProperty("avatar", url);
            JsonObject o = new JsonObject();
            o.addProperty("imgPath", url);
            return o;
        });
        s.act("token.user.editInfo", r -> {
            JsonObject a = r.user();
            for (String k : new String[]{"user_nicename", "birthday"}) if (r.str(k) != null) a.addProperty(k, r.str(k));
            if (r.str("sex") != null) a.addProperty("sex", SEX[Integer.parseInt(r.str("sex"))]);
            return new JsonPrimitive("修改成功");
        });
        s.act("token.user.checkPhone", r -> {
            if (!r.user().get("mobile").getAsString().equals(r.str("phone"))) throw new Refusal("不是当前账号的手机号");
            st.checkCode(r.str("phone"), r.str("sms"));
            return done("验证成功");
        });
        // Both changes need the current number checked first (token.user.checkPhone).
        s.act("token.user.editPhone", r -> {
            JsonObject a = r.user();
            if (st.account(r.str("phone")) != null) throw new Refusal("该手机号已注册");
            st.useCode(r.str("phone"), r.str("sms"));
            st.useChecked(a.get("mobile").getAsString());
            a.addProperty("mobile", r.str("phone"));
            return done("手机号修改成功");
        });
        s.act("token.user.editPwd", r -> {
            JsonObject a = r.user();
            st.useChecked(a.get("mobile").getAsString());
            a.addProperty("password", r.str("pwd"));
            return done("密码修改成功");
        });
        s.act("normal.appUpdate", r -> {
            JsonObject o = new JsonObject();
            o.add("new_version", data.get("new_version"));
            o.addProperty("apk_file_url", s.baseUrl() + data.get("apk_file").getAsString());
            return o;
        });
        for (String page : data.getAsJsonObject("pages").keySet()) {
            s.act(data.getAsJsonObject("pages").getAsJsonObject(page).get("act").getAsString(), r -> {
                JsonObject o = new JsonObject();
                o.addProperty("url", s.baseUrl() + "pages/" + page);
                return o;
            });
        }
        s.act("token.option.daishouhuokuan", r -> {
            JsonObject o = new JsonObject();
            o.add("option_value", data.get("collection_agreement"));
            JsonArray list = new JsonArray();
            list.add(o);
            return list;
        });
    }

    private static JsonObject done(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("info", info);
        return o;
    }

    static JsonArray uploads(State st) {
        if (!st.data.has("profile_uploads")) st.data.add("profile_uploads", new JsonArray());
        return st.data.getAsJsonArray("profile_uploads");
    }

    /** GET <base>/pages/NAME: a help page of the data file, or pages/upload/N.jpg: an uploaded image. */
    static void page(StandInServer s, HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring("/pages/".length());
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        synchronized (s.state()) {
            JsonObject pages = s.state().data.getAsJsonObject("profile").getAsJsonObject("pages");
            JsonArray uploads = uploads(s.state());
            int n = name.matches("upload/\\d+\\.jpg") ? Integer.parseInt(name.replaceAll("\\D", "")) : -1;
            if (pages.has(name)) {
                JsonObject p = pages.getAsJsonObject(name);
                body = ("<html><head><meta charset=\"utf-8\"><title>" + p.get("title").getAsString() + "</title></head><body>"
                        + p.get("html").getAsString() + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (n >= 0 && n < uploads.size()) {
                body = Base64.getDecoder().decode(uploads.get(n).getAsString());
                type = "image/jpeg";
            }
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            if (body != null) o.write(body);
        }
    }
}
