// Stand-in for the two servers the app calls, which can't be reached here: the stats API
// (stats.example, https on 443 and http on 80) and the weapons API (www.fortnitechests.info, http
// on 80). It answers from its own data files, players.csv and weapons.csv, computing each answer
// from them. JDK only; run it alone from the project root with
//     java stubs/server/ApiServer.java [data folder, default stubs/server]
// (root, for ports 80 and 443). The host names must resolve to 127.0.0.1, as the tests' hosts file
// makes them.
//
// stats.example.p12 holds the self-signed certificate for stats.example, made with
//     keytool -genkeypair -alias stats.example -keyalg RSA -keysize 2048 -validity 36500
//         -dname CN=stats.example -ext san=dns:stats.example -keystore stats.example.p12
//         -storetype PKCS12 -storepass changeit
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    static final String[] CATEGORIES = {"assault_rifle", "sniper", "shotgun", "submachine_gun", "pistol", "explosive"};
    static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private final Path dataDir;

    ApiServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws Exception {
        Path dataDir = Paths.get(args.length > 0 ? args[0] : "stubs/server");
        ApiServer api = new ApiServer(dataDir);
        HttpHandler handler = api::handle;
        InetAddress loopback = InetAddress.getLoopbackAddress();

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", handler);
        http.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(dataDir.resolve("stats.example.p12"))));
        https.createContext("/", handler);
        https.start();
        System.out.println("ApiServer listening on 80 and 443");
    }

    static SSLContext sslContext(Path keyStoreFile) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile.toFile())) {
            keyStore.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        if (path.equals("/api/getStatsBR")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            body = stats(query.get("user"), query.get("platform"));
        } else if (path.equals("/api/weapons")) {
            body = weapons();
        } else {
            status = 404;
            body = "{\"error\": \"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Rows of a data file, comments and blank lines left out. */
    List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split(",", -1));
            }
        }
        return rows;
    }

    /** The placement keys of each mode, in the data file's top_a, top_b order. */
    static String[] placements(String mode) {
        switch (mode.replace("_curr", "")) {
            case "solo":
                return new String[] {"top10", "top25"};
            case "duo":
                return new String[] {"top5", "top12"};
            default:
                return new String[] {"top3", "top6"};
        }
    }

    String stats(String user, String platform) throws IOException {
        Map<String, String> modes = new LinkedHashMap<>();
        for (String[] row : rows("players.csv")) {
            if (row[0].equals(user) && row[1].equals(platform)) {
                modes.put(row[2], modeStats(row));
            }
        }
        if (modes.isEmpty()) {
            return "{\"status\": \"Player Not Found\"}";
        }
        StringBuilder group = new StringBuilder();
        for (Map.Entry<String, String> mode : modes.entrySet()) {
            group.append(group.length() == 0 ? "" : ", ").append(string(mode.getKey())).append(": ").append(mode.getValue());
        }
        return "{\"group\": {" + group + "}}";
    }

    static String modeStats(String[] row) {
        String[] placement = placements(row[2]);
        int wins = Integer.parseInt(row[3]);
        int score = Integer.parseInt(row[6]);
        int matches = Integer.parseInt(row[7]);
        int kills = Integer.parseInt(row[8]);
        return "{\"wins\": " + wins
                + ", \"" + placement[0] + "\": " + Integer.parseInt(row[4])
                + ", \"" + placement[1] + "\": " + Integer.parseInt(row[5])
                + ", \"score\": " + score
                + ", \"matches\": " + matches
                + ", \"kills\": " + kills
                + ", \"k/d\": " + ratio(kills, matches - wins)
                + ", \"killsPerMatch\": " + ratio(kills, matches) + "}";
    }

    /** a over b to two places, 0 where b is 0. */
    static double ratio(double a, double b) {
        return b == 0 ? 0 : round(a / b);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    String weapons() throws IOException {
        Map<String, List<String>> byCategory = new LinkedHashMap<>();
        for (String category : CATEGORIES) {
            byCategory.put(category, new ArrayList<>());
        }
        for (String[] row : rows("weapons.csv")) {
            double damage = Double.parseDouble(row[3]);
            double firerate = Double.parseDouble(row[5]);
            byCategory.get(row[0]).add("{\"name\": " + string(row[1])
                    + ", \"rarity\": " + string(row[2])
                    + ", \"damage\": " + damage
                    + ", \"magsize\": " + Integer.parseInt(row[4])
                    + ", \"firerate\": " + firerate
                    + ", \"reloadtime\": " + Double.parseDouble(row[6])
                    + ", \"headshotdamage\": " + Double.parseDouble(row[7])
                    + ", \"dps\": " + round(damage * firerate) + "}");
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, List<String>> category : byCategory.entrySet()) {
            json.append(json.length() == 1 ? "" : ", ").append(string(category.getKey()))
                    .append(": [").append(String.join(", ", category.getValue())).append("]");
        }
        return json.append("}").toString();
    }

    static String string(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
