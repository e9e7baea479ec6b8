// Stand-in for the art gallery's web service: answers the /d/appservices/*.aspx requests the app
// sends from data held in memory, seeded from stubs/gallery-data.txt, and serves one plain
// PNG (stubs/picture.png) for every picture URL it hands out. Not the real service.
// Start from the project's root: java stubs/GalleryServer.java [port]  (0 picks a free port; it prints the one it took)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GalleryServer {
    static final String[] PARTNER = {"PartnerID", "PartnerName", "Address", "PostalCode", "Email", "Description"};
    static final String[] PRODUCT = {"ProductId", "PartnerID", "ProductName", "productDescription", "Conditions"};
    static final String[] CUSTOMER = {"id", "mobile", "firstname", "lastname", "email", "month", "year", "address", "Gender"};
    static final String[] PROFILE = {"firstname", "lastname", "email", "mobile", "month", "year", "address", "Gender"};

    final Map<String, List<Map<String, String>>> data = new HashMap<>();
    final List<Map<String, String>> enquiries = new ArrayList<>();
    final byte[] picture;

    GalleryServer(Path dir) throws IOException {
        picture = Files.readAllBytes(dir.resolve("picture.png"));
        for (String line : Files.readAllLines(dir.resolve("gallery-data.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            String[] names = f[0].equals("partner") ? PARTNER : f[0].equals("product") ? PRODUCT : CUSTOMER;
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) row.put(names[i], f[i + 1]);
            data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(row);
        }
    }

    public static void main(String[] args) throws IOException {
        GalleryServer gallery = new GalleryServer(Path.of("stubs"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/", gallery::handle);
        server.start();
        System.out.println("GalleryServer listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            send(ex, 200, "image/png", picture);
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        List<Map<String, String>> out = new ArrayList<>();
        String action = q.getOrDefault("action", "");
        switch (path) {
            case "/d/appservices/appgetugpartners.aspx":
                for (Map<String, String> p : rows("partner")) {
                    Map<String, String> o = new LinkedHashMap<>(p);
                    o.remove("Email");
                    o.put("PartnerImg", base + "/images/partner" + p.get("PartnerID") + ".png");
                    out.add(o);
                }
                break;
            case "/d/appservices/appproducts.aspx":
                if (action.equals("getprd")) {
                    String si = q.getOrDefault("si", "");
                    for (Map<String, String> p : rows("product")) {
                        if (!si.equals("0") && !si.equals(p.get("PartnerID"))) continue;
                        Map<String, String> partner = find("partner", "PartnerID", p.get("PartnerID"));
                        Map<String, String> o = new LinkedHashMap<>(p);
                        o.remove("PartnerID");
                        o.put("ProductImage", base + "/images/product" + p.get("ProductId") + ".png");
                        o.put("SupplierName", partner.get("PartnerName"));
                        o.put("PartnerImg", base + "/images/partner" + p.get("PartnerID") + ".png");
                        o.put("Address", partner.get("Address"));
                        o.put("Email", partner.get("Email"));
                        out.add(o);
                    }
                } else if (action.equals("addenq")) {
                    String res = "0";
                    if (find("customer", "id", q.get("cid")) != null && find("product", "ProductId", q.get("pid")) != null) {
                        res = String.valueOf(enquiries.size() + 1);
                        Map<String, String> e = new HashMap<>(q);
                        e.put("Date", LocalDate.now().toString());
                        enquiries.add(e);
                    }
                    out.add(Map.of("res", res));
                } else if (action.equals("getenq")) {
                    for (Map<String, String> e : enquiries) {
                        if (!e.get("cid").equals(q.get("cid"))) continue;
                        Map<String, String> o = new LinkedHashMap<>();
                        o.put("ProductName", find("product", "ProductId", e.get("pid")).get("ProductName"));
                        o.put("ProductImage", base + "/images/product" + e.get("pid") + ".png");
                        o.put("OfferPrice", e.getOrDefault("offprice", ""));
                        o.put("Message", e.getOrDefault("msg", ""));
                        o.put("Date", e.get("Date"));
                        out.add(o);
                    }
                }
                break;
            case "/d/appservices/appprofile.aspx":
                Map<String, String> c = find("customer", "id", q.get("ci"));
                if (action.equals("update")) {
                    if (c != null) for (String k : PROFILE) if (q.containsKey(k)) c.put(k, q.get(k));
                    out.add(Map.of("res", c == null ? "0" : "1"));
                } else if (c != null) {
                    Map<String, String> o = new LinkedHashMap<>();
                    for (String k : PROFILE) o.put(k, c.get(k));
                    out.add(o);
                }
                break;
            case "/d/appservices/appcheckmobile.aspx":
                Map<String, String> m = find("customer", "mobile", q.get("mobile"));
                out.add(Map.of("res", m == null ? "0" : m.get("id")));
                break;
            default:
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(ex, 200, "application/json", json(out).getBytes(StandardCharsets.UTF_8));
    }

    List<Map<String, String>> rows(String kind) {
        return data.getOrDefault(kind, List.of());
    }

    Map<String, String> find(String kind, String key, String value) {
        for (Map<String, String> row : rows(kind)) if (row.get(key).equals(value)) return row;
        return null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static String json(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            sb.append(sb.length() > 1 ? ",{" : "{");
            String sep = "";
            for (Map.Entry<String, String> e : row.entrySet()) {
                sb.append(sep).append(string(e.getKey())).append(':').append(string(e.getValue()));
                sep = ",";
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    static String string(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
