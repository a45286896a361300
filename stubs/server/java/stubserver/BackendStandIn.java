// Backend stand-in: it stands in for the app's server, which can't be had. A small HTTP server on
// 127.0.0.1 (path prefix /lemon/) that answers the URLs the app calls from an in-memory store
// seeded from stubs/server/seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendStandIn {

    /** The running stand-in's address; one per JVM (the test runner keeps this package out of Robolectric's loader). */
    private static String running;

    /** Starts the stand-in once per JVM on a free loopback port, sets lemon.baseUrl and lemon.iconUrl. */
    public static synchronized void startOnce() {
        if (running == null) {
            running = start(0, true);
            System.setProperty("lemon.baseUrl", running);
            System.setProperty("lemon.iconUrl", running + "icons/");
        }
    }

    /** Reseeds the store from the data file. */
    public static void reset() {
        store().reseed();
    }

    /** The in-process store, for tests that check what a request changed. */
    public static Store store() {
        return Store.shared();
    }

    /** The last SMS code issued for the phone, or null. */
    public static String lastSmsCode(String phone) {
        return store().smsCode(phone);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String url = start(port, false);
        System.out.println("Backend stand-in listening on " + url);
        Thread.currentThread().join();
    }

    private static String start(int port, boolean daemon) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(daemon);
                return t;
            }));
            Routes routes = new Routes(store());
            server.createContext("/lemon/", exchange -> serve(routes, exchange));
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/lemon/";
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    private static void serve(Routes routes, HttpExchange ex) throws IOException {
        Routes.Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").substring("/lemon/".length());
            Request req = new Request(ex.getRequestMethod(), path);
            req.base = "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/lemon/";
            parsePairs(ex.getRequestURI().getRawQuery(), false, req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, req);
            } else if (body.length > 0) {
                parsePairs(new String(body, StandardCharsets.UTF_8), true, req.params);
            }
            reply = routes.handle(req);
            System.out.println("[stand-in] " + req.method + " /lemon/" + path + " " + req.params + " -> " + reply.status);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Routes.json(500, Routes.fail(String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A request: method, path under /lemon/, query and form parameters, uploaded files by field. */
    public static class Request {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String base;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? null : v.trim();
        }
    }

    /** name=value pairs of a query (where the app leaves a '+' as it is) or of a form body. */
    private static void parsePairs(String text, boolean plusIsSpace, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(lenientDecode(pair.substring(0, eq), plusIsSpace), lenientDecode(pair.substring(eq + 1), plusIsSpace));
            }
        }
    }

    private static String lenientDecode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String type, Request req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                req.files.put(name, bytes);
                req.fileNames.put(name, fileName);
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String toJson(Object value) {
        return JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
    }
}
