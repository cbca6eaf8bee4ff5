// Stand-in for the app's server: the user's favourite places, and the places of the user's history (data file key "address_history").
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Addresses {
    private Addresses() {
    }

    static void register(StandInServer s) {
        JsonObject data = s.state().data;
        s.act("token.user.addCollectionAddress", r -> {
            JsonArray favs = favorites(r.user());
            JsonObject f = new JsonObject();
            f.addProperty("id", State.nextId(favs));
            for (String k : new String[]{"latitude", "longitude", "address", "more", "number", "city_id"}) f.addProperty(k, r.str(k));
            JsonObject region = State.row(data.getAsJsonArray("regions"), "region_id", r.str("city_id"));
            f.addProperty("region_id", r.str("city_id"));
            f.addProperty("region_name", region == null ? null : region.get("region_name").getAsString());
            favs.add(f);
            return f;
        });
        s.act("token.user.cancelCollectionAddress", r -> {
            JsonArray favs = favorites(r.user());
            JsonObject f = at(favs, r.str("latitude"), r.str("longitude"));
            if (f == null) throw new Refusal("该地址未收藏");
            favs.remove(f);
            return favs;
        });
        s.act("token.user.userAddress", r -> favorites(r.user()));
        s.act("token.user.historyAddress", r -> {
            JsonArray favs = favorites(r.user()), out = new JsonArray();
            for (JsonObject h : history(data, r.user())) {
                JsonObject o = h.deepCopy();
                o.remove("user_id");
                o.remove("count");
                o.addProperty("collect", String.valueOf(at(favs, h.get("latitude").getAsString(), h.get("longitude").getAsString()) != null));
                out.add(o);
            }
            return out;
        });
        s.act("token.user.clearHistoryAddress", r -> {
            for (JsonObject h : history(data, r.user())) data.getAsJsonArray("address_history").remove(h);
            return null;
        });
        s.act("token.user.favoriteAddress", r -> {
            // The often-used address: the history place used most often (its "count").
            JsonObject best = null;
            for (JsonObject h : history(data, r.user())) {
                if (best == null || h.get("count").getAsInt() > best.get("count").getAsInt()) best = h;
            }
            JsonObject out = best == null ? new JsonObject() : best.deepCopy();
            out.remove("user_id");
            out.remove("count");
            out.addProperty("status", best == null ? "0" : "1");
            return out;
        });
    }

    static JsonArray favorites(JsonObject user) {
        if (!user.has("favorites")) user.add("favorites", new JsonArray());
        return user.getAsJsonArray("favorites");
    }

    /** The user's history records: places the user's orders went to, with how often ("count"). */
    static List<JsonObject> history(JsonObject data, JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        if (!data.has("address_history")) data.add("address_history", new JsonArray());
        for (JsonElement e : data.getAsJsonArray("address_history")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(user.get("id").getAsString())) l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** The favourite at that point (coordinates compared as numbers), or null. */
    static JsonObject at(JsonArray favs, String lat, String lng) {
        for (JsonElement e : favs) if (same(e.getAsJsonObject(), lat, lng)) return e.getAsJsonObject();
        return null;
    }

    private static boolean same(JsonObject f, String lat, String lng) {
        return Double.parseDouble(f.get("latitude").getAsString()) == Double.parseDouble(lat)
                && Double.parseDouble(f.get("longitude").getAsString()) == Double.parseDouble(lng);
    }
}
