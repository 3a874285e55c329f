/*
 * Stand-in for the company's API server, which can't be had here. It serves the three calls that
 * the app makes (temperature/login, temperature/getDegrees, temperature/sendDegrees) on one URL,
 * with the call's name in ?r= and the request's JSON in the form parameter "data". Its devices and
 * readings come from a JSON data file; each report that it is asked to mail is recorded, one JSON
 * line each, in an outbox file. It listens on loopback only, over https with the stand-in
 * certificate of stubs.Tls.
 *
 * Start: java stubs.ApiServer PORT DATA_FILE OUTBOX_FILE   (see the README)
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpsServer server;
    private final JsonArray devices;
    private final File outbox;

    public ApiServer(int port, File dataFile, File outbox) throws IOException {
        String data = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        this.devices = JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("devices");
        this.outbox = outbox;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The URL that App.API_URL takes: the call's name follows it. */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/?r=";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonObject request = params.containsKey("data")
                ? JsonParser.parseString(params.get("data")).getAsJsonObject() : new JsonObject();
        JsonObject answer;
        switch (String.valueOf(params.get("r"))) {
            case "temperature/login":
                answer = login(request);
                break;
            case "temperature/getDegrees":
                answer = getDegrees(request);
                break;
            case "temperature/sendDegrees":
                answer = sendDegrees(request);
                break;
            default:
                answer = message("fail");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private JsonObject login(JsonObject request) {
        JsonObject device = find("imei", text(request, "imei"));
        String password = text(request, "password");
        if (device == null || (password != null && !password.equals(text(device, "password")))) {
            return message("fail");
        }
        JsonObject answer = message("success");
        answer.add("imei", device.get("imei"));
        answer.add("userId", device.get("userId"));
        answer.add("apiKey", device.get("apiKey"));
        return answer;
    }

    private JsonObject getDegrees(JsonObject request) {
        JsonObject device = authorized(request);
        if (device == null) return message("access_denied");
        JsonObject answer = message("success");
        answer.add("data", readings(device, request));
        return answer;
    }

    private JsonObject sendDegrees(JsonObject request) throws IOException {
        JsonObject device = authorized(request);
        if (device == null) return message("access_denied");
        JsonArray emails = request.has("emails") ? request.getAsJsonArray("emails") : new JsonArray();
        if (emails.isEmpty() || !(flag(request, "pdf") || flag(request, "xlx"))) {
            return message("fail");
        }
        JsonObject report = new JsonObject();
        report.addProperty("imei", text(device, "imei"));
        report.add("emails", emails);
        report.addProperty("pdf", flag(request, "pdf"));
        report.addProperty("xlx", flag(request, "xlx"));
        report.addProperty("customerName", text(request, "customerName"));
        report.addProperty("sendTime", text(request, "sendTime"));
        report.add("data", readings(device, request));
        synchronized (this) {
            Files.write(outbox.toPath(), (report + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return message("success");
    }

    /** The device whose IMEI and API key the request gives, or null. */
    private JsonObject authorized(JsonObject request) {
        JsonObject device = find("imei", text(request, "imei"));
        String apiKey = text(request, "apiKey");
        return device != null && apiKey != null && apiKey.equals(text(device, "apiKey")) ? device : null;
    }

    /** The device's name, plate and, per sensor, its readings from dateFrom to dateTo, at most one per min minutes. */
    private static JsonObject readings(JsonObject device, JsonObject request) {
        LocalDateTime from = date(text(request, "dateFrom"), LocalDateTime.MIN);
        LocalDateTime to = date(text(request, "dateTo"), LocalDateTime.MAX);
        int min = Math.max(1, request.has("min") ? request.get("min").getAsInt() : 1);
        JsonArray sensors = new JsonArray();
        for (JsonElement sensor : device.getAsJsonArray("sensors")) {
            JsonArray degrees = new JsonArray();
            LocalDateTime last = null;
            for (JsonElement reading : sensor.getAsJsonObject().getAsJsonArray("degrees")) {
                LocalDateTime at = date(text(reading.getAsJsonObject(), "date"), null);
                if (at == null || at.isBefore(from) || at.isAfter(to)) continue;
                if (last != null && at.isBefore(last.plusMinutes(min))) continue;
                degrees.add(reading);
                last = at;
            }
            JsonObject out = new JsonObject();
            out.add("degrees", degrees);
            sensors.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("name", device.get("name"));
        data.add("plate", device.get("plate"));
        data.add("sensors", sensors);
        return data;
    }

    private JsonObject find(String field, String value) {
        for (JsonElement device : devices) {
            if (value != null && value.equals(text(device.getAsJsonObject(), field))) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    private static LocalDateTime date(String text, LocalDateTime otherwise) {
        try {
            return LocalDateTime.parse(text, DATE);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean flag(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static JsonObject message(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("API stand-in on " + server.url());
    }
}
