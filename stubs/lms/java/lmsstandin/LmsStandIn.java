/*
 * Stand-in for the LMS, which can't be had here; it also serves as the learner's LRS. It answers
 * exactly the requests the app makes, from a data folder:
 *   learners.json          learners with their passwords, photo and LRS account
 *   courses.json           the courses listed to every learner
 *   courses/<id>/          each course's files, zipped when the course is asked for
 *   images/                the learners' photos and the categories' images (<category>.png)
 * It checks Basic auth, keeps what is posted (LMS completions, LRS statements) and prints it.
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=lmsstandin.LmsStandIn -Dlms.port=8080
 */
package lmsstandin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LmsStandIn {
    private final HttpServer server;
    private final File data;
    private final ObjectMapper mapper = new ObjectMapper();
    private final List<String> completions = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> statements = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Serves the data folder on the given port of this machine; 0 takes a free one.
     */
    public LmsStandIn(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("lms.port", "8080"));
        File data = new File(System.getProperty("lms.data", "stubs/lms/data"));
        LmsStandIn lms = new LmsStandIn(data, port);
        System.out.println("LMS stand-in serving " + data + " at " + lms.url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The completions posted so far, each as "<registration id> <JSON>". */
    public List<String> completions() {
        return completions;
    }

    /** The statements posted to the LRS so far. */
    public List<String> statements() {
        return statements;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/images/")) {
                serveFile(exchange, new File(data, "images/" + new File(path).getName()), "image/png");
            } else if (method.equals("POST") && path.equals("/lrs/statements")) {
                postStatement(exchange);
            } else {
                JsonNode learner = learner(exchange, "email", "password");
                if (learner == null) {
                    send(exchange, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                } else if (method.equals("GET") && path.equals("/learner")) {
                    sendJson(exchange, learnerJson(learner));
                } else if (method.equals("GET") && path.equals("/learning")) {
                    sendJson(exchange, courses());
                } else if (method.equals("GET") && path.startsWith("/courses/") && path.endsWith(".zip")) {
                    serveZip(exchange, path.substring("/courses/".length(), path.length() - ".zip".length()));
                } else if (method.equals("POST") && path.startsWith("/learning/")) {
                    String body = body(exchange);
                    completions.add(path.substring("/learning/".length()) + " " + body);
                    System.out.println("LMS completion " + path + " " + body);
                    send(exchange, 204, null, null);
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The learner whose two fields match the request's Basic credentials, or null.
     */
    private JsonNode learner(HttpExchange exchange, String userField, String passwordField) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                StandardCharsets.UTF_8).split(":", 2);
        for (JsonNode learner : read("learners.json")) {
            if (credentials.length == 2 && credentials[0].equals(learner.path(userField).asText())
                    && credentials[1].equals(learner.path(passwordField).asText())) {
                return learner;
            }
        }
        return null;
    }

    private ObjectNode learnerJson(JsonNode learner) {
        ObjectNode json = mapper.createObjectNode();
        for (String field : new String[] {"email", "full_name", "company_id", "lrs_account", "lrs_password"}) {
            json.put(field, learner.path(field).asText());
        }
        json.put("image_url", url() + "images/" + learner.path("image").asText());
        json.put("lrs_url", url() + "lrs/");
        return json;
    }

    private ArrayNode courses() throws IOException {
        ArrayNode courses = mapper.createArrayNode();
        for (JsonNode course : read("courses.json")) {
            ObjectNode json = ((ObjectNode) course).deepCopy();
            json.put("url", url() + "courses/" + course.path("registration_id").asText() + ".zip");
            String category = course.path("category").asText();
            if (new File(data, "images/" + category + ".png").isFile()) {
                json.put("category_url", url() + "images/" + category + ".png");
            }
            courses.add(json);
        }
        return courses;
    }

    private void postStatement(HttpExchange exchange) throws IOException {
        // A request without the X-Experience-API-Version header gets 401 here, where an xAPI LRS
        // answers 400 Bad Request.
        if (learner(exchange, "lrs_account", "lrs_password") == null
                || exchange.getRequestHeaders().getFirst("X-Experience-API-Version") == null) {
            send(exchange, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = body(exchange);
        statements.add(body);
        System.out.println("LRS statement " + body);
        // One new random id is answered whatever the body holds, where an xAPI LRS returns one id
        // per posted statement and keeps an id that a statement already carries; the body is
        // stored without any check of its content.
        ArrayNode ids = mapper.createArrayNode().add(UUID.randomUUID().toString());
        sendJson(exchange, ids);
    }

    private void serveZip(HttpExchange exchange, String registrationId) throws IOException {
        File folder = new File(data, "courses/" + registrationId);
        if (registrationId.contains("/") || !folder.isDirectory()) {
            send(exchange, 404, "text/plain", "no such course".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, folder, "");
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    private void serveFile(HttpExchange exchange, File file, String contentType) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, contentType, Files.readAllBytes(file.toPath()));
        }
    }

    private JsonNode read(String name) throws IOException {
        return mapper.readTree(new File(data, name));
    }

    private String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private void sendJson(HttpExchange exchange, JsonNode json) throws IOException {
        send(exchange, 200, "application/json", mapper.writeValueAsBytes(json));
    }

    private void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
