// Stand-in for the app's server: the wallet balance (minimal; issue 9 owns the wallet area).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Wallet {
    private Wallet() {
    }

    /** Moves amount (signed, "-12.50" pays, "12.50" credits) into the user's balance and appends the movement to the statement. */
    public static void move(JsonObject user, String amount, String note) {
        BigDecimal a = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP);
        String now = new BigDecimal(user.has("user_money") ? user.get("user_money").getAsString() : "0.00").add(a).setScale(2, RoundingMode.HALF_UP).toPlainString();
        user.addProperty("user_money", now);
        if (!user.has("pay_log")) user.add("pay_log", new JsonArray());
        JsonObject m = new JsonObject();
        m.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.addProperty("money", (a.signum() < 0 ? "" : "+") + a.toPlainString());
        m.addProperty("log_text", note);
        m.addProperty("now_money", now);
        m.addProperty("show_type", a.signum() < 0 ? "1" : "0");
        user.getAsJsonArray("pay_log").add(m);
    }
}
