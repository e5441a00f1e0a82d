// Stand-in for the app's backend (api.example, autoservice.example, carservice.example): one plain-HTTP
// server on 127.0.0.1 serving every host's paths. Run in-process with StubServer.start(port) or as
// `java stub.server.StubServer [port]` (default 8765).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Api mApi = new Api();

    private StubServer(HttpServer server) {
        mServer = server;
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final StubServer s = new StubServer(server);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        server.setExecutor(s.mExecutor);
        server.start();
        log("Stub server listening on " + s.getBaseUrl());
        return s;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The last SMS or voice code sent to this mobile, or null. */
    public String getLastCode(String mobile) {
        synchronized (mApi) {
            return mApi.mLastCodes.get(mobile);
        }
    }

    /** The answer of the captcha drawn last, or null. */
    public String getLastCaptcha() {
        synchronized (mApi) {
            return mApi.mSecurity.mLastCaptcha;
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    static void log(String line) {
        System.out.println(line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            Res res;
            synchronized (mApi) {
                res = mApi.handle(req);
            }
            if (res.location != null) {
                ex.getResponseHeaders().set("Location", res.location);
            }
            if (res.cookie != null) {
                ex.getResponseHeaders().set("Set-Cookie", res.cookie);
            }
            if (res.type != null) {
                ex.getResponseHeaders().set("Content-Type", res.type);
            }
            byte[] body = res.body == null ? new byte[0] : res.body;
            if (res.type != null && res.type.startsWith("application/json")) {
                // Image and update package URLs point at this server itself, so picture loads and the update's
                // download reach it without the app's host setting.
                body = new String(body, StandardCharsets.UTF_8).replace("https://api.example/img/", getBaseUrl() + "/img/")
                        .replace("https://api.example/captcha/", getBaseUrl() + "/captcha/")
                        .replace("https://api.example/download/", getBaseUrl() + "/download/").getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static class Part {
        String name;
        String fileName;
        byte[] data;
    }

    /** A request: method, path, params from the query and any form or multipart body, and the session id. */
    static class Req {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        String sid;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) {
                    multipart(body, m.group(1));
                }
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String header : cookies) {
                    for (String c : header.split(";")) {
                        c = c.trim();
                        if (c.startsWith("SID=")) {
                            sid = c.substring(4).replace("\"", "");
                        }
                    }
                }
            }
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        private void form(String s) throws UnsupportedEncodingException {
            if (s == null) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(body, delim, start);
                int head = indexOf(body, blank, start);
                if (next < 0 || head < 0 || head > next) {
                    break;
                }
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                Part part = new Part();
                part.name = attr(headers, "name");
                part.fileName = attr(headers, "filename");
                part.data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                if (part.fileName != null) {
                    files.add(part);
                } else if (part.name != null) {
                    params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String headers, String name) {
            Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static class Res {
        int status = 200;
        String type;
        byte[] body;
        String cookie;
        String location;

        Res(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }
}
