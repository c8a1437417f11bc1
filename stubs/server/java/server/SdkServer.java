// A stand-in for the check-in SDK's server, which can't be had here: it takes the trackers' events
// (POST v2/users/me/trackers/<id>/events) and a closed tracker's late events (.../lateEvents) for the
// trackers of the data's `tracker` records. A tracker's close event closes it; a tracker that is
// closed or unknown refuses events with the server's "tracker not active" error, and only a closed
// one takes late events.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class SdkServer {

    /** The SDK server's error code for a tracker that is no longer active. */
    private static final int TRACKER_NOT_ACTIVE = 67207169;

    /** The trackers that take events, and those closed by their close event. */
    private final Set<String> openTrackers = ConcurrentHashMap.newKeySet();
    private final Set<String> closedTrackers = ConcurrentHashMap.newKeySet();

    SdkServer(File dataDir) throws IOException {
        for (String line : Files.readAllLines(new File(dataDir, "metro.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("tracker")) {
                openTrackers.add(fields[1]);
            }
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
