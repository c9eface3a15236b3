/*
 * Stub server: video and live channels, marks and comments (seed stubs/seed/channels.json). Lists
 * answer bare arrays; the rest answer {success, data}. Videos are keyed by video_file (cfile),
 * channels by channel_no (a mark list takes cfile or channel_no).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

public class ChannelRoutes {

    private final StubServer s;
    public final JsonObject seed = StubServer.seed("channels");
    /** Videos by cfile and channels by channel_no: the seed's own objects, so counts show in lists. */
    public final Map<String, JsonObject> videos = new HashMap<>();
    public final Map<Integer, JsonObject> channels = new HashMap<>();
    /** Per item key ("v:cfile" or "c:no"): mark counts by mid, each user's marks, comments. */
    private final Map<String, Map<Integer, Integer>> counts = new HashMap<>();
    private final Map<String, Map<String, Set<Integer>>> userMarks = new HashMap<>();
    private final Map<String, JsonArray> comments = new HashMap<>();

    ChannelRoutes(StubServer s) {
        this.s = s;
        for (JsonElement c : seed.getAsJsonArray("videoCategories")) addVideos(c.getAsJsonObject().getAsJsonArray("items"));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("series").entrySet()) addVideos(e.getValue().getAsJsonArray());
        for (JsonElement c : seed.getAsJsonArray("liveCategories"))
            for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject ch = i.getAsJsonObject();
                channels.put(ch.get("channel_no").getAsInt(), ch);
                comments.put("c:" + ch.get("channel_no").getAsInt(), bb(ch));
            }

        s.route("POST", "/cms-user/v1/video/list", req -> {
            switch (String.valueOf(req.param("action"))) {
                case "getMchannel":
                    return Res.json(categories(seed.getAsJsonArray("videoCategories")));
                case "getMchannelContent":
                    return Res.json(items(seed.getAsJsonArray("videoCategories"), req.param("mid")));
                case "getSeriesContent":
                    JsonElement episodes = seed.getAsJsonObject("series").get(String.valueOf(req.param("sid")));
                    return Res.json(episodes == null ? new JsonArray() : episodes);
            }
            return Res.status(400);
        });
        s.route("POST", "/cms-user/v1/channel/list", req -> {
            switch (String.valueOf(req.param("action"))) {
                case "getCategory":
                    return Res.json(categories(seed.getAsJsonArray("liveCategories")));
                case "getCategoryContent":
                    return Res.json(items(seed.getAsJsonArray("liveCategories"), req.param("cid")));
            }
            return Res.status(400);
        });

        // Each opening counts as one play (videos) or one viewer (channels).
        s.route("POST", "/cms-user/v1/video/video-info", req -> {
            JsonObject v = videos.get(req.param("cfile"));
            if (v == null) return Res.json(Users.fail("no such video"));
            v.addProperty("play_times", v.get("play_times").getAsInt() + 1);
            JsonObject data = new JsonObject();
            data.add("allowBb", v.get("allowBb"));
            data.add("play_times", v.get("play_times"));
            return Res.json(Users.ok(data));
        });
        s.route("POST", "/cms-user/v1/channel/channel-info", req -> {
            JsonObject c = channels.get(number(req.param("channel_no")));
            if (c == null) return Res.json(Users.fail("no such channel"));
            c.addProperty("num", c.get("num").getAsInt() + 1);
            JsonObject data = new JsonObject();
            data.add("allowBb", c.get("allowBb"));
            data.add("num", c.get("num"));
            return Res.json(Users.ok(data));
        });

        s.route("POST", "/cms-user/v1/video/mark-list", req -> {
            String cfile = req.param("cfile");
            Integer no = number(req.param("channel_no"));
            if (cfile != null) return markList(videos.get(cfile), "v:" + cfile, req.param("username"));
            return no == null ? Res.json(Users.fail("no channel")) : markList(channels.get(no), "c:" + no, req.param("username"));
        });
        s.route("POST", "/cms-user/v1/(video|channel)/(send|remove)-mark", req -> {
            JsonObject item = item(req);
            if (item == null) return Res.json(Users.fail("no such video or channel"));
            JsonObject user = member(req);
            if (user == null) return Res.json(Users.fail("login required"));
            return mark(item, key(req), req.param("username"), number(req.param("mid")), req.group(1).equals("send"));
        });

        s.route("POST", "/cms-user/v1/(video|channel)/bb", req -> {
            if (item(req) == null) return Res.json(Users.fail("no such video or channel"));
            JsonArray all = comments.get(key(req)), newestFirst = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) newestFirst.add(all.get(i));
            return Res.json(Users.ok(newestFirst));
        });
        s.route("POST", "/cms-user/v1/(video|channel)/send-bb", req -> {
            JsonObject item = item(req);
            JsonObject user = member(req);
            String msg = req.param("msg");
            if (item == null || !item.get("allowBb").getAsBoolean()) return Res.json(Users.fail("comments are closed"));
            if (user == null) return Res.json(Users.fail("login required"));
            if (msg == null || msg.trim().isEmpty()) return Res.json(Users.fail("empty comment"));
            JsonObject bb = new JsonObject();
            bb.addProperty("nickname", user.get("Name").getAsString());
            bb.addProperty("msg", msg);
            bb.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comments.get(key(req)).add(bb);
            return Res.json(Users.ok(bb));
        });
    }

    private void addVideos(JsonArray items) {
        for (JsonElement i : items) {
            JsonObject v = i.getAsJsonObject();
            if (!v.has("video_file")) continue;
            videos.put(v.get("video_file").getAsString(), v);
            comments.put("v:" + v.get("video_file").getAsString(), bb(v));
        }
    }

    /** The comments, oldest first; answers list them newest first. */
    private static JsonArray bb(JsonObject item) {
        return item.has("bb") ? item.getAsJsonArray("bb") : new JsonArray();
    }

    private static JsonArray categories(JsonArray all) {
        JsonArray out = new JsonArray();
        for (JsonElement c : all) {
            JsonObject o = new JsonObject();
            o.add("id", c.getAsJsonObject().get("id"));
            o.add("name", c.getAsJsonObject().get("name"));
            out.add(o);
        }
        return out;
    }

    private static JsonArray items(JsonArray all, String id) {
        for (JsonElement c : all)
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject().getAsJsonArray("items");
        return new JsonArray();
    }

    private JsonObject item(Req req) {
        return req.group(0).equals("video") ? videos.get(req.param("cfile")) : channels.get(number(req.param("channel_no")));
    }

    private static String key(Req req) {
        return req.group(0).equals("video") ? "v:" + req.param("cfile") : "c:" + number(req.param("channel_no"));
    }

    /** The member whose X-Key the request carries, if the username sent is theirs. */
    private JsonObject member(Req req) {
        JsonObject u = s.users.member(req);
        return u != null && u.get("username").getAsString().equals(req.param("username")) ? u : null;
    }

    private static Integer number(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Res markList(JsonObject item, String key, String username) {
        if (item == null) return Res.json(Users.fail("no such video or channel"));
        Set<Integer> mine = mine(key, username);
        JsonArray marks = new JsonArray();
        for (JsonElement d : seed.getAsJsonArray("marks")) {
            int mid = d.getAsJsonObject().get("mid").getAsInt();
            Color color = Color.decode(d.getAsJsonObject().get("color").getAsString());
            JsonObject m = new JsonObject();
            m.addProperty("mid", mid);
            m.add("outline", d.getAsJsonObject().get("outline"));
            m.addProperty("icon", png(color));
            m.addProperty("icon_check", png(color.darker().darker()));
            m.addProperty("count", counts(key).getOrDefault(mid, 0));
            m.addProperty("check", mine.contains(mid));
            marks.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("mark", marks);
        data.add("markInterval", item.get("markInterval"));
        data.add("markMultiple", item.get("markMultiple"));
        return Res.json(Users.ok(data));
    }

    /**
     * Single mode: a user holds at most one mark, and a new one replaces the old. Multiple mode:
     * every send adds one. A removal takes back the user's mark. Answers the mark's new total.
     */
    private Res mark(JsonObject item, String key, String username, Integer mid, boolean send) {
        if (mid == null || mid < 1 || mid > seed.getAsJsonArray("marks").size()) return Res.json(Users.fail("no such mark"));
        Map<Integer, Integer> count = counts(key);
        Set<Integer> mine = mine(key, username);
        if (send && item.get("markMultiple").getAsBoolean()) {
            count.merge(mid, 1, Integer::sum);
            mine.add(mid);
        } else if (send && !mine.contains(mid)) {
            for (Integer old : mine) count.merge(old, -1, Integer::sum);
            mine.clear();
            mine.add(mid);
            count.merge(mid, 1, Integer::sum);
        } else if (!send && mine.remove(mid)) {
            count.merge(mid, -1, Integer::sum);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count.getOrDefault(mid, 0));
        return Res.json(Users.ok(data));
    }

    private Map<Integer, Integer> counts(String key) {
        return counts.computeIfAbsent(key, k -> new HashMap<>());
    }

    private Set<Integer> mine(String key, String username) {
        return userMarks.computeIfAbsent(key, k -> new HashMap<>()).computeIfAbsent(username, k -> new HashSet<>());
    }

    /** A mark icon: a solid square of the mark's colour, as a data URL. */
    private static String png(Color color) {
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 24; x++) for (int y = 0; y < 24; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
