/*
 * Stand-in for the CAS sign-in service of school sjzpc (its digital campus's own, which AC0010's
 * SjzRunable1/2/3 reach at https://cas.example): a plain stand-in of the three REST calls the app
 * makes, served on the same server under /v1/tickets and /p3/serviceValidate.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The CAS REST protocol as AC0010 calls it (form bodies):
 * <ul>
 * <li>POST /v1/tickets (username, password): checks the account against the students of school
 * sjzpc (in-school id in any case); 201 {"status": "success", "msg": ..., "TGT": ...} on success,
 * else 401.</li>
 * <li>POST /v1/tickets/{TGT} (service): a service ticket for that service, as plain text, for a
 * TGT it issued; else 404.</li>
 * <li>POST /p3/serviceValidate (service, ticket): once per ticket, the XML serviceResponse with
 * the account (attributes user_id: in-school id, user_user_type: 3 for a student), else its
 * authenticationFailure; the answer starts with a newline before the XML, which AC0010 skips.</li>
 * </ul>
 * The TGTs and service tickets it issues are kept in memory.
 */
public class Cas implements HttpHandler {

    static final String TICKETS = "/v1/tickets";
    static final String VALIDATE = "/p3/serviceValidate";

    /** The school whose students sign in through this CAS */
    private static final String SCH_ID = "sjzpc";

    /** user_user_type of a student */
    private static final String STUDENT = "3";

    private final Store store;

    /** Issued TGT -> account */
    private final Map<String, JsonObject> tgts = new HashMap<>();

    /** Issued service ticket -> {service, account} */
    private final Map<String, Object[]> tickets = new HashMap<>();

    public Cas(SchoolServer server) {
        this.store = server.store();
        server.service(TICKETS, this);
        server.service(VALIDATE, this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = IdsAuth.form(new String(SchoolServer.readAll(exchange.getRequestBody()),
                StandardCharsets.UTF_8));
        System.out.println("[SchoolServer] cas " + (path.startsWith(TICKETS + "/") ? TICKETS + "/{TGT}" : path));
        // Only POST is served, and parameters are read only from the form body. A GET of
        // /p3/serviceValidate with query parameters, which is how the CAS protocol defines that
        // call, gets 405 here. So does a DELETE of /v1/tickets/{TGT}, which the CAS REST protocol
        // uses to end a TGT.
        if (!"POST".equals(exchange.getRequestMethod())) {
            IdsAuth.send(exchange, 405, "text/plain", "Method Not Allowed");
            return;
        }
        synchronized (store) {
            if (path.equals(TICKETS)) {
                tgt(exchange, params);
            } else if (path.startsWith(TICKETS + "/")) {
                serviceTicket(exchange, path.substring(TICKETS.length() + 1), params);
            } else if (path.equals(VALIDATE)) {
                validate(exchange, params);
            } else {
                IdsAuth.send(exchange, 404, "text/plain", "Not Found");
            }
        }
    }

    /** A TGT for a student of the school with the right password. */
    private void tgt(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject account = account(params.getOrDefault("username", "").trim());
        if (account == null || !Store.str(account, "password").equals(params.get("password"))) {
            IdsAuth.send(exchange, 401, "application/json; charset=UTF-8", answer("fail", "用户名或密码错误", null));
            return;
        }
        String tgt = "TGT-" + UUID.randomUUID().toString().replace("-", "");
        tgts.put(tgt, account);
        IdsAuth.send(exchange, 201, "application/json; charset=UTF-8", answer("success", "登录成功", tgt));
    }

    /** A service ticket for the service, for a TGT it issued. */
    private void serviceTicket(HttpExchange exchange, String tgt, Map<String, String> params) throws IOException {
        JsonObject account = tgts.get(tgt);
        String service = params.get("service");
        if (account == null || service == null || service.isEmpty()) {
            IdsAuth.send(exchange, 404, "text/plain", "TGT不存在或已过期");
            return;
        }
        String ticket = "ST-" + UUID.randomUUID().toString().replace("-", "");
        // Issued TGTs and service tickets have no time limit here: a ticket stays valid until it
        // is validated once, and a TGT is never removed. The CAS protocol instead expects a server
        // to let an unvalidated service ticket expire within a few minutes.
        tickets.put(ticket, new Object[] {service, account});
        IdsAuth.send(exchange, 200, "text/plain; charset=UTF-8", ticket);
    }

    /** The account of a service ticket issued for the same service; the ticket is used up. */
    private void validate(HttpExchange exchange, Map<String, String> params) throws IOException {
        String ticket = params.getOrDefault("ticket", "");
        Object[] issued = tickets.remove(ticket);
        StringBuilder xml = new StringBuilder("\n<cas:serviceResponse xmlns:cas=\"http://www.yale.edu/tp/cas\">\n");
        if (issued == null || !issued[0].equals(params.get("service"))) {
            xml.append("<cas:authenticationFailure code=\"INVALID_TICKET\">票根").append(escape(ticket))
                    .append("不存在或已过期</cas:authenticationFailure>\n");
        } else {
            JsonObject account = (JsonObject) issued[1];
            String inSchId = escape(Store.str(account, "inSchId"));
            xml.append("<cas:authenticationSuccess>\n<cas:user>").append(inSchId).append("</cas:user>\n")
                    .append("<cas:attributes>\n<cas:user_id>").append(inSchId).append("</cas:user_id>\n")
                    .append("<cas:user_name>").append(escape(Store.str(account, "name"))).append("</cas:user_name>\n")
                    .append("<cas:user_user_type>").append(STUDENT).append("</cas:user_user_type>\n")
                    .append("</cas:attributes>\n</cas:authenticationSuccess>\n");
        }
        xml.append("</cas:serviceResponse>\n");
        IdsAuth.send(exchange, 200, "application/xml; charset=UTF-8", xml.toString());
    }

    /** A student of the school by in-school id (any case), or null */
    private JsonObject account(String username) {
        for (JsonObject stu : store.where("students", "schId", SCH_ID)) {
            if (!username.isEmpty() && username.equalsIgnoreCase(Store.str(stu, "inSchId"))) {
                return stu;
            }
        }
        return null;
    }

    /** SjzTicketDto: status, msg and (on success) TGT */
    private static String answer(String status, String msg, String tgt) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (tgt != null) {
            o.addProperty("TGT", tgt);
        }
        return o.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
