// Stand-in for the app's server: one action (act) of the API; returns the envelope's data or throws Refusal.
package standin;

import com.google.gson.JsonElement;

public interface Act {
    JsonElement run(Req r);
}
