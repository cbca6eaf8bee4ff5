// Stand-in for the app's server: the user's favourite places.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Addresses {
    private Addresses() {
    }

    static void register(StandInServer s) {
        s.act("token.user.addCollectionAddress", r -> {
            JsonArray favs = favorites(r.user());
            JsonObject f = new JsonObject();
            f.addProperty("id", State.nextId(favs));
            for (String k : new String[]{"latitude", "longitude", "address", "more", "number", "city_id"}) f.addProperty(k, r.str(k));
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
    }

    static JsonArray favorites(JsonObject user) {
        if (!user.has("favorites")) user.add("favorites", new JsonArray());
        return user.getAsJsonArray("favorites");
    }

    /** The favourite at that point (coordinates compared as numbers), or null. */
    static JsonObject at(JsonArray favs, String lat, String lng) {
        for (JsonElement e : favs) {
            JsonObject f = e.getAsJsonObject();
            if (Double.parseDouble(f.get("latitude").getAsString()) == Double.parseDouble(lat)
                    && Double.parseDouble(f.get("longitude").getAsString()) == Double.parseDouble(lng)) return f;
        }
        return null;
    }
}
