/*
 * Stub server: the shop's catalogue, search and the version file (seed stubs/seed/shop.json).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

public class ShopRoutes {

    /** The number in the version file; the app offers an update above its own 15. */
    public int version;
    public final int pageSize;
    /** Main categories, each with its sub-categories under "Sub". */
    public final JsonArray categories;
    /** The catalogue by product Id, in seed order; "Cat" lists the categories a product is in. */
    public final Map<String, JsonObject> products = new LinkedHashMap<>();
    public final List<String> hot = new ArrayList<>(), news = new ArrayList<>();
    private final JsonObject defaults;
    private final StubServer s;

    ShopRoutes(StubServer s) {
        this.s = s;
        JsonObject seed = StubServer.seed("shop");
        version = seed.get("version").getAsInt();
        pageSize = seed.get("pageSize").getAsInt();
        categories = seed.getAsJsonArray("categories");
        defaults = seed.getAsJsonObject("defaults");
        for (JsonElement e : seed.getAsJsonArray("products"))
            products.put(e.getAsJsonObject().get("Id").getAsString(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("hot")) hot.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("new")) news.add(e.getAsString());

        s.route("GET", "/Category", shop(req -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : categories) out.add(category(c.getAsJsonObject()));
            return Res.json(out);
        }));
        s.route("GET", "/SubCategorybyMainId/(-?\\d+)", shop(req -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : categories)
                if (c.getAsJsonObject().get("Id").getAsString().equals(req.group(0)))
                    for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("Sub")) out.add(category(sub.getAsJsonObject()));
            return Res.json(out);
        }));
        // A main category holds its sub-categories' products. type is the sort: 1 newest first, any
        // other as listed. Past the last page the list is empty.
        s.route("GET", "/ProductbyCategoryId/(-?\\d+)", shop(req -> {
            int page = Integer.parseInt(req.param("page"));
            JsonArray in = new JsonArray();
            in.add(Integer.parseInt(req.group(0)));
            for (JsonElement c : categories)
                if (c.getAsJsonObject().get("Id").equals(in.get(0)))
                    for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("Sub")) in.add(sub.getAsJsonObject().get("Id"));
            List<String> ids = new ArrayList<>();
            for (JsonObject p : products.values())
                for (JsonElement c : in)
                    if (p.getAsJsonArray("Cat").contains(c) && !ids.contains(p.get("Id").getAsString())) ids.add(p.get("Id").getAsString());
            if ("1".equals(req.param("type"))) Collections.reverse(ids);
            return Res.json(list(ids.subList(Math.min(ids.size(), (page - 1) * pageSize), Math.min(ids.size(), page * pageSize))));
        }));
        s.route("GET", "/HotPrducts", shop(req -> Res.json(list(hot))));
        s.route("GET", "/NewPrducts", shop(req -> Res.json(list(news))));
        // The keyword matches the name or the product line, ignoring case.
        s.route("GET", "/Search/(.+)", shop(req -> {
            String word = req.group(0).toLowerCase();
            List<String> ids = new ArrayList<>();
            for (JsonObject p : products.values())
                if ((p.get("Name").getAsString() + " " + (p.has("ProductLineName") ? p.get("ProductLineName").getAsString() : ""))
                        .toLowerCase().contains(word)) ids.add(p.get("Id").getAsString());
            return Res.json(list(ids));
        }));
        s.route("GET", "/download/AndroidVersion/o2oApp\\.txt", req -> Res.text(String.valueOf(version)));
    }

    /** A shop call with an X-Key that no member holds answers 401. */
    private Function<Req, Res> shop(Function<Req, Res> handler) {
        return req -> s.users.badKey(req) ? Res.status(401) : handler.apply(req);
    }

    private static JsonObject category(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("Id", c.get("Id"));
        o.add("Name", c.get("Name"));
        return o;
    }

    private JsonArray list(List<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) out.add(product(id));
        return out;
    }

    /** The product as the app reads it (every field of its Product, ProductKeep false), or null. */
    public JsonObject product(String id) {
        JsonObject p = products.get(id);
        if (p == null) return null;
        JsonObject o = defaults.deepCopy();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) o.add(e.getKey(), e.getValue());
        o.remove("Cat");
        return o;
    }
}
