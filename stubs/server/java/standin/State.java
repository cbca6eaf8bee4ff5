// Stand-in for the app's server: its in-memory state, seeded from the data file (stubs/server/data.json).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class State {
    /** The data file as loaded; areas keep their records in it (accounts, ...). */
    public final JsonObject data;
    public final JsonArray accounts;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Random random = new Random();

    private static final class Code {
        final String code;
        final long until = System.currentTimeMillis() + 5 * 60_000;
        boolean checked;

        Code(String code) {
            this.code = code;
        }
    }

    State() {
        try {
            String file = System.getProperty("standin.data", "stubs/server/data.json");
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        accounts = data.getAsJsonArray("accounts");
    }

    /** The first record of rows whose field key equals value, or null. */
    public static JsonObject row(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** One more than the largest "id" of rows, as text. */
    public static String nextId(JsonArray rows) {
        long max = 0;
        for (JsonElement e : rows) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        return String.valueOf(max + 1);
    }

    public JsonObject account(String phone) {
        return row(accounts, "mobile", phone);
    }

    public JsonObject byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public String newToken(JsonObject account) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, account);
        return t;
    }

    /** Sends a new 4-digit code by the stand-in SMS gateway (standard output). */
    public void sendCode(String phone) {
        Code c = new Code(String.format("%04d", random.nextInt(10000)));
        codes.put(phone, c);
        System.out.println("SMS to " + phone + ": " + c.code);
    }

    /** Accepts the phone's current code and marks the phone as checked. */
    public void checkCode(String phone, String sms) {
        Code c = codes.get(phone);
        if (c == null || c.until < System.currentTimeMillis() || !c.code.equals(sms)) throw new Refusal("验证码错误或已过期");
        c.checked = true;
    }

    /** Accepts the code and spends it. */
    public void useCode(String phone, String sms) {
        checkCode(phone, sms);
        codes.remove(phone);
    }

    /** Spends a code that normal.sms.check accepted before. */
    public void useChecked(String phone) {
        Code c = codes.get(phone);
        if (c == null || !c.checked || c.until < System.currentTimeMillis()) throw new Refusal("请先验证手机号");
        codes.remove(phone);
    }

    public String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }
}
