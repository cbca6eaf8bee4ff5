// Stand-in for the app's server: POST <base>/api/ with form field json (or query json=) and query access_token, dispatched on act.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {
    private final Map<String, Act> acts = new HashMap<>();
    private final State state = new State();
    private final AtomicInteger answering = new AtomicInteger();
    private HttpServer http;

    private StandInServer() {
        Accounts.register(this);
        Addresses.register(this);
        Profile.register(this);
        Forms.register(this);
        Payments.register(this);
        Regions.register(this);
        Wallet.register(this);
        MainScreen.register(this);
        Business.register(this);
        Tracking.register(this);
        AccountPages.register(this);
        Tips.register(this);
    }

    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.http.createContext("/api/", s.counted(s::handle));
        s.http.createContext("/pages/", s.counted(x -> Profile.page(s, x)));
        s.http.createContext("/v3/", s.counted(AMap::handle));
        s.http.start();
        return s;
    }

    public static void main(String[] args) {
        System.out.println("stand-in server " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8790).baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Whether a request is being answered now (the start waits for the app's answers). */
    public boolean answering() {
        return answering.get() > 0;
    }

    private HttpHandler counted(HttpHandler h) {
        return x -> {
            answering.incrementAndGet();
            try {
                h.handle(x);
            } finally {
                answering.decrementAndGet();
            }
        };
    }

    public State state() {
        return state;
    }

    /** Adds the action named act (areas call this from their register). */
    public void act(String act, Act a) {
        acts.put(act, a);
    }

    /** The user info token.user.info answers for that phone's account. */
    public JsonObject userInfo(String phone) {
        synchronized (state) {
            return Accounts.info(state, state.account(phone));
        }
    }

    public String lastCode(String phone) {
        synchronized (state) {
            return state.lastCode(phone);
        }
    }

    private void handle(HttpExchange x) throws IOException {
        Map<String, String> q = form(x.getRequestURI().getRawQuery());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            q.putAll(form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        int status = 1;
        String info = "ok";
        JsonElement data = null;
        synchronized (state) {
            try {
                Req r = new Req(state, JsonParser.parseString(q.get("json")).getAsJsonObject(), q.get("access_token"));
                Act a = acts.get(r.str("act"));
                if (a == null) throw new Refusal("未知的操作: " + r.str("act"));
                data = a.run(r);
            } catch (RuntimeException e) {
                status = 0;
                info = e instanceof Refusal ? e.getMessage() : "服务器错误: " + e;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("info", info);
        out.add("data", status == 1 ? data : null);
        // GET callers (the update check through com.b.a) read the reply raw: the data's fields stand at the top level too.
        if ("GET".equals(x.getRequestMethod()) && data != null && data.isJsonObject()) for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) out.add(e.getKey(), e.getValue());
        byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }
}
