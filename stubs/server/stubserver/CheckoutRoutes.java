/*
 * Stub server: the cart, address book, orders and the payment page (seed stubs/seed/checkout.json).
 * The payment page stands in for the outside billing service: it answers unpaid unless a test sets
 * paid.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

public class CheckoutRoutes {

    private final StubServer s;
    /** Cart rows per member id: {Id, ProId, Num}; the product is read from the catalogue. */
    public final Map<String, List<JsonObject>> carts = new LinkedHashMap<>();
    private int nextId = 1;

    CheckoutRoutes(StubServer s) {
        this.s = s;
        JsonObject seed = StubServer.seed("checkout");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("carts").entrySet()) {
            List<JsonObject> rows = cart(e.getKey());
            for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(row(r.getAsJsonObject().get("ProId").getAsString(), r.getAsJsonObject().get("Num").getAsInt()));
        }

        s.route("POST", "/Cart", req -> {
            JsonObject m = s.users.member(req);
            if (m == null || !m.get("Id").getAsString().equals(req.param("MemberId"))) return Res.status(401);
            JsonObject p = product(req.param("ProductId"));
            if (p == null) return Res.status(404);
            List<JsonObject> rows = cart(req.param("MemberId"));
            for (JsonObject r : rows) if (r.get("ProId").getAsString().equals(p.get("Id").getAsString())) return Res.status(409);
            int num = Integer.parseInt(req.param("Num"));
            if (!allowed(p, num)) return Res.status(400);
            rows.add(row(p.get("Id").getAsString(), num));
            return Res.text("OK");
        });
    }

    private List<JsonObject> cart(String memberId) {
        return carts.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    private JsonObject row(String proId, int num) {
        JsonObject r = new JsonObject();
        r.addProperty("Id", String.valueOf(nextId++));
        r.addProperty("ProId", proId);
        r.addProperty("Num", num);
        return r;
    }

    /** The catalogue's product, or null when there is none with that id. */
    private JsonObject product(String id) {
        String json = id == null ? null : s.shop.product(id);
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    /** A quantity within the product's limits: BuyMinNum (at least 1) to BuyMaxNum and BuyLimitNum. */
    private static boolean allowed(JsonObject p, int num) {
        int max = Math.min(p.get("BuyMaxNum").getAsInt(), p.get("BuyLimitNum").getAsInt());
        return num >= Math.max(1, p.get("BuyMinNum").getAsInt()) && num <= max;
    }
}
