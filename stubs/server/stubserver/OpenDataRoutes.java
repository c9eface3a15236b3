/*
 * Stub server: the weather dataset and the exchange-rate CSV (seed stubs/seed/opendata.json).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import stubserver.StubServer.Res;

/**
 * The forecast and the rates are read once from the seed file, so every call gives the same
 * figures, where the live weather and exchange-rate services report current ones; only the start
 * and end times of the forecast periods follow the clock.
 */
public class OpenDataRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public final JsonObject data = StubServer.seed("opendata");

    OpenDataRoutes(StubServer s) {
        // The 36-hour forecast of each county: Wx, MinT, MaxT, three 12-hour periods from now.
        s.route("GET", "/api/v1/rest/datastore/F-C0032-001", req -> {
            // Periods start at 06:00 and 18:00 Taiwan time; the first one holds the current time.
            LocalDateTime now = LocalDateTime.now(ZoneId.of("Asia/Taipei"));
            LocalDateTime start = now.withMinute(0).withSecond(0).withNano(0)
                    .withHour(now.getHour() < 6 ? 18 : now.getHour() < 18 ? 6 : 18);
            if (now.getHour() < 6) start = start.minusDays(1);
            JsonArray locations = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("weather")) {
                JsonObject county = e.getAsJsonObject();
                JsonArray elements = new JsonArray();
                String[] names = {"Wx", "MinT", "MaxT"};
                for (int k = 0; k < names.length; k++) {
                    JsonArray times = new JsonArray();
                    JsonArray periods = county.getAsJsonArray("periods");
                    for (int p = 0; p < periods.size(); p++) {
                        int value = periods.get(p).getAsJsonArray().get(k).getAsInt();
                        JsonObject parameter = new JsonObject();
                        if (k == 0) {
                            parameter.addProperty("parameterName", data.getAsJsonObject("wx").get("" + value).getAsString());
                            parameter.addProperty("parameterValue", "" + value);
                        } else {
                            parameter.addProperty("parameterName", "" + value);
                            parameter.addProperty("parameterUnit", "C");
                        }
                        JsonObject time = new JsonObject();
                        time.addProperty("startTime", TIME.format(start.plusHours(12 * p)));
                        time.addProperty("endTime", TIME.format(start.plusHours(12 * p + 12)));
                        time.add("parameter", parameter);
                        times.add(time);
                    }
                    JsonObject element = new JsonObject();
                    element.addProperty("elementName", names[k]);
                    element.add("time", times);
                    elements.add(element);
                }
                JsonObject location = new JsonObject();
                location.addProperty("locationName", county.get("name").getAsString());
                location.add("weatherElement", elements);
                locations.add(location);
            }
            JsonObject records = new JsonObject();
            records.add("location", locations);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", "true");
            answer.add("records", records);
            return Res.json(answer);
        });

        // Today's rates as CSV: code, then buying (rate, cash, spot, 7 forwards), then selling alike.
        s.route("POST", "/xrt/flcsv/0/day", req -> {
            StringBuilder csv = new StringBuilder(data.get("ratesHeader").getAsString()).append('\n');
            for (JsonElement e : data.getAsJsonArray("rates")) {
                JsonObject rate = e.getAsJsonObject();
                JsonArray cash = rate.getAsJsonArray("cash"), spot = rate.getAsJsonArray("spot");
                csv.append(rate.get("code").getAsString());
                for (int side = 0; side < 2; side++) {
                    csv.append(side == 0 ? ",本行買入," : ",本行賣出,");
                    csv.append(cash.get(side).getAsString()).append(',').append(spot.get(side).getAsString());
                    for (int f = 0; f < 7; f++) csv.append(',').append(spot.get(side).getAsString());
                }
                csv.append('\n');
            }
            return Res.text(csv.toString());
        });
    }
}
