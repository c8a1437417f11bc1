// A stand-in for the check-in SDK's server, which can't be had here: it takes the trackers' events
// (POST v2/users/me/trackers/<id>/events) and a closed tracker's late events (.../lateEvents) for the
// trackers of the data's `tracker` records. A tracker's close event closes it; a tracker that is
// closed or unknown refuses events with the server's "tracker not active" error, and only a closed
// one takes late events. It also keeps the user's companions (v2/users/me/companions[/<id>]), first
// those of the data's `companion` records: lists them, gives, adds, changes and deletes one.
// It takes a signed-in user's telemetry events (POST v2/users/me/telemetry, a batch of events with their
// type, time and data) and keeps them. It gives the user's open tracker (GET v2/users/me/tracker).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class SdkServer {

    /** The SDK server's error code for a tracker that is no longer active. */
    private static final int TRACKER_NOT_ACTIVE = 67207169;

    /** The trackers that take events, and those closed by their close event. */
    private final Set<String> openTrackers = ConcurrentHashMap.newKeySet();
    private final Set<String> closedTrackers = ConcurrentHashMap.newKeySet();

    /** The user's companions by id, in the order they were added, in their JSON form. */
    private final Map<String, JsonObject> companions = new LinkedHashMap<>();

    SdkServer(File dataDir) throws IOException {
        for (String line : Files.readAllLines(new File(dataDir, "metro.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("tracker")) {
                openTrackers.add(fields[1]);
            } else if (fields[0].equals("companion")) {
                JsonObject companion = new JsonObject();
                companion.addProperty("type", fields[2]);
                companion.addProperty("id", fields[1]);
                companion.addProperty("displayName", fields[3]);
                companion.add("passes", new JsonArray());
                companions.put(fields[1], companion);
            }
        }
    }

    /**
     * The companions: GET lists them or gives one, POST adds the one in the body under its id, PUT
     * changes one, DELETE removes one; an unknown id is 404. A person's display name is made of
     * their names.
     */
    synchronized void handleCompanions(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String id = path.length == 6 ? path[5] : null;
        String method = exchange.getRequestMethod();
        JsonElement answer = null;
        int status = 200;
        if (id == null && method.equals("GET")) {
            JsonArray list = new JsonArray();
            companions.values().forEach(list::add);
            answer = list;
        } else if (id == null && method.equals("POST") || id != null && method.equals("PUT") && companions.containsKey(id)) {
            JsonObject body;
            try (InputStream in = exchange.getRequestBody()) {
                body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (body.get("type").getAsString().equals("human")) {
                String first = body.has("firstName") && !body.get("firstName").isJsonNull() ? body.get("firstName").getAsString() : "";
                String last = body.has("lastName") && !body.get("lastName").isJsonNull() ? body.get("lastName").getAsString() : "";
                body.addProperty("displayName", (first + " " + last).trim());
            }
            body.add("passes", id == null ? new JsonArray() : companions.get(id).get("passes"));
            if (id != null) {
                body.addProperty("id", id);
            } else {
                status = 201;
            }
            companions.put(body.get("id").getAsString(), body);
            answer = body;
        } else if (id != null && method.equals("GET") && companions.containsKey(id)) {
            answer = companions.get(id);
        } else if (id != null && method.equals("DELETE") && companions.remove(id) != null) {
            status = 204;
        } else {
            status = 404;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The telemetry events taken, in their JSON form. */
    private final JsonArray telemetry = new JsonArray();

    /**
     * A batch of telemetry events: a request without the user's token is 401, one whose events lack
     * their type, time or data is 400; else they are kept and the answer is 204.
     */
    synchronized void handleTelemetry(HttpExchange exchange) throws IOException {
        int status = 204;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!exchange.getRequestMethod().equals("POST")) {
                status = 404;
            } else if (exchange.getRequestHeaders().getFirst("accesstoken") == null) {
                status = 401;
            } else {
                JsonArray events = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("events");
                for (JsonElement event : events) {
                    JsonObject fields = event.getAsJsonObject();
                    if (!fields.has("type") || !fields.has("createdAt") || !fields.has("data")) {
                        throw new IllegalStateException("incomplete event " + fields);
                    }
                }
                telemetry.addAll(events);
            }
        } catch (RuntimeException e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /**
     * The user's open tracker: the first of the open ones, or 404 when none is open. The stand-in
     * knows no devices, so the tracker is reported as another device's (not owned).
     */
    void handleTracker(HttpExchange exchange) throws IOException {
        String open = openTrackers.stream().sorted().findFirst().orElse(null);
        if (!exchange.getRequestMethod().equals("GET") || open == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject tracker = new JsonObject();
        tracker.addProperty("id", open);
        tracker.addProperty("owned", false);
        byte[] bytes = tracker.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        // "", "v2", "users", "me", "trackers", <id>, "events" or "lateEvents"
        String tracker = path.length == 7 ? path[5] : "";
        String kind = path.length == 7 ? path[6] : "";
        int status;
        if (!exchange.getRequestMethod().equals("POST") || !(kind.equals("events") || kind.equals("lateEvents"))) {
            status = 404;
        } else if (kind.equals("events") ? !openTrackers.contains(tracker) : !closedTrackers.contains(tracker)) {
            byte[] error = ("{\"status\":404,\"code\":" + TRACKER_NOT_ACTIVE + ",\"message\":\"tracker not active\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(404, error.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(error);
            }
            return;
        } else {
            status = 204;
            try {
                for (JsonElement event : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    if (kind.equals("events") && event.getAsJsonObject().get("type").getAsString().equals("closed")) {
                        openTrackers.remove(tracker);
                        closedTrackers.add(tracker);
                    }
                }
            } catch (RuntimeException e) {
                status = 400;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
