/*
 * Stand-in for the school's server (the real server is not rebuilt): a small HTTP server on
 * loopback that answers the app's web service calls, file uploads and file downloads from the
 * data it holds (server/seed.json plus what the app writes, kept in memory).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The school's server as the app sees it.
 * <ul>
 * <li>POST /{prgId}/{PrgId}.{method}.json with a JSON body (header XQ_TOKEN): answers
 * {"FT-XIAOQI_WS": 1 ok | 0 error | 3 login again, "FT-XIAOQI_MESSAGE": text,
 * "FT-XIAOQI_WS_DATA": data}.</li>
 * <li>POST /UploadServlet (multipart/form-data, as util.UploadUtil sends it, or the file as the
 * whole body): keeps the file and answers its temporary path as plain text ("/upload/tmp/...");
 * the app then sends that path with its data (e.g. tempFilePath of wc0020.updateUserInfo).</li>
 * <li>GET {path}: a stored file.</li>
 * <li>{prefix}...: a service of its own beside the web services (see service(); e.g. IdsAuth, a
 * school's sign-in service under /authserver/).</li>
 * </ul>
 * Usage: {@code SchoolServer s = new SchoolServer(); s.start(0); s.alsoListenTls(443); ... s.url(); ... s.stop();}
 */
public class SchoolServer {

    static final String KEY_RESULT = "FT-XIAOQI_WS";
    static final String KEY_MSG = "FT-XIAOQI_MESSAGE";
    static final String KEY_RESULT_DATA = "FT-XIAOQI_WS_DATA";
    static final String HEADER_TOKEN = "XQ_TOKEN";

    private static final Pattern WS_PATH = Pattern.compile("/([A-Za-z0-9]+)/([A-Za-z0-9]+)\\.([A-Za-z0-9_]+)\\.json");

    /** One web service method. */
    public interface Method {
        /** @return the data of the answer (null: none) */
        JsonElement answer(Call call);
    }

    /** One call: the request and who makes it. */
    public static final class Call {
        /** Request body */
        public final JsonObject req;
        /** Header XQ_TOKEN */
        public final String token;
        /** Account of the token (a record of "students" or "teachers"); null if none */
        public final JsonObject user;
        /** Message for the answer (toasted by the app) */
        String message;
        /** What the server holds */
        private final Store store;

        Call(JsonObject req, String token, JsonObject user, Store store) {
            this.req = req;
            this.token = token;
            this.user = user;
            this.store = store;
        }

        /** Request value as a string ("" when absent) */
        public String str(String key) {
            return Store.str(req, key);
        }

        /** Request value as a number (dflt when absent or not a number) */
        public int num(String key, int dflt) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** Request value sent as a JSON object or as its JSON text ({} when absent) */
        public JsonObject object(String key) {
            JsonElement e = req.get(key);
            if (e == null || e.isJsonNull()) {
                return new JsonObject();
            }
            return e.isJsonObject() ? e.getAsJsonObject() : JsonParser.parseString(e.getAsString()).getAsJsonObject();
        }

        /** Request value sent as a JSON array or as its JSON text ([] when absent) */
        public JsonArray array(String key) {
            JsonElement e = req.get(key);
            if (e == null || e.isJsonNull()) {
                return new JsonArray();
            }
            return e.isJsonArray() ? e.getAsJsonArray() : JsonParser.parseString(e.getAsString()).getAsJsonArray();
        }

        /** The temporary paths of fileList (JSON text or array; none when absent), each an upload, or a refusal. */
        public JsonArray tempPaths() {
            JsonArray paths = array("fileList");
            for (JsonElement path : paths) {
                if (store.file(path.getAsString()) == null) {
                    throw refuse("附件不存在，请重新上传");
                }
            }
            return paths;
        }

        /** The signed-in student (a teacher's token is refused). */
        public JsonObject student() {
            if (!store.list("students").contains(user)) {
                throw refuse("该功能仅限学生使用");
            }
            return user;
        }

        /** A practice period of the student's school that the student takes part in, or a refusal. */
        public JsonObject period(JsonObject stu, String prcPeriodId) {
            return period(stu, prcPeriodId, "暂无实习安排");
        }

