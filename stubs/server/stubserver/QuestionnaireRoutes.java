/*
 * Stub server: questionnaires (seed stubs/seed/questionnaires.json). The list holds the open
 * questionnaires that this member (username) or guest (email) has not answered yet; record keeps
 * the answers per questionnaire and respondent, and refuses a closed questionnaire, a second
 * answer or a missing required one.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

public class QuestionnaireRoutes {

    public final Map<Integer, JsonObject> all = new LinkedHashMap<>();
    /** Answers per questionnaire id, then per respondent (username, or "mail:" and the guest's mail). */
    public final Map<Integer, Map<String, JsonObject>> answers = new LinkedHashMap<>();

    QuestionnaireRoutes(StubServer s) {
        for (JsonElement e : StubServer.seed("questionnaires").getAsJsonArray("questionnaires")) {
            all.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
            answers.put(e.getAsJsonObject().get("id").getAsInt(), new LinkedHashMap<>());
        }

        s.route("POST", "/cms-user/v1/questionnaire/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject q : all.values()) {
                Map<String, JsonObject> done = answers.get(q.get("id").getAsInt());
                if (q.get("end_time").getAsString().compareTo(now()) < 0 || done.containsKey(respondent(req))) continue;
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "title", "end_time"}) row.add(k, q.get(k));
                row.addProperty("respondent", String.valueOf(done.size()));
                list.add(row);
            }
            return Res.json(list);
        });
        s.route("POST", "/cms-user/v1/questionnaire/describe", req -> {
            JsonObject q = all.get(Integer.valueOf(req.param("id")));
            if (q == null) return Res.status(404);
            JsonObject d = q.getAsJsonObject("description").deepCopy();
            d.add("title", q.get("title"));
            d.addProperty("total", q.getAsJsonArray("questions").size());
            return Res.json(d);
        });
        s.route("POST", "/cms-user/v1/questionnaire/questions", req -> {
            JsonObject q = all.get(Integer.valueOf(req.param("qid")));
            return q == null ? Res.status(404) : Res.json(q.getAsJsonArray("questions"));
        });
        s.route("POST", "/cms-user/v1/questionnaire/record", req -> {
            int qid = Integer.parseInt(req.param("qid"));
            JsonObject q = all.get(qid);
            if (q == null) return Res.json(Users.fail("no such questionnaire"));
            if (q.get("end_time").getAsString().compareTo(now()) < 0) return Res.json(Users.fail("closed"));
            String who = respondent(req);
            if (answers.get(qid).containsKey(who)) return Res.json(Users.fail("already answered"));
            JsonObject data = JsonParser.parseString(req.param("data")).getAsJsonObject();
            for (JsonElement e : q.getAsJsonArray("questions")) {
                JsonObject question = e.getAsJsonObject();
                if (question.get("require").getAsInt() != 0 && !data.has(question.get("tid").getAsString()))
                    return Res.json(Users.fail("question " + question.get("tid") + " is required"));
            }
            answers.get(qid).put(who, data);
            return Res.json(Users.ok(null));
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A guest is the mail it sends; a member, the username. */
    private static String respondent(Req req) {
        String mail = req.param("email");
        return mail == null || mail.isEmpty() ? req.param("username") : "mail:" + mail;
    }
}
