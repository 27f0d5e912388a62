// Stand-in for the app's data server (the /mobile/dataservice.svc/v2.1 service), which can't be had
// here. It answers the app's GET endpoints from a JSON data file on this machine and listens on
// 127.0.0.1 only.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Data file: {@code stubs/server/data.json} relative to the working directory, or the path in the
 * system property {@code standin.data}. Static files come from {@code stubs/server/files/} (system
 * property {@code standin.files}) under {@code /files/<name>}. The token {@code ${server}} in any
 * answer is replaced with {@link #url()}.
 */
public class DataServer {

    public static final String BASE = "/mobile/dataservice.svc/v2.1";

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Path filesDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private DataServer(HttpServer server, ExecutorService executor, JsonObject data, Path filesDir) {
        this.server = server;
        this.executor = executor;
        this.data = data;
        this.filesDir = filesDir;
    }

    /**
     * Starts a server on 127.0.0.1; port 0 picks a free port.
     */
    public static DataServer start(int port) {
        try {
            Path dataFile = Paths.get(System.getProperty("standin.data", "stubs/server/data.json"));
            JsonObject data = JsonParser.parseString(
                    new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
            Path filesDir = Paths.get(System.getProperty("standin.files", "stubs/server/files"));
            HttpServer httpServer = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(8);
            DataServer dataServer = new DataServer(httpServer, executor, data, filesDir);
            httpServer.createContext(BASE + "/", dataServer::handleApi);
            httpServer.createContext("/files/", dataServer::handleFile);
            httpServer.setExecutor(executor);
            httpServer.start();
            return dataServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        DataServer dataServer = start(port);
        System.out.println(dataServer.url());
    }

    // **** API ****

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                sendJson(exchange, HttpURLConnection.HTTP_BAD_METHOD, error("only GET is answered"));
                return;
            }
            String rest = exchange.getRequestURI().getRawPath().substring(BASE.length() + 1);
            List<String> segments = new ArrayList<>();
            for (String raw : rest.split("/", -1)) {
                segments.add(URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            JsonElement answer = route(segments);
            if (answer == null) {
                sendJson(exchange, HttpURLConnection.HTTP_NOT_FOUND, error("not found: " + rest));
            } else {
                sendJson(exchange, HttpURLConnection.HTTP_OK, answer);
            }
        } catch (RuntimeException e) {
            sendJson(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, error(String.valueOf(e)));
        }
    }

    /**
     * Returns the answer for the path segments after the base path, or null for 404.
     */
    private JsonElement route(List<String> s) {
        String key = s.size() >= 2 ? s.get(0) + "/" + s.get(1) : s.get(0);
        if (s.size() == 2 && s.get(0).equals("messages")) {
            return memberPart(s.get(1), "messages");
        }
        if (s.size() < 3) {
            return null;
        }
        String user = s.get(2);
        if (key.equals("member/identify") && s.size() == 3) {
            JsonObject member = findMember(user);
            JsonObject answer = new JsonObject();
            if (member == null) {
                answer.addProperty("result", "notfound");
                return answer;
            }
            answer.addProperty("result", "success");
            for (Map.Entry<String, JsonElement> e : member.getAsJsonObject("member").entrySet()) {
                answer.add(e.getKey(), e.getValue().deepCopy());
            }
            return answer;
        }
        if (s.size() == 3) {
            switch (key) {
                case "member/benefits": return memberPart(user, "benefits");
                case "member/providers": return memberPart(user, "providers");
                case "support/contacts": return memberPart(user, "contacts");
                case "wellness/tipsandplans": return memberPart(user, "wellness");
                case "findcare/providers": return memberPart(user, "findcare");
                case "support/terms": return sharedPart(user, "terms");
                case "support/faq": return sharedPart(user, "faq");
                case "videos/lib": return sharedPart(user, "videos");
                case "cost/categories": return findMember(user) == null ? null : categories();
                default: return null;
            }
        }
        if (findMember(user) == null) {
            return null;
        }
        switch (key) {
            case "cost/services": return s.size() == 4 ? services(s.get(3)) : null;
            case "cost/search": return s.size() == 4 ? search(s.get(3)) : null;
            case "cost/details": return s.size() == 6 ? details(s.get(3), s.get(4), s.get(5)) : null;
            case "cost/facility": return s.size() == 6 ? facility(s.get(3)) : null;
            default: return null;
        }
    }

    private JsonObject findMember(String user) {
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject member = e.getAsJsonObject();
            if (member.get("userName").getAsString().equalsIgnoreCase(user)) {
                return member;
            }
        }
        return null;
    }

    private JsonElement memberPart(String user, String part) {
        JsonObject member = findMember(user);
        return member == null || !member.has(part) ? null : member.get(part).deepCopy();
    }

    private JsonElement sharedPart(String user, String part) {
        return findMember(user) == null || !data.has(part) ? null : data.get(part).deepCopy();
    }

    private JsonObject cost() {
        return data.getAsJsonObject("cost");
    }

    /**
     * The category tree without the services kept under each category.
     */
    private JsonArray categories() {
        JsonArray tree = cost().getAsJsonArray("categories").deepCopy();
        stripServices(tree);
        return tree;
    }

    private void stripServices(JsonArray categories) {
        for (JsonElement e : categories) {
            e.getAsJsonObject().remove("services");
            stripServices(e.getAsJsonObject().getAsJsonArray("subCategories"));
        }
    }

    private JsonObject findCategory(JsonArray categories, int catId) {
        for (JsonElement e : categories) {
            JsonObject category = e.getAsJsonObject();
            if (category.get("catId").getAsInt() == catId) {
                return category;
            }
            JsonObject found = findCategory(category.getAsJsonArray("subCategories"), catId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonElement services(String catId) {
        JsonObject category;
        try {
            category = findCategory(cost().getAsJsonArray("categories"), Integer.parseInt(catId));
        } catch (NumberFormatException e) {
            return null;
        }
        if (category == null) {
            return null;
        }
        return category.has("services") ? category.get("services").deepCopy() : new JsonArray();
    }

    private void collectServices(JsonArray categories, List<JsonObject> out) {
        for (JsonElement e : categories) {
            JsonObject category = e.getAsJsonObject();
            if (category.has("services")) {
                for (JsonElement service : category.getAsJsonArray("services")) {
                    out.add(service.getAsJsonObject());
                }
            }
            collectServices(category.getAsJsonArray("subCategories"), out);
        }
    }

    /**
     * Services whose result name or description contains the keyword, ignoring case. Services of
     * one dataset are merged and only the matching results are kept, each id once.
     */
    private JsonArray search(String keyword) {
        String needle = keyword.toLowerCase(Locale.ROOT);
        List<JsonObject> all = new ArrayList<>();
        collectServices(cost().getAsJsonArray("categories"), all);
        Map<String, JsonObject> byDataset = new LinkedHashMap<>();
        Map<String, List<String>> idsByDataset = new LinkedHashMap<>();
        for (JsonObject service : all) {
            String dataset = service.get("dataset").getAsString();
            for (JsonElement e : service.getAsJsonArray("results")) {
                JsonObject result = e.getAsJsonObject();
                String text = (result.get("name").getAsString() + "\n"
                        + result.get("description").getAsString()).toLowerCase(Locale.ROOT);
                if (!text.contains(needle)) {
                    continue;
                }
                JsonObject merged = byDataset.get(dataset);
                if (merged == null) {
                    merged = new JsonObject();
                    merged.addProperty("dataset", dataset);
                    merged.add("datasetDescription", service.get("datasetDescription"));
                    merged.add("results", new JsonArray());
                    byDataset.put(dataset, merged);
                    idsByDataset.put(dataset, new ArrayList<>());
                }
                String id = result.get("id").getAsString();
                if (!idsByDataset.get(dataset).contains(id)) {
                    idsByDataset.get(dataset).add(id);
                    merged.getAsJsonArray("results").add(result.deepCopy());
                }
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonObject service : byDataset.values()) {
            answer.add(service);
        }
        return answer;
    }

    /**
     * The details entry for the service and dataset, with every price scaled by the zip's price
     * factor. fee is the midpoint of a result's range, totalLine the sum of the fees of a box.
     */
    private JsonElement details(String serviceId, String dataset, String zip) {
        JsonObject factors = cost().getAsJsonObject("zipPriceFactors");
        if (!factors.has(zip)) {
            return null;
        }
        double factor = factors.get(zip).getAsDouble();
        for (JsonElement e : cost().getAsJsonArray("details")) {
            JsonObject entry = e.getAsJsonObject();
            if (!entry.get("serviceId").getAsString().equals(serviceId)
                    || !entry.get("dataset").getAsString().equalsIgnoreCase(dataset)) {
                continue;
            }
            JsonArray boxes = entry.getAsJsonArray("box").deepCopy();
            for (JsonElement b : boxes) {
                JsonObject box = b.getAsJsonObject();
                long total = 0;
                for (JsonElement sec : box.getAsJsonArray("sections")) {
                    for (JsonElement r : sec.getAsJsonObject().getAsJsonArray("results")) {
                        JsonObject result = r.getAsJsonObject();
                        long low = Math.round(result.get("feeLowestPrice").getAsInt() * factor);
                        long high = Math.round(result.get("feeHighestPrice").getAsInt() * factor);
                        long fee = Math.round((low + high) / 2.0);
                        result.addProperty("feeLowestPrice", low);
                        result.addProperty("feeHighestPrice", high);
                        result.addProperty("fee", dollars(fee));
                        total += fee;
                    }
                }
                box.addProperty("totalLine", dollars(total));
                JsonObject quality = box.getAsJsonObject("facilityQuality");
                long fair = Math.round(Double.parseDouble(quality.get("fairPrice").getAsString()) * factor);
                quality.addProperty("fairPrice", dollars(fair));
            }
            JsonObject answer = new JsonObject();
            answer.add("box", boxes);
            return answer;
        }
        return null;
    }

    private static String dollars(long amount) {
        return "$" + String.format(Locale.US, "%,d", amount);
    }

    private JsonElement facility(String facilityId) {
        long id;
        try {
            id = Long.parseLong(facilityId);
        } catch (NumberFormatException e) {
            return null;
        }
        for (JsonElement e : cost().getAsJsonArray("facilities")) {
            JsonObject facility = e.getAsJsonObject();
            if (facility.get("id").getAsLong() == id) {
                JsonObject answer = facility.deepCopy();
                answer.remove("id");
                return answer;
            }
        }
        return null;
    }

    // **** FILES AND REPLIES ****

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(
                exchange.getRequestURI().getRawPath().substring("/files/".length()).replace("+", "%2B"),
                StandardCharsets.UTF_8);
        Path file = filesDir.resolve(name).normalize();
        if (!"GET".equals(exchange.getRequestMethod()) || name.isEmpty() || name.contains("/")
                || name.contains("\\") || !file.startsWith(filesDir.normalize()) || !Files.isRegularFile(file)) {
            sendJson(exchange, HttpURLConnection.HTTP_NOT_FOUND, error("no such file: " + name));
            return;
        }
        String type = Files.probeContentType(file);
        if (type == null) {
            type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
        }
        send(exchange, HttpURLConnection.HTTP_OK, type, Files.readAllBytes(file));
    }

    private JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        String text = gson.toJson(body).replace("${server}", url());
        send(exchange, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
