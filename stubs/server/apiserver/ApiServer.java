/*
 * Stand-in for the app's API server, which can't be had here. It answers what the app asks of it,
 * from apps.json beside this folder, on 127.0.0.1:80 and, over TLS, on 127.0.0.1:443; the app's fixed
 * host names reach it through the hosts file stubs/hosts given to the JVM with -Djdk.net.hosts.file.
 * The TLS key is target/apiserver.p12, which the build makes with keytool and the JVM trusts
 * through -Djavax.net.ssl.trustStore.
 *
 *   GET  /channelapi.php            {"url": list_url of apps.json}
 *   GET  path of list_url?a=new_user_recommend_d4x&app_num=N
 *                                   {"status":"100","data":{"app_infos": app_infos of apps.json}};
 *                                   another a: {"status":"103"}
 *   POST /statistics.php            records each posted line, answers {"statusCode":1}
 *   GET  /icons/NAME.png            the file icons/NAME.png
 *   GET  /help/page                 help.html
 *
 * The log, target/apiserver.log, holds each request as "METHOD uri" with its channel header, if any,
 * as " channel=VALUE", and " tls" if it came over TLS, and below a POST each statistics line that
 * it posted.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    private static final Path DIR = Paths.get("stubs", "server");
    private static final Path LOG = Paths.get("target", "apiserver.log");
    private static final Path KEY = Paths.get("target", "apiserver.p12");
    private static final char[] KEY_PASSWORD = "apiserver".toCharArray();
    private static HttpServer server;
    private static HttpsServer tlsServer;
    private static boolean logStarted;

    /** Starts the server unless it runs; the log starts empty at the first start. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        if (!logStarted) {
            Files.createDirectories(LOG.getParent());
            Files.write(LOG, new byte[0]);
            logStarted = true;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.createContext("/", ApiServer::handle);
        tlsServer.start();
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = Files.newInputStream(KEY)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            tlsServer.stop(0);
            tlsServer = null;
        }
    }

    /** The lines of the log so far. */
    public static synchronized List<String> log() {
        try {
            return new ArrayList<>(Files.readAllLines(LOG, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static synchronized void record(String line) throws IOException {
        Files.write(LOG, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            String channel = exchange.getRequestHeaders().getFirst("channel");
            record(exchange.getRequestMethod() + " " + uri + (channel == null ? "" : " channel=" + channel)
                    + (exchange instanceof HttpsExchange ? " tls" : ""));
            JSONObject apps = new JSONObject(new String(Files.readAllBytes(DIR.resolve("apps.json")),
                    StandardCharsets.UTF_8));
            if (path.equals("/channelapi.php")) {
                send(exchange, 200, "application/json", new JSONObject().put("url", apps.getString("list_url")));
            } else if (path.equals(URI.create(apps.getString("list_url")).getPath())) {
                JSONObject answer = new JSONObject();
                if ("new_user_recommend_d4x".equals(param(uri.getRawQuery(), "a"))) {
                    answer.put("status", "100").put("data",
                            new JSONObject().put("app_infos", apps.getJSONArray("app_infos")));
                } else {
                    answer.put("status", "103");
                }
                send(exchange, 200, "application/json", answer);
            } else if (path.equals("/statistics.php") && exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String line : body.split("\r\n")) {
                    if (!line.isEmpty()) {
                        record(line);
                    }
                }
                send(exchange, 200, "application/json", new JSONObject().put("statusCode", 1));
            } else if (path.matches("/icons/[a-z0-9_]+\\.png") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
                send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve(path.substring(1))));
            } else if (path.equals("/help/page")) {
                send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(DIR.resolve("help.html")));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The first value of the query parameter, or null. */
    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, JSONObject json) throws IOException {
        send(exchange, status, type, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
