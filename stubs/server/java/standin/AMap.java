// Stand-in for AMap's web service (coordinate conversion, place search around a point and by text), answered from the places file.
package standin;

import com.baidu.mapapi.utils.Places;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AMap {
    private AMap() {
    }

    /** GET /v3/assistant/coordinate/convert, /v3/place/around, /v3/place/text. */
    static void handle(HttpExchange x) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        String path = x.getRequestURI().getPath();
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        out.addProperty("info", "OK");
        if (path.endsWith("/coordinate/convert")) {
            // The places file's coordinates are the map's own: nothing to convert.
            out.addProperty("locations", q.get("locations"));
        } else if (path.endsWith("/place/around") || path.endsWith("/place/text")) {
            out.add("pois", search(q, path.endsWith("/around")));
        } else {
            out.addProperty("status", "0");
            out.addProperty("info", "INVALID_PATH");
        }
        byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    /** Places whose name or address holds the keywords, in the city asked (around: within radius of location, nearest first); one page. */
    private static JsonArray search(Map<String, String> q, boolean around) {
        String kw = q.getOrDefault("keywords", ""), city = q.get("city");
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if ((p.name + p.address).contains(kw) && (city == null || city.isEmpty() || p.city.startsWith(city))) found.add(p);
        }
        if (around) {
            String[] c = q.get("location").split(",");
            double lng = Double.parseDouble(c[0]), lat = Double.parseDouble(c[1]);
            double radius = Double.parseDouble(q.getOrDefault("radius", "3000"));
            found.removeIf(p -> Places.distance(lat, lng, p.latitude, p.longitude) > radius);
            found.sort(Comparator.comparingDouble(p -> Places.distance(lat, lng, p.latitude, p.longitude)));
        }
        int offset = Integer.parseInt(q.getOrDefault("offset", "20")), page = Integer.parseInt(q.getOrDefault("page", "1"));
        JsonArray pois = new JsonArray();
        for (Places.Place p : found.subList(Math.min(found.size(), (page - 1) * offset), Math.min(found.size(), page * offset))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", p.name);
            o.addProperty("address", p.address);
            o.addProperty("cityname", p.city);
            o.addProperty("location", p.longitude + "," + p.latitude);
            pois.add(o);
        }
        return pois;
    }
}
