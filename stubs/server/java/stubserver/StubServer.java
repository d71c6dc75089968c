package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (the real one can't be had): the JDK's HTTP server on 127.0.0.1,
 * state in memory (State) from seed.json, every answer computed from that state and the request.
 * Each area of the API is one class that registers its endpoints here.
 * Start: java -cp target/test-classes stubserver.StubServer [port]  (see README).
 */
public final class StubServer {
    /** What one endpoint does with a request: a Map or List is sent as JSON, a Reply as it is. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A non-JSON answer: a page, an image, a file. */
    public static final class Reply {
        final String type;
        final byte[] body;

        public Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public static Reply html(String html) {
            return new Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    public final State state;
    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final Map<Class<?>, Object> areas = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = new State("http://127.0.0.1:" + http.getAddress().getPort());
        prefix("/img/", r -> new Reply("image/png", Png.solid(r.path)));
        prefix("/files/", r -> {
            byte[] file = state.file(r.path.substring("/files/".length()));
            return file == null ? null : new Reply("application/octet-stream", file);
        });
        add(new AccountApi(this));
        add(new ArticleApi(this));
        add(new MineApi(this));
        add(new UserApi(this));
        add(new StarApi(this));
        add(new FoundApi(this));
        add(new CircleApi(this));
        add(new OrderApi(this));
        http.createContext("/", this::serve);
    }

    private void add(Object area) {
        areas.put(area.getClass(), area);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:port, no trailing slash: what the app takes as its baseurl. */
    public String base() {
        return state.base;
    }

    public <T> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** An API endpoint, served at /APII/name. */
    public void api(String name, Handler handler) {
        routes.put("/APII/" + name, handler);
    }

    /** A page or other path served as it is. */
    public void page(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void prefix(String path, Handler handler) {
        prefixes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Handler handler = routes.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if (path.startsWith(e.getKey())) handler = e.getValue();
                }
            }
            Object answer = handler == null ? null : handler.handle(new Req(this, ex, readAll(ex.getRequestBody())));
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Reply) {
                send(ex, 200, ((Reply) answer).type, ((Reply) answer).body);
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** {"result":1,"data":data} */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 1);
        if (data != null) m.put("data", data);
        return m;
    }

    /** {"result":code,"msg":msg}: empty, no more pages, or a refusal. */
    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", code);
        m.put("msg", msg);
        return m;
    }

    /** One page of a list (PageIndex from 1), or result 2 past its end. */
    public static Map<String, Object> page(List<?> all, int pageIndex, int pageSize) {
        int from = (Math.max(pageIndex, 1) - 1) * pageSize;
        if (pageSize <= 0 || from >= all.size()) return fail(2, "暂无更多数据");
        return ok(new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 16121);
        System.out.println("stand-in server at " + server.base());
    }
}