        /** A practice period of the student's school that the student takes part in, or this refusal. */
        public JsonObject period(JsonObject stu, String prcPeriodId, String refusal) {
            JsonArray ids = stu.has("prcPeriodIds") ? stu.getAsJsonArray("prcPeriodIds") : new JsonArray();
            for (JsonElement id : ids) {
                if (id.getAsString().equals(prcPeriodId)) {
                    JsonObject period = store.find("prcPeriods", Store.str(stu, "schId"), "prcPeriodId", prcPeriodId);
                    if (period != null) {
                        return period;
                    }
                }
            }
            throw refuse(refusal);
        }

        /** Sets the message of an ok answer. */
        public void say(String message) {
            this.message = message;
        }
    }

    /** Ends a call with an error answer (FT-XIAOQI_WS 0, or 3 for "login again"). */
    public static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Error answer (FT-XIAOQI_WS 0) with a message */
    public static Refusal refuse(String message) {
        return new Refusal(0, message);
    }

    private static final class Entry {
        final boolean needsLogin;
        final Method method;

        Entry(boolean needsLogin, Method method) {
            this.needsLogin = needsLogin;
            this.method = method;
        }
    }

    /** The loopback address it listens on: -Dstandin.host (the hosts file maps the app's fixed names to it). */
    private static final InetAddress HOST = loopback(System.getProperty("standin.host", "127.0.0.1"));

