/*
 * Stub server: the accounts (seed stubs/seed/users.json), their sessions and API keys, and login.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Res;

public class Users {

    public final List<JsonObject> all = new ArrayList<>();
    public final Map<String, JsonObject> byToken = new LinkedHashMap<>();
    public final Map<String, JsonObject> byApiKey = new LinkedHashMap<>();

    Users(StubServer s) {
        for (JsonElement e : StubServer.seed("users").getAsJsonArray("users")) all.add(e.getAsJsonObject());
        s.route("POST", "/cms-user/v1/user/login", req -> {
            JsonObject u = byMail(req.param("Account"));
            if (u == null || !u.get("password").getAsString().equals(req.param("Password")))
                return Res.json(fail("wrong account or password"));
            String token = StubServer.newKey(), apiKey = StubServer.newKey();
            byToken.put(token, u);
            byApiKey.put(apiKey, u);
            JsonObject data = view(u);
            data.addProperty("appToken", token);
            data.addProperty("ApiKey", apiKey);
            return Res.json(ok(data));
        });
    }

    public JsonObject byMail(String mail) {
        for (JsonObject u : all)
            if (mail != null && u.get("Email").getAsString().equalsIgnoreCase(mail)) return u;
        return null;
    }

    /** The member whose API key the request carries, or null for a guest or an unknown key. */
    public JsonObject member(StubServer.Req req) {
        return req.xKey == null ? null : byApiKey.get(req.xKey);
    }

    /** A request that carries an X-Key that no member holds (a guest carries none). */
    public boolean badKey(StubServer.Req req) {
        return req.xKey != null && !byApiKey.containsKey(req.xKey);
    }

    /** The account as the app sees it: every field but the password. */
    public static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        return v;
    }

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", StubServer.GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errorMessage", message);
        return o;
    }
}
