// Stand-in for the app's server: one request (its json and access_token).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Req {
    public final JsonObject json;
    public final String token;
    private final State state;

    Req(State state, JsonObject json, String token) {
        this.state = state;
        this.json = json;
        this.token = token;
    }

    /** A field as text (numbers too), null when absent. */
    public String str(String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The account of the token. */
    public JsonObject user() {
        JsonObject a = state.byToken(token);
        if (a == null) throw new Refusal("请先登录");
        return a;
    }
}
