/*
 * Stand-in for the school's server (the real server is not rebuilt): the company change request
 * of an approved practice application (AS0072, AS0072SZXX, AS0074, AS0074A, AS0074ASZXX), with
 * its seed data server/changerequest.json. The change list (getChgReqListInfo), the trade classes
 * (getCls1ToCls2), the application (getReqInfo) and the company pickers are served by Application.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import server.SchoolServer.Call;

/**
 * ws0040: getChgReqInfo, setChgReqInfo.
 * <p>
 * Data: "prcCmpChgReqs" (change requests of a student's application: the keys of
 * TSchExtPrcCmpChgReq, adoptFlg "9" in review, "1" approved, "0" rejected; applyDt
 * yyyyMMddHHmmss; its files under "files"), "prcReqs" (the applications), "mCodes" (codeId
 * "chgCtg": the change types).
 */
public class ChangeRequest {

    private static final String WS0040 = "ws0040";

    /** Request keys of setChgReqInfo stored as sent */
    private static final String[] SENT_KEYS = {"cmpId", "cmpNm", "orgCd", "recruitWayCtg", "tradeCls1Id",
            "tradeCls1Nm", "tradeCls2Id", "tradeCls2Nm", "prcDept", "prcStation", "empNm", "empMobile", "empEmail",
            "empPosition", "chgReason", "chgCtg", "keepAddrFlg", "isPostCmpPeriod", "postCmpId", "cmpAddr",
            "empIdCard"};

    /** Request keys setChgReqInfo requires (the form's required fields) */
    private static final String[] REQUIRED_KEYS = {"chgCtg", "cmpId", "recruitWayCtg", "tradeCls1Id", "tradeCls2Id",
            "empNm", "empMobile", "chgReason", "prcSalary"};

    private final Store store;

    public ChangeRequest(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/changerequest.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.method(WS0040, "getChgReqInfo", true, this::getChgReqInfo);
        server.method(WS0040, "setChgReqInfo", true, this::setChgReqInfo);
    }

    /** The student's change request of a period filed last, or null. */
    private JsonObject latest(JsonObject stu, String prcPeriodId) {
        JsonObject last = null;
        for (JsonObject chg : store.ofStudent("prcCmpChgReqs", stu, prcPeriodId)) {
            if (last == null || Store.str(chg, "applyDt").compareTo(Store.str(last, "applyDt")) > 0) {
                last = chg;
            }
        }
        return last;
    }

    /**
     * What a change request form shows (Ws0040ReqPrcDetailDto): the lists it chooses from
     * (mCodeList, recruitList, tradeList, postCmpList, ws0040CmpDtoList), the company and planned
     * dates of the application (cmpNm, schePrcStartDate, schePrcEndDate as yyyy-MM-dd) and its
     * approved sign-in position (checkinPos, checkinPosNm, checkinPosFlg) if any. Request:
     * prcPeriodId (a new request), or applyDt and cmpId (one request: then also
     * tSchExtPrcCmpChgReq, its files, chgCtgNm, recruitWayCtgNm, keepAddrFlg and newAdoptInfo
     * while it is in review).
     */
    private JsonElement getChgReqInfo(Call call) {
        JsonObject stu = call.student();
        String schId = Store.str(stu, "schId");
        JsonObject dto = new JsonObject();
        String prcPeriodId;
        if (call.str("applyDt").isEmpty()) {
            prcPeriodId = Store.str(call.period(stu, call.str("prcPeriodId"), "没有该实习阶段"), "prcPeriodId");
        } else {
            JsonObject chg = null;
            for (JsonObject o : store.where("prcCmpChgReqs", "stuId", Store.str(stu, "stuId"))) {
                if (schId.equals(Store.str(o, "schId")) && call.str("applyDt").equals(Store.str(o, "applyDt"))
                        && (call.str("cmpId").isEmpty() || call.str("cmpId").equals(Store.str(o, "cmpId")))) {
                    chg = o;
                }
            }
            if (chg == null) {
                throw SchoolServer.refuse("该变更申请不存在");
            }
            prcPeriodId = Store.str(chg, "prcPeriodId");
            JsonObject row = chg.deepCopy();
            row.remove("files");
            dto.add("tSchExtPrcCmpChgReq", row);
            dto.add("tSchExtPrcStuReqFileList", Application.reqFiles(chg));
            dto.addProperty("chgCtgNm", Store.codeNm(store.mCodes("chgCtg"), Store.str(chg, "chgCtg")));
            dto.addProperty("recruitWayCtgNm", Store.codeNm(store.mSchCodes(schId, "recruitWayCtg"),
                    Store.str(chg, "recruitWayCtg")));
            dto.addProperty("keepAddrFlg", Store.str(chg, "keepAddrFlg"));
            String adoptFlg = Store.str(chg, "adoptFlg");
            if (!"0".equals(adoptFlg) && !"1".equals(adoptFlg)) {
                dto.addProperty("newAdoptInfo", "审核中");
            }
        }
        List<JsonObject> reqs = store.ofStudent("prcReqs", stu, prcPeriodId);
        if (!reqs.isEmpty()) {
            JsonObject req = reqs.get(0);
            dto.addProperty("cmpNm", Store.str(req, "cmpNm"));
            dto.addProperty("schePrcStartDate", dashed(Store.str(req, "prcStartDate")));
            dto.addProperty("schePrcEndDate", dashed(Store.str(req, "prcEndDate")));
        }
        Application.addCheckinPos(store, dto, stu, prcPeriodId);
        dto.add("mCodeList", store.mCodes("chgCtg"));
        Application.addChoices(store, dto, schId);
        return dto;
    }

