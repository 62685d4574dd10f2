/*
 * Serves generated data to the app over two loopback servers that share one daemon thread pool.
 * The HTTPS side strips ".php" from the last path segment and passes the script to Answers only
 * when its folder matches the script's group: common, guide, or sport for any other name. It
 * returns the answer as JSON, or 404 when the folder differs or Answers gives null. The HTTP side
 * serves the league and team text files, feed pages whose path matches FEED, and generated images.
 * Each request is logged before routing, with query and body fields merged (the body wins on
 * duplicate keys), and callers can read the log through requests and lastRequest.
 */
package stubserver;

// Stand-in for the app's own server (the PHP scripts over HTTPS, the .txt files, the team/league/flag/
// cycling images and the external game feed over HTTP), which can't be had here. Both servers bind
// 127.0.0.1 on free ports; the HTTPS key is the PKCS12 keystore named by javax.net.ssl.trustStore.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReplacementServer {

    /** One request as received: method, path (for the feed: the path of the absolute URI) and form fields. */
    public static final class Request {
        public final String method, path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }

        /** The script name without ".php" (e.g. "getTvGuideV4"), or the last path segment. */
        public String script() {
            String s = path.substring(path.lastIndexOf('/') + 1);
            return s.endsWith(".php") ? s.substring(0, s.length() - 4) : s;
        }

        public String param(String key) {
            return params.get(key);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    static final String COMMON = "/filmeImTV/", GUIDE = "/filmeImTV/mobile/", SPORT = "/filmeImTV/sport/mobile/";
    static final List<String> COMMON_SCRIPTS = List.of("getUserCountry", "contactUs", "reportError");
    static final List<String> GUIDE_SCRIPTS = List.of("getTvGuideTodayActiveV4", "getTvGuideAllStationsV4", "getTvGuideV4",
            "getTvGuideGroupedV4", "getTvGuideSingleStationV4", "getTvGuideSearchV4", "getFavGuidesV4", "addUserReminder");
    static final Pattern FEED = Pattern.compile("/en/x/feed/d_li_(.+)_en_1");

    private final StubData data = new StubData();
    private final Answers answers = new Answers(data);
    private final List<Request> log = Collections.synchronizedList(new ArrayList<>());
    private HttpsServer https;
    private HttpServer http;
    private ExecutorService pool;

    private ReplacementServer() {
    }

    /** Binds both servers on free ports of 127.0.0.1. */
    public static ReplacementServer start() throws IOException {
        return start(0, 0);
    }

    public static ReplacementServer start(int httpsPort, int httpPort) throws IOException {
        ReplacementServer s = new ReplacementServer();
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress local = InetAddress.getByName("127.0.0.1");
        s.https = HttpsServer.create(new InetSocketAddress(local, httpsPort), 50);
        s.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        s.https.createContext("/", ex -> s.handle(ex, true));
        s.https.setExecutor(s.pool);
        s.http = HttpServer.create(new InetSocketAddress(local, httpPort), 50);
        s.http.createContext("/", ex -> s.handle(ex, false));
        s.http.setExecutor(s.pool);
        s.https.start();
        s.http.start();
        return s;
    }

    private static SSLContext sslContext() throws IOException {
        String file = System.getProperty("javax.net.ssl.trustStore", "target/test-tls.p12");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(file)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("keystore " + file + ": " + e, e);
        }
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
        pool.shutdownNow();
    }

    /** Requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The newest request of a script ("getTvGuideV4") or path end, or null. */
    public Request lastRequest(String script) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).script().equals(script)) return all.get(i);
        return null;
    }

    public void clearRequests() {
        log.clear();
    }

    /** Base day of the generated data (the day the server started). */
    public String today() {
        return data.today.toString();
    }

    // ---------------------------------------------------------------- plumbing

    private void handle(HttpExchange ex, boolean secure) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = new LinkedHashMap<>();
            decode(ex.getRequestURI().getRawQuery(), form);
            decode(new String(body, StandardCharsets.UTF_8), form);
            log.add(new Request(ex.getRequestMethod(), path, form));
            long now = System.currentTimeMillis();
            if (secure) {
                String script = path.endsWith(".php") ? path.substring(path.lastIndexOf('/') + 1, path.length() - 4) : "";
                String base = path.substring(0, path.lastIndexOf('/') + 1);
                String wanted = COMMON_SCRIPTS.contains(script) ? COMMON : GUIDE_SCRIPTS.contains(script) ? GUIDE : SPORT;
                Object answer = base.equals(wanted) ? answers.answer(script, form) : null;
                if (answer == null) send(ex, 404, "text/plain", "no such script");
                else send(ex, 200, "text/html; charset=UTF-8", Answers.json(answer));
                return;
            }
            Matcher feed = FEED.matcher(path);
            if (path.equals("/other/sport_league.txt")) send(ex, 200, "text/plain", answers.leagueVersion());
            else if (path.equals("/other/sport_leaguesdata.txt")) send(ex, 200, "text/plain", answers.leaguesFile());
            else if (path.equals("/other/sport_teamdata.txt")) send(ex, 200, "text/plain", answers.teamsFile());
            else if (path.startsWith("/images/") && path.matches(".*\\.(png|jpg|jpeg|gif)")) send(ex, 200, "image/png", png(path.hashCode()));
            else if (feed.matches() && answers.feedPage(feed.group(1), now) != null)
                send(ex, 200, "text/html", answers.feedPage(feed.group(1), now));
            else send(ex, 404, "text/plain", "not found");
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 16x16 PNG of one colour (the colour follows the path). */
    static byte[] png(int seed) {
        int size = 16;
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int at = y * (1 + 3 * size) + 1 + 3 * x;
                raw[at] = (byte) (seed >> 16);
                raw[at + 1] = (byte) (seed >> 8);
                raw[at + 2] = (byte) seed;
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw);
        z.finish();
        byte[] buf = new byte[4096];
        int n = z.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Starts the server (optional args: https port, http port) and prints both ports. */
    public static void main(String[] args) throws Exception {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("httpsPort=" + s.httpsPort());
        System.out.println("httpPort=" + s.httpPort());
        System.out.println("phpMap=https://127.0.0.1:" + s.httpsPort() + "/filmeImTV/mobile");
        System.out.println("dropBoxPath=http://127.0.0.1:" + s.httpPort() + "/other");
        System.out.flush();
        Thread.currentThread().join();
    }
}
