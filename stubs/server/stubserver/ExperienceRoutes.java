/*
 * Stub server: experiences (seed stubs/seed/experiences.json), their list with keyword search and
 * distance, and their detail.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Res;

public class ExperienceRoutes {

    public final List<JsonObject> all = new ArrayList<>();

    ExperienceRoutes(StubServer s) {
        for (JsonElement e : StubServer.seed("experiences").getAsJsonArray("experiences")) all.add(e.getAsJsonObject());

        // Items whose title, region or tags hold the keyword; with lat and lng, each item's distance in km.
        s.route("POST", "/cms-user/v1/experience/list", req -> {
            String keyword = req.param("keyword") == null ? "" : req.param("keyword").toLowerCase();
            JsonArray items = new JsonArray();
            for (JsonObject x : all) {
                String text = (x.get("title").getAsString() + " " + x.get("region").getAsString() + " "
                        + x.get("tags").toString()).toLowerCase();
                if (!text.contains(keyword)) continue;
                JsonObject item = new JsonObject();
                for (String f : new String[]{"id", "title", "region", "tags"}) item.add(f, x.get(f));
                item.addProperty("photo_index", "https://media.example/cms-user/experience/" + x.get("id") + "_index.jpg");
                item.addProperty("photo_banner", "https://media.example/cms-user/experience/" + x.get("id") + "_banner.jpg");
                item.add("map", map(x));
                if (req.param("lat") != null && req.param("lng") != null) {
                    // The same flat estimate as the app's list (1 degree is about 111 km), so the
                    // order by this distance matches the distances the rows show.
                    double dLat = x.get("lat").getAsDouble() - Double.parseDouble(req.param("lat"));
                    double dLng = x.get("lng").getAsDouble() - Double.parseDouble(req.param("lng"));
                    item.addProperty("distance", 111 * Math.sqrt(dLat * dLat + dLng * dLng));
                }
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return Res.json(answer);
        });

        // Description, hours, address, detail entries and place of one experience.
        s.route("POST", "/cms-user/v1/experience/info", req -> {
            if (s.users.badKey(req)) return Res.status(401);
            for (JsonObject x : all) {
                if (x.get("id").getAsString().equals(req.param("id"))) {
                    JsonObject data = new JsonObject();
                    for (String f : new String[]{"describe", "hour", "addr", "detail"}) data.add(f, x.get(f));
                    data.add("map", map(x));
                    return Res.json(Users.ok(data));
                }
            }
            return Res.json(404, Users.fail("no such experience"));
        });
    }

    private static JsonObject map(JsonObject x) {
        JsonObject map = new JsonObject();
        map.add("marker_lat", x.get("lat"));
        map.add("marker_lng", x.get("lng"));
        return map;
    }
}
