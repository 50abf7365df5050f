package com.railwayapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the railway web API that the app reads (not reachable here): a small working
 * replacement on the JDK's HTTP server, on 127.0.0.1, that computes every answer from a JSON data
 * file (stubs/railwayapi.json by default): stations, trains with their stops and delay, PNR
 * bookings, cancellations and fare rules. Every answer is HTTP 200 with a response_code in the
 * body: 200 found, 404 nothing found, 221 a request it cannot read, 220 a PNR whose journey is
 * more than pnr_flush_days in the past. Trains run daily; "now" comes from a clock that can be set.
 */
public class RailwayApiServer {
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);
    private final JSONObject data;
    private final String key;
    private final HttpServer server;
    private Clock clock = Clock.systemDefaultZone();

    /**
     * port 0 takes any free port; key is the only API key that is accepted.
     */
    public RailwayApiServer(String dataFile, int port, String key) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        this.key = key;
        // Bound to the loopback address only, so unlike the public service it is reachable from
        // this machine alone.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void setClock(Clock clock) {
        this.clock = clock;
    }

    /**
     * Starts serving and returns the base address that the API's paths follow.
     */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = answer(exchange.getRequestURI().getPath()).toString();
        } catch (IllegalArgumentException | DateTimeException e) {
            body = code(221).toString();
        } catch (JSONException e) {
            status = 500;
            body = "Bad data file: " + e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path) throws JSONException {
        Matcher request = Pattern.compile("/v2/(.+)/apikey/([^/]+)/?").matcher(path);
        if (!request.matches() || !request.group(2).equals(key)) {
            return code(221);
        }
        String route = request.group(1);
        String[] p;
        if ((p = match(route, "pnr-status/pnr/([^/]+)")) != null) {
            return pnr(p[0]);
        } else if ((p = match(route, "live/train/([^/]+)/date/([^/]+)")) != null) {
            return live(p[0], LocalDate.parse(p[1], DATE));
        } else if ((p = match(route, "arrivals/station/([^/]+)/hours/([^/]+)")) != null) {
            return arrivals(p[0], Integer.parseInt(p[1]));
        } else if ((p = match(route, "between/source/([^/]+)/dest/([^/]+)/date/([^/]+)")) != null) {
            LocalDate.parse(p[2], DATE);
            return between(p[0], p[1]);
        } else if ((p = match(route, "cancelled/date/([^/]+)")) != null) {
            return cancelled(LocalDate.parse(p[0], DATE));
        } else if ((p = match(route,
                "fare/train/([^/]+)/source/([^/]+)/dest/([^/]+)/age/([^/]+)/pref/([^/]+)/quota/([^/]+)/date/([^/]+)")) != null) {
            LocalDate.parse(p[6], DATE);
            return fare(p[0], p[1], p[2], Integer.parseInt(p[3]), p[4], p[5]);
        } else if ((p = match(route, "code-to-name/code/([^/]+)")) != null) {
            return codeToName(p[0]);
        }
        return code(221);
    }

    private JSONObject pnr(String number) throws JSONException {
        if (!number.matches("\\d{10}")) {
            return code(221);
        }
        JSONObject booking = find("pnrs", "pnr", number);
        if (booking == null) {
            return code(404);
        }
        LocalDate doj = LocalDate.parse(booking.getString("doj"), DATE);
        if (doj.plusDays(data.getInt("pnr_flush_days")).isBefore(LocalDate.now(clock))) {
            return code(220);
        }
        JSONArray passengers = new JSONArray();
        JSONArray booked = booking.getJSONArray("passengers");
        for (int i = 0; i < booked.length(); i++) {
            JSONObject passenger = booked.getJSONObject(i);
            passengers.put(new JSONObject().put("no", i + 1)
                    .put("current_status", passenger.getString("current_status"))
                    .put("booking_status", passenger.getString("booking_status")));
        }
        String journeyClass = booking.getString("class");
        return code(200).put("pnr", number).put("doj", booking.getString("doj"))
                .put("total_passengers", booked.length())
                .put("from_station", station(booking.getString("from"), false))
                .put("to_station", station(booking.getString("to"), false))
                .put("train", trainInfo(find("trains", "number", booking.getString("train"))))
                .put("journey_class", new JSONObject().put("code", journeyClass)
                        .put("name", data.getJSONObject("classes").getJSONObject(journeyClass).getString("name")))
                .put("passengers", passengers);
    }

    private JSONObject live(String number, LocalDate date) throws JSONException {
        JSONObject train = find("trains", "number", number);
        if (train == null) {
            return code(404);
        }
        JSONArray stops = train.getJSONArray("stops");
        int[][] t = schedule(stops);
        int delay = train.getInt("delay");
        // The position is worked out from the timetable, the data file's fixed delay and the
        // clock, where a live service reports the train's actual running.
        long now = Duration.between(date.atStartOfDay(clock.getZone()), ZonedDateTime.now(clock)).toMinutes();
        int last = stops.length() - 1, at = last;
        String position;
        if (now < t[0][1] + delay) {
            at = 0;
            position = "Yet to start from " + name(stops, 0) + ", departs at " + clockTime(t[0][1] + delay);
        } else {
            while (t[at][0] + delay > now) {
                at--;
            }
            if (at == last) {
                position = "Reached " + name(stops, at) + " at " + clockTime(t[at][0] + delay);
            } else if (now < t[at][1] + delay) {
                position = "At " + name(stops, at) + ", departs at " + clockTime(t[at][1] + delay);
            } else {
                position = "Departed from " + name(stops, at) + " at " + clockTime(t[at][1] + delay)
                        + ", next stop " + name(stops, at + 1) + " at " + clockTime(t[at + 1][0] + delay);
            }
        }
        position += delay > 0 ? " (" + delay + " min late)" : " (on time)";
        return code(200).put("position", position).put("train", trainInfo(train))
                .put("current_station", station(stops.getJSONObject(at).getString("code"), true));
    }

    private JSONObject arrivals(String code, int hours) throws JSONException {
        ZonedDateTime now = ZonedDateTime.now(clock);
        int minuteOfDay = now.getHour() * 60 + now.getMinute();
        JSONArray trains = new JSONArray();
        JSONArray all = data.getJSONArray("trains");
        for (int k = 0; k < all.length(); k++) {
            JSONObject train = all.getJSONObject(k);
            JSONArray stops = train.getJSONArray("stops");
            int i = stopIndex(stops, code);
            if (i < 0) {
                continue;
            }
            int[][] t = schedule(stops);
            int delay = train.getInt("delay");
            int due = (t[i][0] >= 0 ? t[i][0] : t[i][1]) + delay;
            if (Math.floorMod(due - minuteOfDay, 1440) <= hours * 60) {
                trains.put(trainInfo(train)
                        .put("scharr", t[i][0] < 0 ? "Source" : clockTime(t[i][0]))
                        .put("schdep", t[i][1] < 0 ? "Destination" : clockTime(t[i][1]))
                        .put("actarr", t[i][0] < 0 ? "Source" : clockTime(t[i][0] + delay))
                        .put("actdep", t[i][1] < 0 ? "Destination" : clockTime(t[i][1] + delay))
                        .put("delayarr", t[i][0] < 0 ? "-" : late(delay))
                        .put("delaydep", t[i][1] < 0 ? "-" : late(delay)));
            }
        }
        return list(trains);
    }

    private JSONObject between(String source, String dest) throws JSONException {
        JSONArray trains = new JSONArray();
        JSONArray all = data.getJSONArray("trains");
        for (int k = 0; k < all.length(); k++) {
            JSONObject train = all.getJSONObject(k);
            JSONArray stops = train.getJSONArray("stops");
            int i = stopIndex(stops, source), j = stopIndex(stops, dest);
            if (i >= 0 && j > i) {
                int[][] t = schedule(stops);
                trains.put(trainInfo(train).put("src_departure_time", clockTime(t[i][1]))
                        .put("dest_arrival_time", clockTime(t[j][0]))
                        .put("travel_time", duration(t[j][0] - t[i][1])));
            }
        }
        return list(trains);
    }

    private JSONObject cancelled(LocalDate date) throws JSONException {
        JSONArray trains = new JSONArray();
        JSONArray all = data.getJSONArray("cancelled");
        for (int k = 0; k < all.length(); k++) {
            JSONObject cancellation = all.getJSONObject(k);
            if (LocalDate.parse(cancellation.getString("date"), DATE).equals(date)) {
                JSONObject train = find("trains", "number", cancellation.getString("train"));
                JSONArray stops = train.getJSONArray("stops");
                trains.put(trainInfo(train).put("type", train.getString("type"))
                        .put("start_time", clockTime(schedule(stops)[0][1]))
                        .put("source", station(stops.getJSONObject(0).getString("code"), false))
                        .put("dest", station(stops.getJSONObject(stops.length() - 1).getString("code"), false)));
            }
        }
        return list(trains);
    }

    private JSONObject fare(String number, String source, String dest, int age, String journeyClass,
                            String quota) throws JSONException {
        JSONObject rate = data.getJSONObject("classes").optJSONObject(journeyClass);
        JSONObject quotaRule = data.getJSONObject("quotas").optJSONObject(quota);
        if (rate == null || quotaRule == null) {
            return code(221);
        }
        JSONObject train = find("trains", "number", number);
        JSONArray stops = train == null ? new JSONArray() : train.getJSONArray("stops");
        int i = stopIndex(stops, source), j = stopIndex(stops, dest);
        if (i < 0 || j <= i) {
            return code(404);
        }
        double ageFactor = 1;
        JSONArray ages = data.getJSONArray("ages");
        for (int k = 0; k < ages.length(); k++) {
            if (age < ages.getJSONObject(k).getInt("below")) {
                ageFactor = ages.getJSONObject(k).getDouble("factor");
                break;
            }
        }
        double km = stops.getJSONObject(j).getDouble("km") - stops.getJSONObject(i).getDouble("km");
        long fare = Math.round(km * rate.getDouble("per_km") * quotaRule.getDouble("factor") * ageFactor);
        return code(200).put("fare", fare).put("train", trainInfo(train))
                .put("quota", new JSONObject().put("code", quota).put("name", quotaRule.getString("name")))
                .put("journey_class", new JSONObject().put("code", journeyClass).put("name", rate.getString("name")))
                .put("from_station", station(source, true))
                .put("to_station", station(dest, true));
    }

    private JSONObject codeToName(String code) throws JSONException {
        JSONArray stations = new JSONArray();
        JSONArray all = data.getJSONArray("stations");
        for (int k = 0; k < all.length(); k++) {
            JSONObject station = all.getJSONObject(k);
            if (station.getString("code").startsWith(code.toUpperCase())) {
                stations.put(new JSONObject().put("code", station.getString("code"))
                        .put("name", station.getString("name")));
            }
        }
        return stations.length() == 0 ? code(404) : code(200).put("stations", stations);
    }

    private static String[] match(String route, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(route);
        if (!m.matches()) {
            return null;
        }
        String[] groups = new String[m.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = m.group(i + 1);
        }
        return groups;
    }

    private static JSONObject code(int responseCode) {
        try {
            return new JSONObject().put("response_code", responseCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject list(JSONArray trains) throws JSONException {
        return trains.length() == 0 ? code(404) : code(200).put("total", trains.length()).put("trains", trains);
    }

    private JSONObject find(String table, String field, String value) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(field).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject station(String code, boolean withPosition) throws JSONException {
        JSONObject station = find("stations", "code", code);
        JSONObject answer = new JSONObject().put("code", code).put("name", station.getString("name"));
        return withPosition ? answer.put("lat", station.getDouble("lat")).put("lng", station.getDouble("lng")) : answer;
    }

    private static JSONObject trainInfo(JSONObject train) throws JSONException {
        return new JSONObject().put("name", train.getString("name")).put("number", train.getString("number"));
    }

    private String name(JSONArray stops, int i) throws JSONException {
        return find("stations", "code", stops.getJSONObject(i).getString("code")).getString("name");
    }

    private static int stopIndex(JSONArray stops, String code) throws JSONException {
        for (int i = 0; i < stops.length(); i++) {
            if (stops.getJSONObject(i).getString("code").equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Minutes from midnight of the day the train starts, for each stop's arrival and departure
     * ("HH:mm" in the data; -1 where the source has no arrival or the destination no departure).
     * A time earlier than the one before it falls on the next day.
     */
    private static int[][] schedule(JSONArray stops) throws JSONException {
        int[][] t = new int[stops.length()][2];
        int day = 0, previous = -1;
        for (int i = 0; i < stops.length(); i++) {
            for (int k = 0; k < 2; k++) {
                String time = stops.getJSONObject(i).optString(k == 0 ? "arr" : "dep", null);
                if (time == null) {
                    t[i][k] = -1;
                    continue;
                }
                int m = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3)) + day * 1440;
                if (m < previous) {
                    day++;
                    m += 1440;
                }
                t[i][k] = previous = m;
            }
        }
        return t;
    }

    private static String clockTime(int minutes) {
        return duration(minutes % 1440);
    }

    private static String duration(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static String late(int delay) {
        return delay > 0 ? delay + " min late" : "On time";
    }
}