    /**
     * Files a company change request of the student's approved application of a period; it is
     * then in review (adoptFlg "9"). A rejected last request is filed again in its place; while
     * the last one is in review no other may be filed. Request: prcPeriodId, the keys of
     * SENT_KEYS, prcSalary, (sziit) prcStartDate, prcEndDate, schePrcRealEndDate, and fileList
     * (JSON text of the uploaded files' temporary paths).
     */
    private JsonElement setChgReqInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"), "没有该实习阶段");
        String prcPeriodId = Store.str(period, "prcPeriodId");
        String schId = Store.str(stu, "schId");
        List<JsonObject> reqs = store.ofStudent("prcReqs", stu, prcPeriodId);
        if (reqs.isEmpty() || !"1".equals(Store.str(reqs.get(0), "adoptFlg"))) {
            throw SchoolServer.refuse("您的实习申请尚未通过，不能申请变更");
        }
        JsonObject req = reqs.get(0);
        for (String key : REQUIRED_KEYS) {
            if (call.str(key).trim().isEmpty()) {
                throw SchoolServer.refuse("请完善申请信息的必填项");
            }
        }
        long salary = Application.checkPractice(store, call, schId);
        String start = call.str("prcStartDate").replace("-", "");
        String end = call.str("prcEndDate").replace("-", "");
        JsonArray tempPaths = call.tempPaths();
        JsonObject chg = latest(stu, prcPeriodId);
        if (chg != null && "9".equals(Store.str(chg, "adoptFlg"))) {
            throw SchoolServer.refuse("您的变更申请正在审核中，不能再次申请");
        }
        String now = Store.now();
        if (chg == null || !"0".equals(Store.str(chg, "adoptFlg"))) {
            chg = new JsonObject();
            chg.addProperty("schId", schId);
            chg.addProperty("stuId", Store.str(stu, "stuId"));
            chg.addProperty("prcPeriodId", prcPeriodId);
            chg.addProperty("schYearId", Store.str(period, "schYearId"));
            chg.addProperty("termId", Store.str(period, "termId"));
            chg.addProperty("beforeCmpId", Store.str(req, "cmpId"));
            chg.addProperty("beforeCmpNm", Store.str(req, "cmpNm"));
            chg.addProperty("createDt", now);
            store.list("prcCmpChgReqs").add(chg);
        }
        chg.addProperty("stuNm", Store.str(stu, "name"));
        for (String key : SENT_KEYS) {
            chg.addProperty(key, call.str(key));
        }
        chg.addProperty("prcSalary", salary);
        chg.addProperty("prcStartDate", start);
        chg.addProperty("prcEndDate", end);
        chg.addProperty("schePrcStartDate", Store.str(req, "prcStartDate"));
        chg.addProperty("schePrcEndDate", Store.str(req, "prcEndDate"));
        chg.addProperty("schePrcRelEndDate", call.str("schePrcRealEndDate").replace("-", ""));
        chg.addProperty("applyDt", now);
        chg.addProperty("adoptFlg", "9");
        chg.remove("adoptDt");
        chg.remove("disadoptReason");
        chg.add("files", store.keep(tempPaths, "/upload/prcCmpChgReq/" + schId + "/" + Store.str(stu, "stuId"), now));
        chg.addProperty("updateDt", now);
        call.say("变更申请已提交");
        return new JsonObject();
    }

    /** yyyyMMdd as yyyy-MM-dd (other text as it is) */
    private static String dashed(String date) {
        return date.matches("\\d{8}") ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : date;
    }
}
