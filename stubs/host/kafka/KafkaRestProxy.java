// Stands in for the Kafka REST proxy (v1 API, binary format): produce to a topic; consumer instances in groups that fetch and commit offsets.
package kafka;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves an in-memory part of the REST proxy's v1 API on a free loopback port: produce appends
 * each record's value string to a per-topic list, each consumer instance keeps its own per-topic
 * positions, and group commits sit in a shared map that committed reads. Unlike the real proxy,
 * every topic has the single partition 0 and is created on its first produce or fetch.
 */
public class KafkaRestProxy {
    public final String url;
    private final HttpServer server;
    private final Map<String, List<String>> topics = new HashMap<>();
    private final Map<String, JSONObject> instances = new HashMap<>();
    private final Map<String, Integer> committed = new HashMap<>();

    public KafkaRestProxy() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The group's committed offset in the topic (next offset to read), -1 if none. */
    public synchronized int committed(String group, String topic) {
        return committed.getOrDefault(group + "/" + topic, -1);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        Object answer = null;
        try {
            if (method.equals("POST") && path.length == 2 && path[0].equals("topics")) {
                answer = produce(path[1], new JSONObject(body).getJSONArray("records"));
            } else if (method.equals("POST") && path.length == 2 && path[0].equals("consumers")) {
                JSONObject config = new JSONObject(body);
                String key = path[1] + "/" + config.getString("name");
                if (instances.containsKey(key)) {
                    status = 409;
                    answer = error(40902, "Consumer instance with the specified name already exists.");
                } else {
                    instances.put(key, config.put("positions", new JSONObject()));
                    answer = new JSONObject().put("instance_id", config.getString("name"))
                            .put("base_uri", url + "/consumers/" + key.replace("/", "/instances/"));
                }
            } else if (path.length >= 4 && path[0].equals("consumers") && path[2].equals("instances")) {
                String group = path[1];
                JSONObject instance = instances.get(group + "/" + path[3]);
                if (instance == null) {
                    status = 404;
                    answer = error(40403, "Consumer instance not found.");
                } else if (method.equals("GET") && path.length == 6 && path[4].equals("topics")) {
                    answer = fetch(group, instance, path[5]);
                } else if (method.equals("DELETE") && path.length == 4) {
                    instances.remove(group + "/" + path[3]);
                    // Offsets are committed only when an instance with auto.commit.enable is
                    // deleted. There is no periodic commit, and the v1 endpoint for committing
                    // offsets falls through to the 404 branch.
                    if ("true".equals(instance.optString("auto.commit.enable"))) {
                        JSONObject positions = instance.getJSONObject("positions");
                        for (Iterator<String> topics = positions.keys(); topics.hasNext(); ) {
                            String topic = topics.next();
                            committed.put(group + "/" + topic, positions.getInt(topic));
                        }
                    }
                    status = 204;
                } else {
                    status = 404;
                    answer = error(404, "HTTP 404 Not Found");
                }
            } else {
                status = 404;
                answer = error(404, "HTTP 404 Not Found");
            }
        } catch (Exception e) {
            status = 422;
            answer = error(422, String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.kafka.v1+json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject produce(String topic, JSONArray records) throws Exception {
        List<String> log = topics.computeIfAbsent(topic, t -> new ArrayList<>());
        JSONArray offsets = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            offsets.put(new JSONObject().put("partition", 0).put("offset", log.size()));
            log.add(records.getJSONObject(i).getString("value"));
        }
        return new JSONObject().put("offsets", offsets);
    }

    /** Records from the instance's position on; a new position starts at the group's commit, else by auto.offset.reset. */
    private JSONArray fetch(String group, JSONObject instance, String topic) throws Exception {
        List<String> log = topics.computeIfAbsent(topic, t -> new ArrayList<>());
        JSONObject positions = instance.getJSONObject("positions");
        int position = positions.has(topic) ? positions.getInt(topic) : committed.getOrDefault(group + "/" + topic,
                "smallest".equals(instance.optString("auto.offset.reset")) ? 0 : log.size());
        JSONArray records = new JSONArray();
        for (; position < log.size(); position++) {
            records.put(new JSONObject().put("topic", topic).put("key", JSONObject.NULL)
                    .put("value", log.get(position)).put("partition", 0).put("offset", position));
        }
        positions.put(topic, position);
        return records;
    }

    private static String error(int code, String message) {
        return "{\"error_code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
    }
}
