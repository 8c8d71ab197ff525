/*
 * Stand-in for the app's score server, which can't be had here: a small HTTP server that answers
 * every path of BIBRestfulInterface, BIBRestfulInterfaceWeb, BIBRestfulOneSignal and
 * FavouriteRestfulInterface, and the score site's live-match page. Each answer is computed from
 * the request and from scores.json beside this file, whose matches are dated relative to today.
 * Start it alone with a port argument, or in-process with ScoreServer.start(0) on a free port;
 * RetrofitHelper's setting (-Dlivescores.server=http://127.0.0.1:<port>) points the app at it.
 */
package scoreserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ScoreServer implements HttpHandler {

    /** The sport of each script name, e.g. serviceBeachVolleyLive.php is "Beach Volleyball". */
    private static final Map<String, String> SCRIPTS = new HashMap<>();
    /** The sport of each page of the web totals, e.g. /livescores/en/ice-hockey. */
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        String[][] sports = {{"Soccer", "Soccer", "soccer"}, {"Football", "Football", "football"},
                {"Basketball", "Basketball", "basketball"}, {"Volleyball", "Volleyball", "volleyball"},
                {"BeachVolley", "Beach Volleyball", "beach-volley"}, {"Handball", "Handball", "handball"},
                {"IceHockey", "Icehockey", "ice-hockey"}, {"Darts", "Darts", "darts"}, {"Rugby", "Rugby", "rugby"},
                {"Tennis", "Tennis", "tennis"}};
        for (String[] sport : sports) {
            SCRIPTS.put(sport[0], sport[1]);
            PAGES.put(sport[2], sport[1]);
        }
    }

    private static final String[] FLAGS = {"typeMatchWarning", "typeHalftimeScore", "typeHalftimeStart", "typeGoals",
            "typeEndedScore", "typeYellowCards", "typeRedCards", "typeSubstitutions"};

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> leagues = new HashMap<>();
    /** Push subscriptions: app token, then match id, then the stored answer. */
    private final Map<String, Map<String, JsonObject>> subscriptions = new ConcurrentHashMap<>();

    private ScoreServer(int port) throws IOException {
        try (InputStream in = ScoreServer.class.getResourceAsStream("scores.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement league : data.getAsJsonArray("leagues")) {
            leagues.put(league.getAsJsonObject().get("leagueid").getAsString(), league.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "ScoreServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts a server on that port of this machine; 0 takes a free one. */
    public static ScoreServer start(int port) throws IOException {
        return new ScoreServer(port);
    }

    /** scheme://host:port of this server, the value of RetrofitHelper's setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        ScoreServer scoreServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Score server at " + scoreServer.url() + " (-Dlivescores.server=" + scoreServer.url() + ")");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (name.equals("livematch.php")) {
            String page = liveMatchPage(params.get("matchId"));
            send(exchange, page == null ? 404 : 200, page == null ? "<html><body><h1>Match not found</h1></body></html>" : page, "text/html");
            return;
        }
        JsonElement answer;
        try {
            answer = answer(path, name, params, body);
        } catch (IllegalArgumentException e) {
            send(exchange, 400, new JsonPrimitive(e.getMessage()));
            return;
        }
        if (answer == null) {
            send(exchange, 404, new JsonPrimitive("no such path: " + path));
        } else {
            send(exchange, 200, answer);
        }
    }

    private JsonElement answer(String path, String name, Map<String, String> params, String body) {
        if (path.contains("/livescores/en/")) {
            String sport = PAGES.get(name);
            return sport == null ? null : totals(sport, params);
        }
        switch (name) {
            case "serviceSports.php":
                return data.get("sports");
            case "serviceVersionCodeAndroid.php":
                return data.get("versionCode");
            case "serviceCountryLeagues.php":
                return countryLeagues();
            case "serviceFavourite.php":
                return favourites(JsonParser.parseString(body).getAsJsonObject());
            case "save_apns_subscribe":
                return subscribe(form(body));
            case "save_apns_unsubscribe":
                return unsubscribe(form(body));
            default:
                break;
        }
        if (name.startsWith("serviceTable") && name.endsWith(".php")) {
            JsonObject league = leagues.get(params.get("leagueid"));
            return league == null ? new JsonArray() : league.get("table");
        }
        if (name.startsWith("service") && name.endsWith(".php")) {
            String script = name.substring("service".length(), name.length() - ".php".length());
            for (String feed : new String[]{"Live", "Future", "Past", ""}) {
                String sport = script.endsWith(feed) ? SCRIPTS.get(script.substring(0, script.length() - feed.length())) : null;
                if (sport != null) {
                    return matches(sport, feed, params);
                }
            }
        }
        return null;
    }

    /**
     * The live-match page of a match: league, teams, score with the periods or sets the data has,
     * status or minute, and the last scorer; null for an unknown id.
     */
    private String liveMatchPage(String matchId) {
        for (JsonElement element : data.getAsJsonArray("matches")) {
            if (!element.getAsJsonObject().get("matchid").getAsString().equals(matchId)) {
                continue;
            }
            JsonObject match = current(element.getAsJsonObject());
            StringBuilder periods = new StringBuilder();
            for (String period : new String[]{"p1", "p2", "p3", "p4", "p5", "q1", "q2", "q3", "q4"}) {
                if (match.has(period + "_scorehome")) {
                    periods.append(periods.length() == 0 ? "(" : ", ").append(html(match, period + "_scorehome"))
                            .append(':').append(html(match, period + "_scoreaway"));
                }
            }
            String teams = html(match, "hometeam") + " - " + html(match, "awayteam");
            String minute = html(match, "scoremin");
            String scorer = html(match, "scoredby");
            return "<html><head><meta charset=\"utf-8\"><title>" + teams + "</title></head><body>"
                    + "<p>" + html(match, "country") + " - " + html(match, "league") + "</p>"
                    + "<h1>" + html(match, "hometeam") + " " + html(match, "scorehome") + " : " + html(match, "scoreaway") + " " + html(match, "awayteam") + "</h1>"
                    + (periods.length() == 0 ? "" : "<p>" + periods + ")</p>")
                    + "<p>" + html(match, "matchstatus") + (minute.isEmpty() ? "" : " " + minute + "'") + "</p>"
                    + (scorer.isEmpty() ? "" : "<p>Last goal: " + scorer + "</p>") + "</body></html>";
        }
        return null;
    }

    private static String html(JsonObject match, String key) {
        return match.get(key).getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The matches of a sport: live, not started, ended in a league, or inside a date range. */
    private JsonArray matches(String sport, String feed, Map<String, String> params) {
        long now = Instant.now().getEpochSecond();
        long start = 0;
        long end = 0;
        if (feed.isEmpty()) {
            start = seconds(params.get("startdate"));
            end = seconds(params.get("enddate"));
        }
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("matches")) {
            JsonObject source = element.getAsJsonObject();
            if (!source.get("sport").getAsString().equals(sport)) {
                continue;
            }
            JsonObject match = current(source);
            long date = match.get("matchdate").getAsLong();
            String status = match.get("matchstatus").getAsString();
            boolean keep;
            switch (feed) {
                case "Live":
                    keep = source.has("live");
                    break;
                case "Future":
                    keep = status.equalsIgnoreCase("Not started") && date > now;
                    break;
                case "Past":
                    keep = status.equals("Ended") && match.get("leagueid").getAsString().equals(params.get("leagueid"));
                    break;
                default:
                    keep = date >= start && date <= end;
            }
            if (keep) {
                if (feed.equals("Live")) {
                    // the live feed marks its matches, the ones that have just ended too
                    match.addProperty("isLive", true);
                }
                out.add(match);
            }
        }
        return out;
    }

    private static long seconds(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("startdate and enddate are epoch seconds");
        }
    }

    /** A match as the app reads it now: dated, with its league's fields and the usual defaults. */
    private JsonObject current(JsonObject source) {
        ZonedDateTime now = ZonedDateTime.now();
        JsonObject match = new JsonObject();
        for (Map.Entry<String, JsonElement> field : source.entrySet()) {
            match.add(field.getKey(), field.getValue());
        }
        for (String key : new String[]{"sport", "day", "time", "in", "live", "period"}) {
            match.remove(key);
        }
        JsonObject league = leagues.get(source.get("leagueid").getAsString());
        for (String key : new String[]{"country", "league", "uniquetournamentid"}) {
            match.add(key, league.get(key));
        }
        long date;
        if (source.has("in")) {
            // today's matches stay on today whatever the hour, in the same order
            long startOfToday = now.toLocalDate().atStartOfDay(now.getZone()).toEpochSecond();
            long minutes = source.get("in").getAsLong();
            date = now.toEpochSecond() + minutes * 60;
            if (date < startOfToday) {
                date = startOfToday + 600 + minutes;
            } else if (date > startOfToday + 86399) {
                date = startOfToday + 86399 - 600 + minutes;
            }
        } else {
            LocalDate day = now.toLocalDate().plusDays(source.get("day").getAsLong());
            date = day.atTime(LocalTime.parse(source.get("time").getAsString())).atZone(now.getZone()).toEpochSecond();
        }
        match.addProperty("matchdate", String.valueOf(date));
        long periodStart = source.has("period") ? now.toEpochSecond() - source.get("period").getAsLong() * 60 : 0;
        match.addProperty("lastperioddate", String.valueOf(periodStart));
        for (String key : new String[]{"lastgoaltime", "scoremin", "scoredby", "scorehome", "scoreaway"}) {
            defaultTo(match, key, "");
        }
        for (String key : new String[]{"lastgoalteam", "lastteamscored", "winner", "servingplayer"}) {
            defaultTo(match, key, "0");
        }
        return match;
    }

    private static void defaultTo(JsonObject match, String key, String value) {
        if (!match.has(key)) {
            match.addProperty(key, value);
        }
    }

    /** The number of matches of each day from 7 days before to 7 days after the given date. */
    private JsonArray totals(String sport, Map<String, String> params) {
        LocalDate day;
        try {
            day = LocalDate.of(Integer.parseInt(params.get("year")), Integer.parseInt(params.get("month")), Integer.parseInt(params.get("date")));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("date, month and year make the day");
        }
        int[] counts = new int[15];
        ZoneId zone = ZoneId.systemDefault();
        for (JsonElement element : data.getAsJsonArray("matches")) {
            JsonObject source = element.getAsJsonObject();
            if (source.get("sport").getAsString().equals(sport)) {
                long date = current(source).get("matchdate").getAsLong();
                LocalDate matchDay = Instant.ofEpochSecond(date).atZone(zone).toLocalDate();
                long offset = matchDay.toEpochDay() - day.toEpochDay();
                if (offset >= -7 && offset <= 7) {
                    counts[(int) offset + 7]++;
                }
            }
        }
        return new Gson().toJsonTree(counts).getAsJsonArray();
    }

    /** Each country and league of each sport, under the sport's name. */
    private JsonObject countryLeagues() {
        JsonObject out = new JsonObject();
        for (String sport : SCRIPTS.values()) {
            out.add(sport, new JsonArray());
        }
        for (JsonObject league : leagues.values()) {
            JsonArray list = out.getAsJsonArray(league.get("sport").getAsString());
            if (list != null) {
                JsonObject entry = new JsonObject();
                entry.add("country", league.get("country"));
                entry.add("league", league.get("league"));
                entry.add("leagueid", league.get("leagueid"));
                list.add(entry);
            }
        }
        return out;
    }

    /** The current data of the requested match ids, under the same sport names. */
    private JsonObject favourites(JsonObject request) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> sport : request.entrySet()) {
            JsonArray found = new JsonArray();
            for (JsonElement id : sport.getValue().getAsJsonArray()) {
                for (JsonElement element : data.getAsJsonArray("matches")) {
                    JsonObject source = element.getAsJsonObject();
                    if (source.get("sport").getAsString().equals(sport.getKey()) && source.get("matchid").getAsString().equals(id.getAsString())) {
                        found.add(current(source));
                    }
                }
            }
            out.add(sport.getKey(), found);
        }
        return out;
    }

    /** Stores the flags of a match for that app token, or drops them when all are 0. */
    private JsonObject subscribe(Map<String, String> form) {
        String matchId = form.get("matchid");
        if (matchId == null || matchId.isEmpty()) {
            throw new IllegalArgumentException("matchid is missing");
        }
        String token = form.getOrDefault("app_token", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("apikey", form.get("apikey"));
        answer.addProperty("app_token", token);
        answer.addProperty("matchid", matchId);
        answer.addProperty("teamid", form.getOrDefault("teamid", ""));
        answer.addProperty("sportuid", form.get("sportUID"));
        boolean any = false;
        for (String flag : FLAGS) {
            int value = "1".equals(form.get(flag)) ? 1 : 0;
            any |= value == 1;
            answer.addProperty(flag, value);
        }
        Map<String, JsonObject> ofToken = subscriptions.computeIfAbsent(token, key -> new ConcurrentHashMap<>());
        if (any) {
            ofToken.put(matchId, answer);
        } else {
            ofToken.remove(matchId);
        }
        answer.addProperty("status", any ? "subscribed" : "unsubscribed");
        return answer;
    }

    /** Drops every subscription of that app token. */
    private JsonObject unsubscribe(Map<String, String> form) {
        Map<String, JsonObject> removed = subscriptions.remove(form.getOrDefault("app_token", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "unsubscribed");
        answer.addProperty("removed", removed == null ? 0 : removed.size());
        return answer;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> out = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, body.toString(), "application/json");
    }

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
