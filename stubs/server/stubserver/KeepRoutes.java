/*
 * Stub server: product pages and keep lists (seed stubs/seed/keep.json: member id -> kept product ids).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import stubserver.StubServer.Res;

public class KeepRoutes {

    /** Member id -> the ids of the products the member keeps, in the order kept. */
    public final Map<String, Set<String>> kept = new LinkedHashMap<>();

    KeepRoutes(StubServer s) {
        for (Entry<String, JsonElement> e : StubServer.seed("keep").entrySet())
            for (JsonElement id : e.getValue().getAsJsonArray()) of(e.getKey()).add(id.getAsString());

        s.route("GET", "/Product/([^/]+)", req -> {
            if (s.users.badKey(req)) return Res.status(401);
            JsonObject p = s.shop.product(req.group(0));
            if (p == null) return Res.status(404);
            JsonObject member = s.users.member(req);
            p = p.deepCopy();
            p.addProperty("ProductKeep", member != null && of(id(member)).contains(req.group(0)));
            return Res.json(p);
        });
        // The path names the member; the X-Key must be that member's.
        s.route("GET", "/ProductKeep/([^/]+)", req -> {
            JsonObject member = s.users.member(req);
            if (member == null || !id(member).equals(req.group(0))) return Res.status(401);
            JsonArray products = new JsonArray();
            for (String id : of(id(member))) {
                JsonObject p = s.shop.product(id);
                if (p == null) continue;
                p = p.deepCopy();
                p.addProperty("ProductKeep", true);
                products.add(p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("MemberId", id(member));
            o.add("Products", products);
            return Res.json(o);
        });
        s.route("POST", "/ProductKeep", req -> {
            JsonObject member = s.users.member(req);
            if (member == null) return Res.status(401);
            String productId = req.param("ProductId");
            if (productId == null || s.shop.product(productId) == null) return Res.status(404);
            of(id(member)).add(productId);
            return Res.text("OK");
        });
        // The app calls removeKeep with a product id: the member comes from the X-Key.
        s.route("DELETE", "/ProductKeep/([^/]+)", req -> {
            JsonObject member = s.users.member(req);
            if (member == null) return Res.status(401);
            return of(id(member)).remove(req.group(0)) ? Res.text("OK") : Res.status(404);
        });
    }

    private Set<String> of(String memberId) {
        return kept.computeIfAbsent(memberId, k -> new LinkedHashSet<>());
    }

    private static String id(JsonObject member) {
        return member.get("Id").getAsString();
    }
}
