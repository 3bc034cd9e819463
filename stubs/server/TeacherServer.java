// Replacement of the app's backend for this project (the real service can't be had): a small working HTTP
// server for both bases, /teacher/TeacherApi/... and /student/Home/..., with its state in memory (State.java),
// loaded from a data file. Stand-in for the SMS gateway: the login code is printed on the console.
// Uploaded and placed files are served under /files/<name>.
// Start: server.TeacherServer <port> <data-file> [<files-dir>]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TeacherServer {

    /** One request: parameters from the query string and the form or multipart body, uploaded files, session. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String session = "";
        String base;
        String cookie;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final State state;
    private final File files;

    private TeacherServer(int port, String dataFile, File files) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        this.files = files.getCanonicalFile();
        this.files.mkdirs();
        state = new State(dataFile, this.files);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static TeacherServer start(int port, String dataFile) throws IOException {
        return new TeacherServer(port, dataFile, Files.createTempDirectory("teacher-files").toFile());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The folder whose files are served under /files/. */
    public File getFilesDir() {
        return files;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The code last sent to that phone by the SMS stand-in, null if none. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.sms.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: server.TeacherServer <port> <data-file> [<files-dir>]");
            System.exit(2);
        }
        TeacherServer s = args.length > 2 ? new TeacherServer(Integer.parseInt(args[0]), args[1], new File(args[2]))
                : start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Teacher server on http://127.0.0.1:" + s.getPort() + "/ (files in " + s.files + ")");
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = URLDecoder.decode(x.getRequestURI().getRawPath(), "UTF-8");
            if (path.startsWith("/files/")) {
                File f = new File(files, path.substring(7)).getCanonicalFile();
                if (!f.isFile() || !f.getPath().startsWith(files.getPath() + File.separator)) {
                    send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String n = f.getName().toLowerCase();
                    send(x, 200, n.endsWith(".apk") ? "application/vnd.android.package-archive" : n.endsWith(".png") ? "image/png"
                            : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Req r = new Req();
            String host = x.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/files/";
            String cookies = x.getRequestHeaders().getFirst("Cookie");
            Matcher m = Pattern.compile("PBSESSID=([0-9a-f]+)").matcher(cookies == null ? "" : cookies);
            if (m.find()) r.session = m.group(1);
            form(x.getRequestURI().getRawQuery(), r);
            byte[] body = read(x.getRequestBody());
            String type = x.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                multipart(body, type, r);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), r);
            }
            JsonObject res;
            synchronized (state) {
                try {
                    res = state.handle(path.substring(1), r);
                } catch (State.Refuse e) {
                    res = new JsonObject();
                    res.addProperty("status", 0);
                    res.addProperty("message", e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = new JsonObject();
                    res.addProperty("status", 0);
                    res.addProperty("message", "请求参数错误");
                }
            }
            if (res == null) {
                send(x, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!res.has("msg")) res.addProperty("msg", res.get("message").getAsString());
            if (!res.has("nowTime")) res.addProperty("nowTime", String.valueOf(State.now()));
            if (!res.has("attachmentPath")) res.addProperty("attachmentPath", r.base);
            if (r.cookie != null) x.getResponseHeaders().add("Set-Cookie", r.cookie);
            send(x, 200, "application/json; charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Req r) throws UnsupportedEncodingException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            r.params.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: split at the boundary; parts with a filename are files, the others text parameters. */
    private static void multipart(byte[] body, String type, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        byte[] b = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = indexOf(body, b, 0), next; i >= 0; i = next) {
            int start = i + b.length + 2;
            next = indexOf(body, b, start);
            int head = indexOf(body, crlf2, start);
            if (next < 0 || head < 0 || head > next) return;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile(";\\s*filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (file.find()) {
                r.files.put(name.group(1), content);
                r.fileNames.put(name.group(1), file.group(1));
            } else {
                r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
