// Stand-in for the app's HTTP servers (www.flightdesk.example and www.airport-apps.example), used by the
// project's tests and by the README's start command. It is not part of the app.
// This file is the proxy port the JVM talks to. The app puts some typed text (the flight number) into URLs
// without encoding it, and the JVM's HTTP client then sends raw spaces and UTF-8 bytes in the request line
// ("GET http://h/p?flightnumber=DL 200 HTTP/1.1"), which com.sun.net.httpserver cuts at the first space or
// rejects. The relay percent-encodes such bytes in each request line and passes the connection on to the
// HttpServer unchanged otherwise.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class RequestLineRelay {
    private static final int MAX_HEAD = 64 * 1024;

    private final ServerSocket listener;
    private final int backendPort;

    RequestLineRelay(int port, int backendPort) throws IOException {
        this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.backendPort = backendPort;
    }

    int port() { return listener.getLocalPort(); }

    void start() {
        daemon("standin-relay", () -> {
            while (!listener.isClosed()) {
                try {
                    Socket client = listener.accept();
                    daemon("standin-relay-conn", () -> serve(client));
                } catch (IOException e) {
                    if (listener.isClosed()) return;
                }
            }
        });
    }

    static Thread daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void serve(Socket client) {
        Socket backend = null;
        try {
            backend = new Socket(InetAddress.getLoopbackAddress(), backendPort);
            client.setTcpNoDelay(true);
            backend.setTcpNoDelay(true);
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream toBackend = backend.getOutputStream();
            InputStream fromBackend = backend.getInputStream();
            OutputStream toClient = client.getOutputStream();
            // Answers go back untouched; when the server closes, so does the client side.
            Thread back = daemon("standin-relay-back", () -> {
                try {
                    fromBackend.transferTo(toClient);
                } catch (IOException ignored) {
                    // connection closed
                } finally {
                    close(client);
                }
            });
            while (true) {
                byte[] head = readHead(in);
                if (head == null) break;
                String text = new String(head, StandardCharsets.ISO_8859_1);
                int eol = text.indexOf('\n');
                String line = text.substring(0, eol).replaceAll("\r$", "");
                toBackend.write(fixRequestLine(line).getBytes(StandardCharsets.ISO_8859_1));
                toBackend.write(head, eol + 1, head.length - eol - 1);
                toBackend.flush();
                String headers = text.toLowerCase(Locale.ROOT);
                if (headers.contains("\ntransfer-encoding:")) {
                    in.transferTo(toBackend); // chunked bodies are not expected here: pass the rest through
                    break;
                }
                long length = contentLength(headers);
                for (long left = length; left > 0; ) {
                    byte[] buf = in.readNBytes((int) Math.min(left, 8192));
                    if (buf.length == 0) break;
                    toBackend.write(buf);
                    left -= buf.length;
                }
                toBackend.flush();
            }
            backend.shutdownOutput();
            back.join(30_000);
        } catch (IOException | InterruptedException ignored) {
            // the client or the server went away
        } finally {
            close(backend);
            close(client);
        }
    }

    private static void close(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Bytes up to and including the blank line that ends the head; null at end of stream. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b, newlines = 0;
        while ((b = in.read()) != -1) {
            if (out.size() == 0 && (b == '\r' || b == '\n')) continue; // stray line ends between requests
            out.write(b);
            if (b == '\n') {
                if (++newlines == 2) return out.toByteArray();
            } else if (b != '\r') {
                newlines = 0;
            }
            if (out.size() > MAX_HEAD) throw new IOException("request head too long");
        }
        return null;
    }

    private static long contentLength(String headers) {
        int i = headers.indexOf("\ncontent-length:");
        if (i < 0) return 0;
        int end = headers.indexOf('\n', i + 1);
        try {
            return Long.parseLong(headers.substring(i + 16, end < 0 ? headers.length() : end).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "METHOD target VERSION", where the target may hold spaces and raw bytes: percent-encode them. */
    static String fixRequestLine(String line) {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first || !line.substring(last + 1).startsWith("HTTP/")) return line + "\r\n";
        String target = line.substring(first + 1, last).trim();
        StringBuilder sb = new StringBuilder(line.substring(0, first + 1));
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i); // one char per byte (read as ISO-8859-1)
            boolean hexFollows = i + 2 < target.length() && isHex(target.charAt(i + 1)) && isHex(target.charAt(i + 2));
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}#".indexOf(c) >= 0 || (c == '%' && !hexFollows)) {
                sb.append('%').append(String.format("%02X", (int) c & 0xff));
            } else {
                sb.append(c);
            }
        }
        return sb.append(line.substring(last)).append("\r\n").toString();
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
}
