/*
 * Stand-in for a school's identity service (the single sign-on that the idsauthsdk classes,
 * IdsAuthActivity and IdsLogOutUtil, talk to; the real one is the school's own): a plain login
 * page and the code/token checks, served on the same server under /authserver/.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The sign-in service at {oauthUrl} = http(s)://host/authserver:
 * <ul>
 * <li>GET /authserver/mobile/auth?appId=: the login page (a form: user name and password).</li>
 * <li>POST /authserver/mobile/login (appId, username, password): checks the account against the
 * students of the app's school; on success redirects to /authserver/mobile/default.html?mobile_code=
 * (the page IdsAuthActivity waits for), else shows the form again with the error.</li>
 * <li>POST /authserver/mobile/getTokenByCode (appId, code, sign = Base64(MD5(appId + code +
 * appSecret))): {"token": ...} for a code it issued to that app, once.</li>
 * <li>POST /authserver/mobile/userProfile (appId, token): {"status": "success", "data": {"uid":
 * in-school id, "name": ..., "schId": ...}} (Wc0010SingleDto).</li>
 * <li>POST /authserver/mobile/logout (appId, token): ends the token.</li>
 * </ul>
 * Data (server/login.json, the login job's seed): idsApps (appId, appSecret, schId: the apps the
 * service knows and the school whose accounts sign in through it; the accounts are the school's
 * students), and a school "trade" whose student has not logged in yet (firstLoginFlg 1; the first
 * password is the last six digits of the in-school id).
 */
public class IdsAuth implements HttpHandler {

    static final String PREFIX = "/authserver/";

    private final Store store;

    /** Issued login code -> {appId, account} */
    private final Map<String, Object[]> codes = new HashMap<>();

    /** Issued token -> {appId, account} */
    private final Map<String, Object[]> tokens = new HashMap<>();

    public IdsAuth(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/login.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.service(PREFIX, this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length() - 1);
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(form(new String(SchoolServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        System.out.println("[SchoolServer] ids " + path);
        synchronized (store) {
            switch (path) {
                case "/mobile/auth":
                    page(exchange, 200, loginForm(params.get("appId"), ""));
                    return;
                case "/mobile/login":
                    login(exchange, params);
                    return;
                case "/mobile/default.html":
                    page(exchange, 200, "<html><body><p>登录成功</p></body></html>");
                    return;
                case "/mobile/getTokenByCode":
                    getTokenByCode(exchange, params);
                    return;
                case "/mobile/userProfile":
                    userProfile(exchange, params);
                    return;
                case "/mobile/logout":
                    tokens.remove(params.get("token"));
                    json(exchange, 200, status("success", "已退出"));
                    return;
                default:
                    page(exchange, 404, "<html><body><p>Not Found</p></body></html>");
            }
        }
    }

    /** Checks the form's account; a code for the app on success. */
    private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        String appId = params.get("appId");
        JsonObject app = store.find("idsApps", "appId", appId);
        if (app == null) {
            page(exchange, 200, loginForm(appId, "应用未注册"));
            return;
        }
        String username = params.containsKey("username") ? params.get("username").trim() : "";
        JsonObject account = store.find("students", Store.str(app, "schId"), "inSchId", username);
        if (account == null || !Store.str(account, "password").equals(params.get("password"))) {
            page(exchange, 200, loginForm(appId, "用户名或密码错误"));
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, new Object[] {appId, account});
        exchange.getResponseHeaders().set("Location", PREFIX + "mobile/default.html?mobile_code=" + code);
        exchange.sendResponseHeaders(302, -1);
    }

    /** A token for a code issued to the app, when the sign matches the app's secret. */
    private void getTokenByCode(HttpExchange exchange, Map<String, String> params) throws IOException {
        String appId = params.get("appId");
        String code = params.get("code");
        JsonObject app = store.find("idsApps", "appId", appId);
        Object[] issued = codes.get(code);
        if (app == null || issued == null || !appId.equals(issued[0])) {
            json(exchange, 400, status("fail", "code无效"));
            return;
        }
        if (!sign(appId + code + Store.str(app, "appSecret")).equals(params.get("sign"))) {
            json(exchange, 400, status("fail", "签名错误"));
            return;
        }
        codes.remove(code);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, issued);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        json(exchange, 200, answer);
    }

    /** The account of a token issued to the app. */
    private void userProfile(HttpExchange exchange, Map<String, String> params) throws IOException {
        Object[] issued = tokens.get(params.get("token"));
        if (issued == null || !issued[0].equals(params.get("appId"))) {
            json(exchange, 401, status("fail", "token无效"));
            return;
        }
        JsonObject account = (JsonObject) issued[1];
        JsonObject data = new JsonObject();
        data.addProperty("uid", Store.str(account, "inSchId"));
        data.addProperty("name", Store.str(account, "name"));
        data.addProperty("schId", Store.str(account, "schId"));
        JsonObject answer = status("success", null);
        answer.add("data", data);
        json(exchange, 200, answer);
    }

    private static String loginForm(String appId, String error) {
        return "<html><head><meta charset=\"utf-8\"><title>统一身份认证</title></head><body>"
                + "<p>" + escape(error) + "</p>"
                + "<form method=\"post\" action=\"login\">"
                + "<input type=\"hidden\" name=\"appId\" value=\"" + escape(appId) + "\">"
                + "<p>用户名 <input type=\"text\" name=\"username\"></p>"
                + "<p>密码 <input type=\"password\" name=\"password\"></p>"
                + "<p><input type=\"submit\" value=\"登录\"></p>"
                + "</form></body></html>";
    }

    /** Base64(MD5(text)), as the app signs a code */
    static String sign(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) {
            o.addProperty("message", message);
        }
        return o;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** Fields of a query string or a form body */
    static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static void page(HttpExchange exchange, int status, String html) throws IOException {
        send(exchange, status, "text/html; charset=UTF-8", html);
    }

    private static void json(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", body.toString());
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
