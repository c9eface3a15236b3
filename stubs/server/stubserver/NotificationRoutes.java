/*
 * Stub server: notifications (seed stubs/seed/notifications.json). A member's box is found by the
 * userId the app sends with that member's userToken, a guest's (no token) by the device key
 * (hashKey); a list or count sees only what came after the createDate sent with it. A push to a
 * box is add().
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

public class NotificationRoutes {

    /** The boxes, keyed "user:NAME" or "device:KEY", newest first. */
    public final Map<String, List<JsonObject>> boxes = new LinkedHashMap<>();
    private final Users users;
    private int lastSn;

    NotificationRoutes(StubServer s) {
        users = s.users;
        JsonObject seed = StubServer.seed("notifications");
        for (String kind : new String[]{"users", "devices"})
            for (Entry<String, JsonElement> e : seed.getAsJsonObject(kind).entrySet())
                for (JsonElement n : e.getValue().getAsJsonArray()) {
                    box((kind.equals("users") ? "user:" : "device:") + e.getKey()).add(n.getAsJsonObject());
                    lastSn = Math.max(lastSn, n.getAsJsonObject().get("sn").getAsInt());
                }

        s.route("POST", "/cms-user/v1/notification/getcontent", req -> {
            String owner = owner(req);
            if (owner == null) return Res.status(401);
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("notificationList", StubServer.GSON.toJsonTree(visible(owner, req)));
            return Res.json(o);
        });
        s.route("POST", "/cms-user/v1/notification/getcount", req -> {
            String owner = owner(req);
            if (owner == null) return Res.status(401);
            int count = 0;
            for (JsonObject n : visible(owner, req)) if (n.get("readed").getAsInt() == 0) count++;
            JsonObject o = new JsonObject();
            o.addProperty("count", count);
            return Res.json(o);
        });
        s.route("POST", "/cms-user/v1/notification/resetcontent", req -> {
            String owner = owner(req);
            if (owner == null) return Res.status(401);
            JsonObject n = find(owner, req.param("ids"));
            if (n == null) return Res.json(Users.fail("no such notification"));
            n.addProperty("readed", 1);
            return Res.json(Users.ok("1"));
        });
        s.route("POST", "/cms-user/v1/notification/delcontent", req -> {
            String owner = owner(req);
            if (owner == null) return Res.status(401);
            JsonObject n = find(owner, req.param("sn"));
            if (n == null) return Res.json(Users.fail("no such notification"));
            boxes.get(owner).remove(n);
            return Res.json(Users.ok("1"));
        });
    }

    /** A push: a new unread notification at the top of the box; returns its sn. */
    public int add(String owner, String publisher, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("sn", ++lastSn);
        n.addProperty("uid", "n" + lastSn);
        n.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        n.addProperty("readed", 0);
        n.addProperty("message", message);
        n.addProperty("publisher", publisher);
        box(owner).add(0, n);
        return lastSn;
    }

    public List<JsonObject> box(String owner) {
        return boxes.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    /** The member named by userId, with that member's token; with no token, the guest's device. */
    private String owner(Req req) {
        String user = req.param("userId"), token = req.param("userToken");
        if (users.badKey(req)) return null;
        if (token == null || token.isEmpty()) {
            boolean guest = user == null || user.isEmpty() || user.equals("guest");
            return guest ? "device:" + (req.param("hashKey") == null ? "" : req.param("hashKey")) : null;
        }
        JsonObject member = users.byToken.get(token);
        return member != null && member.get("username").getAsString().equals(user) ? "user:" + user : null;
    }

    /** The box, less what came before the createDate a guest sends. */
    private List<JsonObject> visible(String owner, Req req) {
        String since = req.param("createDate");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : box(owner))
            if (since == null || since.isEmpty() || n.get("createDate").getAsString().compareTo(since) >= 0) list.add(n);
        return list;
    }

    private JsonObject find(String owner, String sn) {
        for (JsonObject n : box(owner)) if (n.get("sn").getAsString().equals(sn)) return n;
        return null;
    }
}
