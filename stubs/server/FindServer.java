// Stand-in for the recommendation server: pages the items of items.tsv (beside this file) and serves cover.png for every cover.
// Run from the project root: java stubs/server/FindServer.java [port]   (default 8917, FindRepository.serverUrl's port)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8917;
        Path dir = Path.of("stubs", "server");
        List<String[]> items = Files.readAllLines(dir.resolve("items.tsv")).stream()
                .skip(1).filter(line -> !line.isBlank()).map(line -> line.split("\t")).toList();
        byte[] cover = Files.readAllBytes(dir.resolve("cover.png"));
        String base = "http://localhost:" + port;

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/find/list", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
            int size = Math.max(1, Integer.parseInt(query.getOrDefault("page_size", "10")));
            int total = items.size();
            StringBuilder list = new StringBuilder();
            for (int i = (page - 1) * size; i < Math.min(page * size, total); i++) {
                String[] item = items.get(i);
                list.append(list.length() == 0 ? "" : ",")
                        .append("{\"img_url\":").append(text(base + item[0]))
                        .append(",\"introduce\":").append(text(item[1]))
                        .append(",\"name\":").append(text(item[2]))
                        .append(",\"relation_bookId\":").append(Integer.parseInt(item[3]))
                        .append(",\"resource_id\":").append(Integer.parseInt(item[4]))
                        .append(",\"style_name\":").append(Integer.parseInt(item[5])).append('}');
            }
            String json = "{\"code\":0,\"msg\":\"ok\",\"body\":{\"list\":[" + list + "],\"page_info\":{\"current_page\":" + page
                    + ",\"page_size\":" + size + ",\"total_page\":" + (total + size - 1) / size + ",\"total_record\":" + total + "}}}";
            send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/cover/", exchange -> send(exchange, "image/png", cover));
        server.start();
        System.out.println("FindServer: listening on " + base + "/find/list with " + items.size() + " items");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return result;
    }

    private static String text(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
