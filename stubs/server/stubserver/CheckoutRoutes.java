/*
 * Stub server: the cart, address book, orders and the payment page (seed stubs/seed/checkout.json).
 * The payment page stands in for the outside billing service: it answers unpaid unless a test sets
 * paid.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

public class CheckoutRoutes {

    private static final String[] ADDRESS_FIELDS = {"Name", "Mobile", "Tel", "ZipCode", "Country", "Area", "Address"};

    private final StubServer s;
    /** Cart rows per member id: {Id, ProId, Num}; the product is read from the catalogue. */
    public final Map<String, List<JsonObject>> carts = new LinkedHashMap<>();
    /** Address books per member id. */
    public final Map<String, List<JsonObject>> addresses = new LinkedHashMap<>();
    /** Orders by OrderId. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** The billing service's answer: unpaid, unless a test sets it. */
    public boolean paid;
    private int nextId = 1, nextIdx = 1, nextOrder = 1;

    CheckoutRoutes(StubServer s) {
        this.s = s;
        JsonObject seed = StubServer.seed("checkout");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("carts").entrySet())
            for (JsonElement r : e.getValue().getAsJsonArray())
                cart(e.getKey()).add(row(r.getAsJsonObject().get("ProId").getAsString(), r.getAsJsonObject().get("Num").getAsInt()));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("addresses").entrySet())
            for (JsonElement a : e.getValue().getAsJsonArray()) add(e.getKey(), address(e.getKey(), a.getAsJsonObject()));

        s.route("POST", "/Cart", req -> {
            if (member(req, req.param("MemberId")) == null) return Res.status(401);
            JsonObject p = product(req.param("ProductId"));
            if (p == null) return Res.status(404);
            List<JsonObject> rows = cart(req.param("MemberId"));
            for (JsonObject r : rows) if (r.get("ProId").getAsString().equals(p.get("Id").getAsString())) return Res.status(409);
            int num = Integer.parseInt(req.param("Num"));
            if (!allowed(p, num)) return Res.status(400);
            rows.add(row(p.get("Id").getAsString(), num));
            return Res.text("OK");
        });
        s.route("GET", "/Cart/([^/]+)", req -> {
            if (member(req, req.group(0)) == null) return Res.status(401);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : cart(req.group(0))) {
                JsonObject p = product(r.get("ProId").getAsString()), item = r.deepCopy();
                if (p == null) continue;
                item.add("Image", p.get("SmallImage"));
                item.add("Product", p);
                out.add(item);
            }
            return Res.json(out);
        });
        // The path is the member, the Cartidx field the cart row.
        s.route("PUT", "/Cart/([^/]+)", req -> {
            if (member(req, req.group(0)) == null) return Res.status(401);
            JsonObject r = find(cart(req.group(0)), "Id", req.param("Cartidx"));
            JsonObject p = r == null ? null : product(r.get("ProId").getAsString());
            if (p == null) return Res.status(404);
            int num = Integer.parseInt(req.param("num"));
            if (!allowed(p, num)) return Res.status(400);
            r.addProperty("Num", num);
            return Res.text("OK");
        });
        s.route("DELETE", "/Cart/([^/]+)", req -> {
            JsonObject m = member(req, null);
            if (m == null) return Res.status(401);
            List<JsonObject> rows = cart(m.get("Id").getAsString());
            return rows.remove(find(rows, "Id", req.group(0))) ? Res.text("OK") : Res.status(404);
        });

        s.route("GET", "/AddressBook/([^/]+)", req ->
                member(req, req.group(0)) == null ? Res.status(401) : Res.json(book(req.group(0))));
        s.route("POST", "/AddressBook/([^/]+)", req -> {
            if (member(req, req.group(0)) == null) return Res.status(401);
            JsonObject a = address(req.group(0), req.json().getAsJsonObject());
            return a == null ? Res.status(400) : Res.json(created(add(req.group(0), a)));
        });
        // PUT and DELETE name the address by its Idx.
        s.route("PUT", "/AddressBook/([^/]+)", req -> {
            JsonObject m = member(req, null);
            if (m == null) return Res.status(401);
            List<JsonObject> book = book(m.get("Id").getAsString());
            JsonObject old = find(book, "Idx", req.group(0));
            if (old == null) return Res.status(404);
            JsonObject a = address(m.get("Id").getAsString(), req.json().getAsJsonObject());
            if (a == null) return Res.status(400);
            a.add("Idx", old.get("Idx"));
            book.set(book.indexOf(old), a);
            return Res.json(created(a));
        });
        s.route("DELETE", "/AddressBook/([^/]+)", req -> {
            JsonObject m = member(req, null);
            if (m == null) return Res.status(401);
            List<JsonObject> book = book(m.get("Id").getAsString());
            JsonObject a = find(book, "Idx", req.group(0));
            if (a == null) return Res.status(404);
            book.remove(a);
            return Res.json(created(a));
        });

        // Makes an order of the member's cart and the checkout options; it waits for payment.
        s.route("POST", "/GetOrderId", req -> {
            JsonObject m = member(req, null);
            if (m == null) return Res.status(401);
            String memberId = m.get("Id").getAsString();
            JsonObject body = req.json().getAsJsonObject();
            if (!oneOf(body, "HollidayGet", "T", "F") || !oneOf(body, "securityTake", "T", "F")
                    || !oneOf(body, "InvoiceType", "T", "F_e", "F") || !body.has("GetTime") || !body.has("Note")
                    || !body.has("Idx") || cart(memberId).isEmpty()) return Res.status(400);
            JsonObject address = find(book(memberId), "Idx", body.get("Idx").getAsString());
            if (address == null) return Res.status(404);
            JsonObject order = body.deepCopy();
            int sum = 0;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject r : cart(memberId)) {
                JsonObject p = product(r.get("ProId").getAsString());
                if (p == null) continue;
                sum += p.get("Price").getAsInt() * r.get("Num").getAsInt();
                items.add(r.deepCopy());
            }
            order.addProperty("OrderId", String.valueOf(nextOrder++));
            order.addProperty("MemberId", memberId);
            order.add("Address", address.deepCopy());
            order.add("Items", StubServer.GSON.toJsonTree(items));
            // 50 off for every full 1000, as the cart shows it.
            order.addProperty("Total", sum - sum / 1000 * 50);
            order.addProperty("Paid", false);
            orders.put(order.get("OrderId").getAsString(), order);
            JsonObject out = new JsonObject();
            out.add("MemberId", order.get("MemberId"));
            out.add("OrderId", order.get("OrderId"));
            return Res.json(out);
        });

        // The card payment page of an order, and the billing service's answer to its form.
        s.route("GET", "/Payment/([^/]+)", req -> {
            JsonObject o = orders.get(req.group(0));
            return o == null ? Res.status(404) : page("Order " + o.get("OrderId").getAsString() + ": NT$" + o.get("Total").getAsInt(),
                    "<form method=\"post\">Card number <input name=\"CardNo\"> <input type=\"submit\" value=\"Pay\"></form>");
        });
        s.route("POST", "/Payment/([^/]+)", req -> {
            JsonObject o = orders.get(req.group(0));
            if (o == null) return Res.status(404);
            // The posted CardNo is never read, so the outcome depends only on the paid field a
            // test sets, whereas a real billing service decides from the card it is given; once an
            // order is paid, a later post to it changes nothing and removes no more cart rows.
            if (paid && !o.get("Paid").getAsBoolean()) {
                o.addProperty("Paid", true);
                // The ordered rows leave the cart.
                List<JsonObject> rows = cart(o.get("MemberId").getAsString());
                for (JsonElement i : o.getAsJsonArray("Items")) rows.remove(find(rows, "Id", i.getAsJsonObject().get("Id").getAsString()));
            }
            String to = "/Payment/" + req.group(0) + (o.get("Paid").getAsBoolean() ? "/paid" : "/unpaid");
            return page("Payment", "<meta http-equiv=\"refresh\" content=\"0; url=" + to + "\">");
        });
        s.route("GET", "/Payment/([^/]+)/(paid|unpaid)", req -> {
            JsonObject o = orders.get(req.group(0));
            if (o == null || o.get("Paid").getAsBoolean() != req.group(1).equals("paid")) return Res.status(404);
            return page(req.group(1).equals("paid") ? "Paid" : "Not paid", "");
        });
    }

    /** The member whose X-Key the request carries, or null; with a member id, only that member. */
    private JsonObject member(Req req, String memberId) {
        JsonObject m = s.users.member(req);
        return m == null || memberId != null && !m.get("Id").getAsString().equals(memberId) ? null : m;
    }

    private List<JsonObject> cart(String memberId) {
        return carts.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    private List<JsonObject> book(String memberId) {
        return addresses.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (o.get(key).getAsString().equals(value)) return o;
        return null;
    }

    private static boolean oneOf(JsonObject o, String key, String... values) {
        return o.has(key) && Arrays.asList(values).contains(o.get(key).getAsString());
    }

    private JsonObject row(String proId, int num) {
        JsonObject r = new JsonObject();
        r.addProperty("Id", String.valueOf(nextId++));
        r.addProperty("ProId", proId);
        r.addProperty("Num", num);
        return r;
    }

    /** Adds the address to the member's book under a new Idx. */
    private JsonObject add(String memberId, JsonObject a) {
        a.addProperty("Idx", nextIdx++);
        book(memberId).add(a);
        return a;
    }

    /** An address (without Idx) from the posted fields, or null when a required one is empty. */
    private JsonObject address(String memberId, JsonObject in) {
        JsonObject a = new JsonObject();
        a.addProperty("MemberId", memberId);
        a.addProperty("Gender", in.has("Gender") ? in.get("Gender").getAsString() : "");
        for (String f : ADDRESS_FIELDS) {
            String v = in.has(f) ? in.get(f).getAsString() : "";
            if (v.isEmpty()) return null;
            a.addProperty(f, v);
        }
        return a;
    }

    private static JsonObject created(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("AddressBookId", a.get("Idx"));
        return o;
    }

    private static Res page(String title, String body) {
        return new Res(200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    /** The catalogue's product, or null when there is none with that id. */
    private JsonObject product(String id) {
        return id == null ? null : s.shop.product(id);
    }

    /** A quantity within the product's limits (BuyMinNum, at least 1, to BuyMaxNum and BuyLimitNum) of one in stock. */
    private static boolean allowed(JsonObject p, int num) {
        int max = Math.min(p.get("BuyMaxNum").getAsInt(), p.get("BuyLimitNum").getAsInt());
        return num >= Math.max(1, p.get("BuyMinNum").getAsInt()) && num <= max && !p.get("EmptyFlag").getAsString().equals("T");
    }
}
