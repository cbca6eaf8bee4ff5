// Stand-in for the app's server: service regions (data file key "regions"), the region check and applications to join a city.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Regions {
    private Regions() {
    }

    static void register(StandInServer s) {
        JsonObject data = s.state().data;
        s.act("token.user.getRegion", r -> {
            r.user();
            return open(data, r.str("city"));
        });
        s.act("normal.checkApplyCity", r -> open(data, r.str("city")));
        s.act("normal.applyJoin", r -> {
            JsonObject a = new JsonObject();
            for (String k : new String[]{"city", "name", "mobile"}) {
                if (r.str(k) == null || r.str(k).isEmpty()) throw new Refusal("请填写完整的申请信息");
                a.addProperty(k, r.str(k));
            }
            if (!data.has("join_applications")) data.add("join_applications", new JsonArray());
            data.getAsJsonArray("join_applications").add(a);
            return a;
        });
    }

    /** The region of that city ("长沙" or "长沙市"), or null. */
    static JsonObject of(JsonObject data, String city) {
        if (city == null) return null;
        for (JsonElement e : data.getAsJsonArray("regions")) {
            String name = e.getAsJsonObject().get("region_name").getAsString();
            if (name.equals(city) || name.equals(city + "市")) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject open(JsonObject data, String city) {
        JsonObject region = of(data, city);
        if (region == null || !"1".equals(region.get("open").getAsString())) throw new Refusal("当前城市暂未开通服务");
        JsonObject out = new JsonObject();
        out.addProperty("region_id", region.get("region_id").getAsString());
        out.addProperty("region_name", region.get("region_name").getAsString());
        return out;
    }
}
