/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId wc0100, the
 * practice application (so far the home screen's question whether it was adopted, AS0020).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.SchoolServer.Call;

/**
 * wc0100: isStuAppliedReq.
 */
public class Wc0100 {

    private static final String PRG_ID = "wc0100";

    private final Store store;

    public Wc0100(SchoolServer server) {
        this.store = server.store();
        server.method(PRG_ID, "isStuAppliedReq", true, this::isStuAppliedReq);
    }

    /**
     * Whether the student's practice application of a period was adopted (Wc0020StuApplyReqDto:
     * adoptFlg of the latest application; no adoptFlg when there is none). Request: prcPeriodId,
     * stuId (the in-school id).
     */
    private JsonElement isStuAppliedReq(Call call) {
        String schId = Store.str(call.user, "schId");
        JsonObject latest = null;
        for (JsonObject req : store.where("prcReqs", "stuId", call.str("stuId"))) {
            if (schId.equals(Store.str(req, "schId"))
                    && call.str("prcPeriodId").equals(Store.str(req, "prcPeriodId"))
                    && (latest == null || Store.str(req, "createDt").compareTo(Store.str(latest, "createDt")) >= 0)) {
                latest = req;
            }
        }
        JsonObject dto = new JsonObject();
        if (latest != null) {
            dto.addProperty("adoptFlg", Store.str(latest, "adoptFlg"));
        }
        return dto;
    }
}
