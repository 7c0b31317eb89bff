/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers from a data folder.
 *
 *   java stubs/java/backend/Backend.java DATA_DIR [PORT]      (PORT defaults to 8808)
 *
 * A request to path P with parameters (query or form body) is answered from
 * DATA_DIR/P/<value of its first parameter>: a .json file is the JSON reply, with "ret":true added;
 * any other file is sent as bytes. When none exists a POST (the app's JSON calls) gets
 * {"ret":false,"msg":"..."} and a GET (a file fetch) gets 404. sms/send instead makes a 6-digit
 * code, prints it where the SMS gateway would text it, and answers {"ret":true}. Every request is
 * printed.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Backend implements HttpHandler {

    final File dataDir;
    final Random random = new Random();
    /** Every printed request line, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    Backend(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8808;
        start(new File(args[0]), port);
        System.out.println("backend on http://127.0.0.1:" + port + "/ serving " + args[0]);
    }

    public static Backend start(File dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend(dataDir);
        server.createContext("/", backend);
        server.start();
        return backend;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String line = exchange.getRequestMethod() + " /" + path + " " + params;
        System.out.println(line);
        requests.add(line);

        if (path.equals("sms/send")) {
            String code = String.format("%06d", random.nextInt(1000000));
            System.out.println("SMS to " + params.get("mobile") + ": code " + code);
            reply(exchange, 200, "application/json", "{\"ret\":true}".getBytes(StandardCharsets.UTF_8));
            return;
        }

        String name = params.isEmpty() ? "" : params.values().iterator().next();
        File json = new File(dataDir, path + "/" + name + ".json");
        File bytes = new File(dataDir, path + "/" + name);
        if (json.isFile()) {
            String body = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8).trim();
            String rest = body.substring(body.indexOf('{') + 1).trim();
            body = "{\"ret\":true" + (rest.startsWith("}") ? "" : ",") + rest;
            reply(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        } else if (bytes.isFile()) {
            reply(exchange, 200, "application/octet-stream", Files.readAllBytes(bytes.toPath()));
        } else if (exchange.getRequestMethod().equals("GET")) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String msg = ("没有找到：" + path + "/" + name).replace("\\", "\\\\").replace("\"", "\\\"");
            reply(exchange, 200, "application/json",
                    ("{\"ret\":false,\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}
