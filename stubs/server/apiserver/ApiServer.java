// Replacement for the app's API server, which can't be had here: serves the endpoints of
// api/APIInterface (languages, getRound, CheckUpdate, beginner, intermediate) on 127.0.0.1 from the
// content file stubs/server/content.json, and the images it names from stubs/server/images/.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    private final HttpServer server;
    private final JsonObject content;
    private final File imageDir;
    private final Gson gson = new Gson();

    /** Starts the server on 127.0.0.1 at the port (0 for any free one), reading stubs/server/. */
    public ApiServer(int port) throws IOException {
        File dir = new File("stubs/server");
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dir, "content.json").toPath()), StandardCharsets.UTF_8)) {
            content = gson.fromJson(reader, JsonObject.class);
        }
        imageDir = new File(dir, "images");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The address the app takes as api.base.url. */
    public String apiUrl() {
        return baseUrl() + "api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = readForm(exchange);
        try {
            if (path.startsWith("/images/")) {
                File image = new File(imageDir, path.substring("/images/".length()));
                if (image.isFile() && image.getParentFile().equals(imageDir)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            JsonObject reply;
            switch (path) {
                case "/api/languages":
                    reply = languages();
                    break;
                case "/api/getRound":
                    reply = rounds(form.get("level"));
                    break;
                case "/api/CheckUpdate":
                    reply = versions();
                    break;
                case "/api/beginner":
                    reply = beginner(form.get("round"));
                    break;
                case "/api/intermediate":
                    reply = intermediate(form.get("round"));
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            reply.addProperty("responseMessage", "success");
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject languages() {
        JsonObject reply = new JsonObject();
        reply.add("data", content.getAsJsonArray("languages"));
        reply.addProperty("image_path", baseUrl() + "images/");
        return reply;
    }

    private JsonObject rounds(String level) {
        JsonArray data = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("rounds")) {
            JsonObject round = element.getAsJsonObject().deepCopy();
            if (round.get("levelId").getAsString().equals(level)) {
                round.addProperty("image", baseUrl() + "images/" + round.get("image").getAsString());
                data.add(round);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private JsonObject versions() {
        JsonArray data = new JsonArray();
        int id = 1;
        for (Map.Entry<String, JsonElement> entry : content.getAsJsonObject("versions").entrySet()) {
            JsonObject version = new JsonObject();
            version.addProperty("id", id++);
            version.addProperty("roundId", entry.getKey());
            version.addProperty("code", entry.getValue().getAsString());
            data.add(version);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** A round's stages, each with its sub-stages and their question rows, shaped as BeginerModel reads them. */
    private JsonObject beginner(String round) {
        JsonArray data = new JsonArray();
        JsonArray stages = content.getAsJsonObject("beginner").getAsJsonArray(String.valueOf(round));
        int position = 1;
        if (stages != null) {
            for (JsonElement stageElement : stages) {
                JsonObject source = stageElement.getAsJsonObject();
                JsonArray subStages = new JsonArray();
                for (JsonElement subElement : source.getAsJsonArray("subStages")) {
                    JsonObject sub = subElement.getAsJsonObject();
                    JsonArray rows = new JsonArray();
                    for (JsonElement gameElement : sub.getAsJsonArray("games")) {
                        JsonObject row = question(gameElement.getAsJsonObject(), position++);
                        row.addProperty("id", gameElement.getAsJsonObject().get("id").getAsInt());
                        row.addProperty("subStageId", sub.get("id").getAsInt());
                        rows.add(row);
                    }
                    JsonObject subStage = new JsonObject();
                    subStage.addProperty("id", sub.get("id").getAsInt());
                    subStage.addProperty("levelId", "1");
                    subStage.addProperty("roundId", round);
                    subStage.addProperty("stageId", source.get("id").getAsString());
                    subStage.addProperty("subStage", sub.get("subStage").getAsString());
                    subStage.add("getData", rows);
                    subStages.add(subStage);
                }
                JsonObject stage = new JsonObject();
                stage.addProperty("id", source.get("id").getAsInt());
                stage.addProperty("levelId", "1");
                stage.addProperty("roundId", Integer.parseInt(round));
                stage.addProperty("stage", source.get("stage").getAsString());
                stage.addProperty("count", subStages.size());
                stage.add("getSubStageForBeginner", subStages);
                data.add(stage);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        reply.addProperty("image_path", baseUrl() + "images/");
        return reply;
    }

    /** A test round's questions and the rounds it unlocks, shaped as InterMediateTest_1 reads them. */
    private JsonObject intermediate(String round) {
        JsonArray data = new JsonArray();
        JsonObject test = content.getAsJsonObject("intermediate").getAsJsonObject(String.valueOf(round));
        JsonObject reply = new JsonObject();
        if (test != null) {
            int position = 1;
            for (JsonElement gameElement : test.getAsJsonArray("games")) {
                JsonObject row = question(gameElement.getAsJsonObject(), position++);
                row.addProperty("roundId", Integer.parseInt(round));
                data.add(row);
            }
            reply.addProperty("unlock", test.get("unlock").getAsString());
        }
        reply.add("data", data);
        return reply;
    }

    /** A question row; its answers go out as JSON text in a string, as the app stores them. */
    private JsonObject question(JsonObject game, int position) {
        JsonObject row = new JsonObject();
        row.addProperty("type", game.get("type").getAsString());
        row.addProperty("question", game.get("question").getAsString());
        row.addProperty("answers", gson.toJson(game.get("answers")));
        row.addProperty("correctAnswer", game.get("correctAnswer").getAsString());
        row.addProperty("position", position);
        return row;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String text : new String[]{body, query}) {
            if (text == null || text.isEmpty()) continue;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.getInteger("api.server.port", 8080));
        System.out.println("API server on " + server.apiUrl());
    }
}
