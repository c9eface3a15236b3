/*
 * Stub server: the accounts (seed stubs/seed/users.json), their sessions and API keys, login,
 * sign-up, profile, logout, password-reset requests, the push-device registry and the messages
 * the devices report.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Res;

public class Users {

    public final List<JsonObject> all = new ArrayList<>();
    public final Map<String, JsonObject> byToken = new LinkedHashMap<>();
    public final Map<String, JsonObject> byApiKey = new LinkedHashMap<>();
    /** Registered devices: "hashKey/deviceId" to the user name they get pushes for. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** The messages devices reported: "hashKey/username/msgId". */
    public final List<String> received = new ArrayList<>();
    /** The addresses a reset mail was sent to. */
    public final List<String> resetMails = new ArrayList<>();
    public boolean allowRegister;
    /** Set by a test: setdevice refuses every device, as a server that answers success=false. */
    public boolean refuseDevices;

    Users(StubServer s) {
        JsonObject seed = StubServer.seed("users");
        for (JsonElement e : seed.getAsJsonArray("users")) all.add(e.getAsJsonObject());
        allowRegister = seed.get("allowRegister").getAsBoolean();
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
        s.route("POST", "/cms-user/v1/user/allowregister", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.addProperty("code", allowRegister ? 1 : 0);
            o.addProperty("message", "");
            return Res.json(o);
        });
        s.route("POST", "/cms-user/v1/user/create", req -> {
            String mail = req.param("Email"), password = req.param("Password"), gender = req.param("Gender");
            if (!allowRegister || mail == null || !mail.contains("@") || password == null || password.length() < 6
                    || byMail(mail) != null)
                return Res.json(fail("cannot create this account"));
            int id = 1000;
            for (JsonObject u : all) id = Math.max(id, u.get("Id").getAsInt());
            JsonObject u = new JsonObject();
            u.addProperty("username", mail.toLowerCase());
            u.addProperty("password", password);
            u.addProperty("Id", String.valueOf(id + 1));
            // Named after the mail until the member edits the profile.
            u.addProperty("Name", mail.substring(0, mail.indexOf('@')));
            u.addProperty("Email", mail);
            u.addProperty("Gender", gender == null ? "" : gender);
            u.addProperty("Mobile", "");
            u.addProperty("Tel", "");
            u.addProperty("Epaper", 0);
            all.add(u);
            return Res.json(ok(null));
        });
        s.route("POST", "/cms-user/v1/user/request-reset", req -> {
            JsonObject u = byMail(req.param("email"));
            if (u == null) return Res.json(fail("no account uses this mail"));
            // No mail goes out here, as a real reset request would send one: the address is only
            // added to resetMails, and the reply still says the mail was sent.
            resetMails.add(u.get("Email").getAsString());
            return Res.json(ok("mail sent"));
        });
        s.route("POST", "/cms-user/v1/user/info", req -> {
            JsonObject u = session(req);
            return u == null ? Res.status(401) : Res.json(ok(view(u)));
        });
        s.route("POST", "/cms-user/v1/user/edit", req -> {
            JsonObject u = session(req);
            if (u == null) return Res.status(401);
            String mail = req.param("email"), newPassword = req.param("NewPassword");
            JsonObject other = byMail(mail);
            if (other != null && other != u) return Res.json(fail("the mail belongs to another account"));
            if (newPassword != null && newPassword.length() > 0) {
                if (newPassword.length() < 6 || !u.get("password").getAsString().equals(req.param("OldPassword")))
                    return Res.status(400);
                u.addProperty("password", newPassword);
            }
            if (mail != null && mail.contains("@")) u.addProperty("Email", mail);
            for (String field : new String[]{"Name", "Tel", "Mobile"})
                if (req.param(field) != null) u.addProperty(field, req.param(field));
            if (req.param("Gender") != null && req.param("Gender").length() > 0) u.addProperty("Gender", req.param("Gender"));
            if (req.param("Epaper") != null) u.addProperty("Epaper", "1".equals(req.param("Epaper")) ? 1 : 0);
            return Res.json(ok(null));
        });
        s.route("POST", "/cms-user/v1/user/logout", req -> {
            JsonObject u = session(req);
            if (u == null) return Res.status(401);
            byToken.remove(req.param("token"));
            byApiKey.remove(req.xKey);
            return Res.json(ok("logged out"));
        });
        s.route("POST", "/cms-user/api/gcm/setdevice", req -> {
            String username = req.param("username");
            if (username == null) return Res.json(fail("no user name"));
            if (!speaksFor(req, username)) return Res.status(401);
            if (refuseDevices) return Res.json(fail("device refused"));
            devices.put(req.param("hashKey") + "/" + req.param("deviceId"), username);
            return Res.json(ok("registered"));
        });
        s.route("POST", "/cms-user/api/gcm/receivemsg", req -> {
            String username = req.param("username"), hashKey = req.param("hashKey");
            if (username == null) return Res.json(fail("no user name"));
            if (!speaksFor(req, username)) return Res.status(401);
            boolean registered = false;
            for (Map.Entry<String, String> d : devices.entrySet())
                registered |= d.getKey().startsWith(hashKey + "/") && d.getValue().equals(username);
            if (!registered) return Res.json(fail("device not registered for this user"));
            received.add(hashKey + "/" + username + "/" + req.param("msgId"));
            return Res.json(ok("received"));
        });
    }

    /** Anyone may speak for "guest"'s devices; a member's name takes that member's key. */
    private boolean speaksFor(StubServer.Req req, String username) {
        if (username.equals("guest")) return true;
        JsonObject u = member(req);
        return u != null && u.get("username").getAsString().equals(username);
    }

    /** The member whose token the request carries, if its X-Key (when sent) is a known one. */
    private JsonObject session(StubServer.Req req) {
        return badKey(req) ? null : byToken.get(req.param("token"));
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
