// Stand-in for the app's HTTP servers (www.flightdesk.example and www.airport-apps.example), used by the
// project's tests and by the README's start command. It is not part of the app.
// This file starts the server, makes it the JVM's HTTP proxy and routes each request by host and path.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A small working stand-in for the app's HTTP servers. {@link #start()} runs it on a free local port and sets
 * the JVM's {@code http.proxyHost}/{@code http.proxyPort} to it, so the app's plain
 * {@code URL("http://www.flightdesk.example/...").readText()} calls reach it. The port is a small relay that
 * percent-encodes the raw spaces and bytes the JVM puts in request lines (see {@link RequestLineRelay}) in front of
 * a {@link HttpServer}, which answers by host and path. Answers are computed from the data files in
 * {@code /standin/*.json} on the classpath; the default time zone of the JVM does not matter.
 */
public final class StandInServer {
    private StandInServer() {}

    static final String FLIGHTDESK = "www.flightdesk.example";
    static final String APP_HOST = "www.airport-apps.example";

    /** The logging calls: answered with 200 and an empty body. */
    private static final Set<String> LOGS = Set.of("ltriproute", "ltriphotel", "ltripcar", "lclock", "lpacklist",
            "lnextflight", "lexplore", "lgetofferskiwi");

    private static HttpServer server;
    private static int port;
    private static volatile String minVersion = "1.0";
    private static volatile Clock clock = Clock.systemDefaultZone();
    private static final Map<String, Reply> forced = new ConcurrentHashMap<>();
    private static final Map<String, Long> delays = new ConcurrentHashMap<>();

    /** Starts the server once on a free port (later calls return the same port) and makes it the HTTP proxy. */
    public static synchronized int start() {
        return start(0);
    }

    /** As {@link #start()}, on the given port (0 = any free port) if the server is not running yet. */
    public static synchronized int start(int wantedPort) {
        if (server == null) {
            try {
                // Without TCP_NODELAY each answer waits for a delayed ACK (about 40 ms per request).
                if (System.getProperty("sun.net.httpserver.nodelay") == null) {
                    System.setProperty("sun.net.httpserver.nodelay", "true");
                }
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", StandInServer::handle);
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-http");
                    t.setDaemon(true);
                    return t;
                });
                s.setExecutor(pool);
                // HttpServer's dispatcher thread takes the daemon flag of the thread that starts it.
                RequestLineRelay.daemon("standin-start", s::start).join();
                RequestLineRelay r = new RequestLineRelay(wantedPort, s.getAddress().getPort());
                r.start();
                server = s;
                port = r.port();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start", e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while starting the stand-in server", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // https too (images on outside hosts): the tunnel is refused, so nothing leaves this machine.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        return port;
    }

    /** The minimum app version served at www.airport-apps.example/rpc/appv.txt ("1.0" by default; the app is 12.5). */
    public static void setMinVersion(String version) {
        minVersion = version == null || version.isBlank() ? "1.0" : version.trim();
    }

    /** The clock that "now" and "today" come from (system clock by default); for tests that need a fixed time. */
    public static void setClock(Clock c) {
        clock = c == null ? Clock.systemDefaultZone() : c;
    }

    static Clock clock() {
        return clock;
    }

    /** For tests: requests whose path holds {@code pathPart} get {@code status} and {@code body} instead of their answer. */
    public static void answer(String pathPart, int status, String body) {
        forced.put(pathPart.toLowerCase(Locale.ROOT), new Reply(status, "text/plain; charset=utf-8", body));
    }

    /** For tests: requests whose path holds {@code pathPart} are answered {@code millis} later. */
    public static void delay(String pathPart, long millis) {
        delays.put(pathPart.toLowerCase(Locale.ROOT), millis);
    }

    /** Ends what {@link #answer} and {@link #delay} set. */
    public static void reset() {
        forced.clear();
        delays.clear();
    }

    /** Runs the server until the process is stopped: {@code java standin.StandInServer [port]}. */
    public static void main(String[] args) throws InterruptedException {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server listening on 127.0.0.1:" + p + " (use it as the HTTP proxy)");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private record Reply(int status, String type, String body) {
        static Reply json(String body) { return new Reply(200, "application/json; charset=utf-8", body); }

        static Reply text(String body) { return new Reply(200, "text/plain; charset=utf-8", body); }

        static Reply notFound() { return new Reply(404, "text/plain; charset=utf-8", "not found"); }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = decode(uri.getRawPath() == null ? "" : uri.getRawPath(), false);
            String lower = path.toLowerCase(Locale.ROOT);
            for (Map.Entry<String, Long> d : delays.entrySet()) {
                if (lower.contains(d.getKey())) Thread.sleep(d.getValue());
            }
            Reply f = forced.entrySet().stream().filter(e -> lower.contains(e.getKey())).map(Map.Entry::getValue)
                    .findFirst().orElse(null);
            reply = f != null ? f : route(host, path, query(uri.getRawQuery()));
        } catch (RuntimeException | InterruptedException e) {
            reply = new Reply(500, "text/plain; charset=utf-8", "stand-in error: " + e);
        }
        byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    private static Reply route(String host, String path, Map<String, String> q) {
        String p = path.replaceAll("/{2,}", "/");
        String lower = p.toLowerCase(Locale.ROOT);
        if (host.equals(APP_HOST)) {
            return lower.equals("/rpc/appv.txt") ? Reply.text(minVersion) : Reply.notFound();
        }
        if (!host.equals(FLIGHTDESK)) return Reply.notFound();
        if (lower.startsWith("/ajax/nextflight/")) return Reply.json(Offers.nextFlights(p));
        if (lower.equals("/rpc/getairportfromcodes.php")) return Reply.json(Answers.airports(q));
        if (!lower.startsWith("/rpc/v2/") || !lower.endsWith(".php")) return Reply.notFound();
        String name = lower.substring("/rpc/v2/".length(), lower.length() - ".php".length());
        if (LOGS.contains(name)) return Reply.text("");
        switch (name) {
            case "getairport": return Reply.json(Answers.airport(q));
            case "timetable": return Reply.json(Answers.timetable(q));
            case "topdestinations": return Reply.json(Offers.topDestinations(q));
            case "getoffers": return Reply.json(Offers.offers(q));
            case "attractions": return Reply.json(Answers.attractions(q));
            case "searchairline": return Reply.json(Answers.airlines(q));
            case "getcities": return Reply.json(Answers.citiesForTrips(q));
            case "getv2cities": return Reply.json(Answers.citiesForClock(q));
            case "getcurrency": return Reply.json(Answers.currency(q));
            case "contacts": return Reply.json(Answers.contacts(q));
            case "flightschedulev3": return Reply.json(Answers.scheduleSearch(q));
            case "updateflightfromschedule": return Reply.json(Answers.flightUpdate(q));
            default: return Reply.notFound();
        }
    }

    /** name=value pairs; the last of a repeated name wins. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String name = decode(eq < 0 ? part : part.substring(0, eq), true);
            q.put(name, eq < 0 ? "" : decode(part.substring(eq + 1), true));
        }
        return q;
    }

    /**
     * Lenient percent-decoding: a bad escape stays as typed, '+' is a space in queries, bytes are read as UTF-8
     * (or ISO-8859-1 if they are not valid UTF-8).
     */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            if (c == '%' && hex(s, i + 1) >= 0 && hex(s, i + 2) >= 0) {
                bytes.write(hex(s, i + 1) * 16 + hex(s, i + 2));
                i += 3;
                continue;
            }
            if (c == '+' && plusIsSpace) {
                bytes.write(' ');
            } else {
                byte[] b = new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
            }
            i += Character.charCount(c);
        }
        byte[] b = bytes.toByteArray();
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return new String(b, StandardCharsets.ISO_8859_1);
        }
    }

    private static int hex(String s, int i) {
        return i < s.length() ? Character.digit(s.charAt(i), 16) : -1;
    }
}
