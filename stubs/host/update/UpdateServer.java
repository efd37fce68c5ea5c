// Stands in for the app's update server: the version file the update check fetches and the APK it names.
package update;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServer {
    public final String url;
    private final HttpServer server;

    /** Serves {"versionCode","Url"} at /version.json, Url naming /app.apk; a null apk leaves /app.apk missing (404). */
    public UpdateServer(int versionCode, byte[] apk) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        serve("/version.json", ("{\"versionCode\":\"" + versionCode + "\",\"Url\":\"" + url + "/app.apk\"}")
                .getBytes(StandardCharsets.UTF_8));
        if (apk != null) {
            serve("/app.apk", apk);
        }
        server.start();
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    public void stop() {
        server.stop(0);
    }
}