    private static InetAddress loopback(String ip) {
        try {
            return InetAddress.getByName(ip);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Store store;
    /** prgId -> method name -> method */
    private final Map<String, Map<String, Entry>> methods = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    /** Services beside the web services (e.g. a school's sign-in service): path prefix -> handler */
    private final Map<String, HttpHandler> services = new HashMap<>();

    /** A server holding the seed data. */
    public SchoolServer() throws IOException {
        this(Store.fromSeed());
    }

    public SchoolServer(Store store) {
        this.store = store;
        new Wc0010(this);
        new Wc0020(this);
        new Wc0100(this);
        new Jobs(this);
        new Graduation(this);
        new SignIn(this);
        new Application(this);
        new Notices(this);
        new IdsAuth(this);
        new Cas(this);
        new Reports(this);
        new Questionnaires(this);
        new Profile(this);
        new MessageBoard(this);
        new Summary(this);
        new Salary(this);
        new Plans(this);
        new Leave(this);
        new Subsidy(this);
        new ChangeRequest(this);
        new Contacts(this);
        new Posts(this);
        new Employment(this);
        new Resume(this);
    }

    /** Registers a method of a prgId; needsLogin: the call must carry a known XQ_TOKEN. */
    public void method(String prgId, String name, boolean needsLogin, Method method) {
        Map<String, Entry> ofPrg = methods.get(prgId);
        if (ofPrg == null) {
            ofPrg = new HashMap<>();
            methods.put(prgId, ofPrg);
        }
        ofPrg.put(name, new Entry(needsLogin, method));
    }

    /** Serves the requests whose path starts with prefix by a handler of their own (it guards the store). */
    public void service(String prefix, HttpHandler handler) {
        services.put(prefix, handler);
    }

    public Store store() {
        return store;
    }

    /** Starts listening on HOST:port (0: a free port). */
    public void start(int port) throws IOException {
        listen(port);
    }

    /** Also listens on HOST:port (e.g. 80, for the names the app fixes without a port). */
    public void alsoListen(int port) throws IOException {
        listen(port);
    }

    /**
     * Also listens with TLS on HOST:port (443, for the sign-in hosts the app fixes as https), with
     * the key pair that the build makes in the keystore -Dstandin.keystore (password "standin").
     */
    public void alsoListenTls(int port) throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            char[] password = "standin".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(HOST, port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            listen(server);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void listen(int port) throws IOException {
        listen(HttpServer.create(new InetSocketAddress(HOST, port), 0));
    }

    private void listen(HttpServer server) {
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        servers.add(server);
    }

    /** Port of the first listener */
    public int getPort() {
        return servers.get(0).getAddress().getPort();
    }

    /** "http://HOST:PORT" */
    public String url() {
        return "http://" + address();
    }

    /** "HOST:PORT", the form of a school's appWsUrl */
    public String address() {
        return HOST.getHostAddress() + ":" + getPort();
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    /** The SMS code last sent to a mobile number (the stand-in sends no SMS), or null. */
    public String lastSmsCode(String mobileNo) {
        synchronized (store) {
            return store.lastSmsCode(mobileNo);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String verb = exchange.getRequestMethod();
        for (Map.Entry<String, HttpHandler> service : services.entrySet()) {
            if (path.startsWith(service.getKey())) {
                service.getValue().handle(exchange);
                return;
            }
        }
        Matcher ws = WS_PATH.matcher(path);
        if ("POST".equals(verb) && ws.matches()) {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject answer = call(ws.group(1), ws.group(3), body,
                    exchange.getRequestHeaders().getFirst(HEADER_TOKEN));
            System.out.println("[SchoolServer] " + ws.group(1) + "." + ws.group(3) + " -> "
                    + answer.get(KEY_RESULT));
            send(exchange, 200, "application/json; charset=UTF-8",
                    answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if ("POST".equals(verb) && "/UploadServlet".equals(path)) {
            upload(exchange);
        } else if ("GET".equals(verb)) {
            byte[] content;
            synchronized (store) {
                content = store.file(path);
            }
            if (content == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type == null ? "application/octet-stream" : type, content);
            }
        } else {
            send(exchange, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one web service call. */
    JsonObject call(String prgId, String name, String body, String token) {
        JsonObject answer = new JsonObject();
        Map<String, Entry> ofPrg = methods.get(prgId.toLowerCase());
        Entry entry = ofPrg == null ? null : ofPrg.get(name);
        if (entry == null) {
            answer.addProperty(KEY_RESULT, 0);
            answer.addProperty(KEY_MSG, "接口不存在：" + prgId + "." + name);
            return answer;
        }
        synchronized (store) {
            JsonObject user = store.account(token);
            if (entry.needsLogin && user == null) {
                answer.addProperty(KEY_RESULT, 3);
                answer.addProperty(KEY_MSG, "登录已失效，请重新登录");
                return answer;
            }
            JsonObject req;
            try {
                JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                req = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                answer.addProperty(KEY_RESULT, 0);
                answer.addProperty(KEY_MSG, "请求格式错误");
                return answer;
            }
            Call call = new Call(req, token, user, store);
            try {
                JsonElement data = entry.method.answer(call);
                answer.addProperty(KEY_RESULT, 1);
                if (call.message != null) {
                    answer.addProperty(KEY_MSG, call.message);
                }
                if (data != null) {
                    answer.add(KEY_RESULT_DATA, data);
                }
            } catch (Refusal r) {
                answer.addProperty(KEY_RESULT, r.code);
                if (r.getMessage() != null) {
                    answer.addProperty(KEY_MSG, r.getMessage());
                }
            }
        }
        return answer;
    }

    /** Keeps an uploaded file under /upload/tmp/ and answers its path (the body is the path). */
    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String fileNm = null;
        byte[] content = body;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
            if (boundary.startsWith("\"")) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            content = null;
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0 && content == null) {
                int headStart = at + delimiter.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, delimiter, headStart);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (m.find()) {
                    fileNm = m.group(1);
                    int from = headEnd + 4;
                    int to = next - 2;
                    content = new byte[Math.max(0, to - from)];
                    System.arraycopy(body, from, content, 0, content.length);
                }
                at = next;
            }
        } else {
            String disposition = exchange.getRequestHeaders().getFirst("Content-Disposition");
            if (disposition != null) {
                Matcher m = Pattern.compile("filename=\"?([^\";]*)").matcher(disposition);
                if (m.find()) {
                    fileNm = m.group(1);
                }
            }
        }
        if (content == null) {
            send(exchange, 400, "text/plain; charset=UTF-8", "No file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (fileNm == null || fileNm.isEmpty()) {
            fileNm = "upload.bin";
        }
        fileNm = fileNm.substring(Math.max(fileNm.lastIndexOf('/'), fileNm.lastIndexOf('\\')) + 1);
        String ext = fileNm.lastIndexOf('.') >= 0 ? fileNm.substring(fileNm.lastIndexOf('.')) : "";
        String tempFilePath = "/upload/tmp/" + UUID.randomUUID().toString().replace("-", "") + ext;
        synchronized (store) {
            store.putFile(tempFilePath, content);
        }
        System.out.println("[SchoolServer] upload " + fileNm + " -> " + tempFilePath);
        send(exchange, 200, "text/plain; charset=UTF-8", tempFilePath.getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
