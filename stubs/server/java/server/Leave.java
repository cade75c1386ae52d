/*
 * Stand-in for the school's server (the real server is not rebuilt): the resignation request
 * (AS0120, AS0121) and the leave requests (AS0130, AS0131, AS0132), with their seed data
 * server/leave.json. The pictures of a leave request come through the upload servlet of
 * SchoolServer.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.SchoolServer.Call;

/**
 * ws0040: getQuitInfo, setQuitReqInfo; wc0120: initStuLeave, applyLeave, getLeaveList,
 * getLeaveDetail, revokeLeave.
 * <p>
 * Data: "quitReqs" (the resignation requests, TSchExtQuitReq; quitDt yyyyMMdd), "stuLeaves"
 * (the leave requests; beginYmd, endYmd yyyyMMdd; adoptFlg 9 in review, 1 approved, 0 refused,
 * 2 revoked; their pictures under "files"), "mCodes" codeId stuLeaveCtg (the kinds of leave),
 * "mSchCodes" codeId quitResonCtg (a school's reasons for resigning). Read: "prcReqs" (the adopted
 * application of a period gives the company), "companies", "signInAsigns" (schTeaId: the
 * student's teacher of a period), "teachers".
 */
public class Leave {

    private static final String WS0040 = "ws0040";
    private static final String WC0120 = "wc0120";

    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** Keys of a resignation request sent back as TSchExtQuitReq */
    private static final String[] QUIT_KEYS = {"quitReqId", "prcPeriodId", "schYearId", "termId", "schId", "stuId",
            "stuNm", "empNm", "empMobile", "empEmail", "cmpId", "cmpNm", "recruitWayCtg", "quitResonId",
            "quitResonDescription", "applyDt", "applyInSchId", "applyInSchNm", "adoptFlg", "adoptDt",
            "adoptInSchId", "adoptInSchNm", "disadoptReason", "newDataFlg", "delFlg", "createDt", "createrId",
            "updateDt", "updaterId"};

    /** Keys of a leave request sent back as they are kept */
    private static final String[] LEAVE_KEYS = {"stuId", "stuNm", "stuLeaveCtg", "leaReason", "wfNo", "adoptInSchId",
            "adoptInSchNm", "adoptFlg", "adoptDt", "updateDt", "prcPeriodId", "disadoptReason", "noSignFlg",
            "noWriteDailyRptFlg"};

    private final Store store;

    public Leave(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/leave.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.method(WS0040, "getQuitInfo", true, this::getQuitInfo);
        server.method(WS0040, "setQuitReqInfo", true, this::setQuitReqInfo);
        server.method(WC0120, "initStuLeave", true, call -> store.mCodes("stuLeaveCtg"));
        server.method(WC0120, "applyLeave", true, this::applyLeave);
        server.method(WC0120, "getLeaveList", true, this::getLeaveList);
        server.method(WC0120, "getLeaveDetail", true, this::getLeaveDetail);
        server.method(WC0120, "revokeLeave", true, this::revokeLeave);
    }

    // ---- resignation ----

    /**
     * The student's company of a period, its teacher, the reasons to choose from and the
     * student's latest resignation request (Ws0040QuitInfoDto). flg "1": a request may be filed
     * (there is a company and no request in review or approved); then tSchExtQuitReq is the
     * refused request or null. flg "0": no company (no cmpId, tSchExtQuitReq null), or the
     * request in review or approved. Request: prcPeriodId.
     */
    private JsonElement getQuitInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        String schId = Store.str(stu, "schId");
        JsonObject dto = new JsonObject();
        dto.add("mcodeList", store.mSchCodes(schId, "quitResonCtg"));
        JsonObject prc = Application.adoptedReq(store, stu, Store.str(period, "prcPeriodId"));
        if (prc == null) {
            dto.addProperty("flg", "0");
            dto.addProperty("noData", "暂无实习企业，不能提交辞职申请");
            dto.add("tSchExtQuitReq", JsonNull.INSTANCE);
            return dto;
        }
        JsonObject cmp = store.find("companies", "cmpId", Store.str(prc, "cmpId"));
        JsonObject tea = teacher(stu, period);
        dto.addProperty("schTeaId", Store.str(tea, "inSchId"));
        dto.addProperty("schTeaNm", Store.str(tea, "name"));
        dto.addProperty("schMobileNo", Store.str(tea, "mobileNo"));
        dto.addProperty("deptNm", Store.str(tea, "deptNm"));
        dto.addProperty("cmpId", Store.str(prc, "cmpId"));
        dto.addProperty("cmpNm", Store.str(prc, "cmpNm"));
        dto.addProperty("address", Store.str(cmp, "address"));
        // the company's mentor of the application; the company's contact when the application names none
        dto.addProperty("empNm", or(Store.str(prc, "empNm"), Store.str(cmp, "contactPerson")));
        dto.addProperty("empMobile", or(Store.str(prc, "empMobile"), Store.str(cmp, "contactMobileNo")));
        dto.addProperty("empEmail", or(Store.str(prc, "empEmail"), Store.str(cmp, "EMail")));
        dto.addProperty("recruitWayCtg", Store.str(prc, "recruitWayCtg"));
        dto.addProperty("recruitWay", Store.codeNm(store.mSchCodes(schId, "recruitWayCtg"),
                Store.str(prc, "recruitWayCtg")));
        JsonObject quit = latestQuit(stu, period);
        dto.addProperty("flg", quit == null || "0".equals(Store.str(quit, "adoptFlg")) ? "1" : "0");
        dto.add("tSchExtQuitReq", quit == null ? JsonNull.INSTANCE : quitDto(quit));
        return dto;
    }

    /**
     * Files a resignation request for the student's company of a period; it is then in review
     * (adoptFlg 9). Request: prcPeriodId, stuNm, cmpId, cmpNm, recruitWayCtg, empNm, empMobile,
     * empEmail, quitResonId, quit_reson_description, quit_dt (yyyy-MM-dd).
     */
    private JsonElement setQuitReqInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        JsonObject prc = Application.adoptedReq(store, stu, Store.str(period, "prcPeriodId"));
        if (prc == null) {
            throw SchoolServer.refuse("暂无实习企业，不能提交辞职申请");
        }
        if (!call.str("cmpId").equals(Store.str(prc, "cmpId"))) {
            throw SchoolServer.refuse("实习企业已变更，请重新打开辞职申请");
        }
        if (Store.codeNm(store.mSchCodes(Store.str(stu, "schId"), "quitResonCtg"), call.str("quitResonId")).isEmpty()) {
            throw SchoolServer.refuse("请选择离职原因");
        }
        if (call.str("quit_reson_description").trim().isEmpty()) {
            throw SchoolServer.refuse("请填写离职原因");
        }
        String quitDt = call.str("quit_dt").replace("-", "");
        if (!inTerm(period, quitDt)) {
            throw SchoolServer.refuse("离职日期须在实习期间内");
        }
        JsonObject last = latestQuit(stu, period);
        if (last != null && !"0".equals(Store.str(last, "adoptFlg"))) {
            throw SchoolServer.refuse("1".equals(Store.str(last, "adoptFlg")) ? "辞职申请已通过" : "辞职申请审核中，无法再次申请");
        }
        if (last != null) {
            last.addProperty("newDataFlg", "0");
        }
        String now = Store.now();
        JsonObject quit = new JsonObject();
        quit.addProperty("quitReqId", String.format("QR%06d", store.list("quitReqs").size() + 1));
        for (String key : new String[] {"prcPeriodId", "schYearId", "termId"}) {
            quit.addProperty(key, Store.str(period, key));
        }
        quit.addProperty("schId", Store.str(stu, "schId"));
        quit.addProperty("stuId", Store.str(stu, "stuId"));
        quit.addProperty("stuNm", Store.str(stu, "name"));
        for (String key : new String[] {"empNm", "empMobile", "empEmail", "cmpId", "cmpNm", "recruitWayCtg",
                "quitResonId"}) {
            quit.addProperty(key, call.str(key));
        }
        quit.addProperty("quitResonDescription", call.str("quit_reson_description").trim());
        quit.addProperty("quitDt", quitDt);
        quit.addProperty("applyDt", Store.today());
        quit.addProperty("applyInSchId", Store.str(stu, "inSchId"));
        quit.addProperty("applyInSchNm", Store.str(stu, "name"));
        quit.addProperty("adoptFlg", "9");
        quit.addProperty("newDataFlg", "1");
        quit.addProperty("delFlg", "0");
        quit.addProperty("createDt", now);
        quit.addProperty("createrId", Store.str(stu, "userId"));
        quit.addProperty("updateDt", now);
        quit.addProperty("updaterId", Store.str(stu, "userId"));
        store.list("quitReqs").add(quit);
        call.say("提交成功");
        return quitDto(quit);
    }

    /** The student's newest resignation request of a period, or null */
    private JsonObject latestQuit(JsonObject stu, JsonObject period) {
        JsonObject latest = null;
        for (JsonObject quit : store.where("quitReqs", "stuId", Store.str(stu, "stuId"))) {
            if (Store.str(stu, "schId").equals(Store.str(quit, "schId"))
                    && Store.str(period, "prcPeriodId").equals(Store.str(quit, "prcPeriodId"))
                    && (latest == null || Store.str(quit, "createDt").compareTo(Store.str(latest, "createDt")) >= 0)) {
                latest = quit;
            }
        }
        return latest;
    }

    /** A resignation request as TSchExtQuitReq, its quitDt shown as yyyy-MM-dd */
    private static JsonObject quitDto(JsonObject quit) {
        JsonObject dto = new JsonObject();
        for (String key : QUIT_KEYS) {
            dto.addProperty(key, Store.str(quit, key));
        }
        dto.addProperty("quitDt", showDate(Store.str(quit, "quitDt")));
        return dto;
    }

    // ---- leave ----

    /**
     * Files a leave request of the student; it is then in review (adoptFlg 9) and its pictures
     * move from the upload folder to the request. Request: leaveInfoJSON (Wc0120StuLeaveDto as
     * JSON text: prcPeriodId, stuLeaveCtg, beginYmd, endYmd (yyyyMMdd), leaReason, noSignFlg,
     * noWriteDailyRptFlg, fileDtoList of {fileNm, filePath: the uploaded file's temporary path}).
     */
    private JsonElement applyLeave(Call call) {
        JsonObject stu = call.student();
        JsonElement sent = call.req.get("leaveInfoJSON");
        if (sent == null || sent.isJsonNull()) {
            throw SchoolServer.refuse("没有请假信息");
        }
        JsonObject info = sent.isJsonObject() ? sent.getAsJsonObject() : JsonParser.parseString(sent.getAsString())
                .getAsJsonObject();
        JsonObject period = call.period(stu, Store.str(info, "prcPeriodId"));
        if (Store.codeNm(store.mCodes("stuLeaveCtg"), Store.str(info, "stuLeaveCtg")).isEmpty()) {
            throw SchoolServer.refuse("请假类型不能为空");
        }
        if (Store.str(info, "leaReason").trim().isEmpty()) {
            throw SchoolServer.refuse("请假事由不能为空");
        }
        String begin = Store.str(info, "beginYmd");
        String end = Store.str(info, "endYmd");
        if (!inTerm(period, begin) || !inTerm(period, end)) {
            throw SchoolServer.refuse("请假日期须在实习期间内");
        }
        if (begin.compareTo(end) > 0) {
            throw SchoolServer.refuse("开始日不能晚于结束日");
        }
        JsonArray given = info.has("fileDtoList") && info.get("fileDtoList").isJsonArray()
                ? info.getAsJsonArray("fileDtoList") : new JsonArray();
        for (JsonElement file : given) {
            if (store.file(Store.str(file.getAsJsonObject(), "filePath")) == null) {
                throw SchoolServer.refuse("附件不存在，请重新上传");
            }
        }
        int max = 0;
        for (JsonElement e : store.list("stuLeaves")) {
            max = Math.max(max, Integer.parseInt(Store.str(e.getAsJsonObject(), "wfNo").substring(2)));
        }
        String wfNo = String.format("LV%06d", max + 1);
        String schId = Store.str(stu, "schId");
        JsonArray files = new JsonArray();
        for (JsonElement e : given) {
            JsonObject file = e.getAsJsonObject();
            String temp = Store.str(file, "filePath");
            String ext = temp.lastIndexOf('.') > temp.lastIndexOf('/') ? temp.substring(temp.lastIndexOf('.')) : "";
            String path = "/upload/leave/" + schId + "/" + wfNo + "_" + (files.size() + 1) + ext;
            store.putFile(path, store.removeFile(temp));
            JsonObject kept = new JsonObject();
            kept.addProperty("fileNm", Store.str(file, "fileNm"));
            kept.addProperty("filePath", path);
            files.add(kept);
        }
        String now = Store.now();
        JsonObject leave = new JsonObject();
        leave.addProperty("wfNo", wfNo);
        leave.addProperty("schId", schId);
        leave.addProperty("stuId", Store.str(stu, "stuId"));
        leave.addProperty("stuNm", Store.str(stu, "name"));
        leave.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
        leave.addProperty("stuLeaveCtg", Store.str(info, "stuLeaveCtg"));
        leave.addProperty("beginYmd", begin);
        leave.addProperty("endYmd", end);
        leave.addProperty("leaReason", Store.str(info, "leaReason").trim());
        leave.addProperty("noSignFlg", "1".equals(Store.str(info, "noSignFlg")) ? "1" : "0");
        leave.addProperty("noWriteDailyRptFlg", "1".equals(Store.str(info, "noWriteDailyRptFlg")) ? "1" : "0");
        leave.addProperty("adoptFlg", "9");
        leave.add("files", files);
        leave.addProperty("delFlg", "0");
        leave.addProperty("createDt", now);
        leave.addProperty("createrId", Store.str(stu, "userId"));
        leave.addProperty("updateDt", now);
        store.list("stuLeaves").add(leave);
        call.say("提交成功");
        return leaveDto(stu, leave);
    }

    /**
     * One page of the student's leave requests of a period, newest first (Wc0120PageDto:
     * totalPageNo, detailDtoList of Wc0120StuLeaveDto, noData). Request: prcPeriodId,
     * current_page_no.
     */
    private JsonElement getLeaveList(Call call) {
        JsonObject stu = call.student();
        String prcPeriodId = Store.str(call.period(stu, call.str("prcPeriodId")), "prcPeriodId");
        List<JsonObject> leaves = new ArrayList<>();
        for (JsonObject leave : store.where("stuLeaves", "prcPeriodId", prcPeriodId)) {
            if (Store.owns(stu, leave)) {
                leaves.add(leave);
            }
        }
        Collections.sort(leaves, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = Store.str(b, "createDt").compareTo(Store.str(a, "createDt"));
                return byDate != 0 ? byDate : Store.str(b, "wfNo").compareTo(Store.str(a, "wfNo"));
            }
        });
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject leave : leaves) {
            rows.add(leaveDto(stu, leave));
        }
        return Wc0020.page(rows, call.num("current_page_no", 1), "暂无请假记录");
    }

    /** One of the student's leave requests with its pictures (Wc0120StuLeaveDto). Request: wfNo. */
    private JsonElement getLeaveDetail(Call call) {
        JsonObject stu = call.student();
        JsonObject leave = leave(stu, call.str("wfNo"));
        JsonObject dto = leaveDto(stu, leave);
        JsonArray files = new JsonArray();
        for (JsonElement e : leave.getAsJsonArray("files")) {
            JsonObject file = e.getAsJsonObject().deepCopy();
            file.addProperty("thumbFilePath", Store.str(file, "filePath"));
            files.add(file);
        }
        dto.add("fileDtoList", files);
        return dto;
    }

    /** Revokes one of the student's leave requests still in review (adoptFlg 2). Request: wfNo. */
    private JsonElement revokeLeave(Call call) {
        JsonObject stu = call.student();
        JsonObject leave = leave(stu, call.str("wfNo"));
        if (!"9".equals(Store.str(leave, "adoptFlg"))) {
            throw SchoolServer.refuse("该请假已处理，不能撤销");
        }
        leave.addProperty("adoptFlg", "2");
        leave.addProperty("updateDt", Store.now());
        call.say("撤销成功");
        return new JsonObject();
    }

    /** A leave request as Wc0120StuLeaveDto, its dates shown as yyyy-MM-dd (createDt yyyy-MM-dd HH:mm) */
    private JsonObject leaveDto(JsonObject stu, JsonObject leave) {
        JsonObject dto = new JsonObject();
        for (String key : LEAVE_KEYS) {
            dto.addProperty(key, Store.str(leave, key));
        }
        dto.addProperty("gender", Store.str(stu, "sexKind"));
        // a path relative to the server's root: the screens put "/" before it
        dto.addProperty("photoPathM", Store.str(stu, "photoPathM").replaceFirst("^/", ""));
        JsonObject tea = store.find("teachers", Store.str(leave, "schId"), "inSchId", Store.str(leave, "adoptInSchId"));
        if (!Store.str(tea, "photoPathM").isEmpty()) {
            dto.addProperty("teaPhotoPathM", Store.str(tea, "photoPathM"));
        }
        dto.addProperty("stuLeaveCtgNm", Store.codeNm(store.mCodes("stuLeaveCtg"), Store.str(leave, "stuLeaveCtg")));
        dto.addProperty("beginYmd", showDate(Store.str(leave, "beginYmd")));
        dto.addProperty("endYmd", showDate(Store.str(leave, "endYmd")));
        dto.addProperty("leaveDays", ChronoUnit.DAYS.between(day(Store.str(leave, "beginYmd")),
                day(Store.str(leave, "endYmd"))) + 1);
        String createDt = Store.str(leave, "createDt");
        dto.addProperty("createDt", createDt.length() >= 12
                ? showDate(createDt) + " " + createDt.substring(8, 10) + ":" + createDt.substring(10, 12)
                : showDate(createDt));
        return dto;
    }

    /** One of the student's leave requests */
    private JsonObject leave(JsonObject stu, String wfNo) {
        for (JsonObject leave : store.where("stuLeaves", "wfNo", wfNo)) {
            if (Store.owns(stu, leave)) {
                return leave;
            }
        }
        throw SchoolServer.refuse("该请假申请不存在");
    }

    // ---- helpers ----

    /** The student's teacher of a period (by the period's assignment), or null */
    private JsonObject teacher(JsonObject stu, JsonObject period) {
        for (JsonObject asign : store.where("signInAsigns", "stuId", Store.str(stu, "stuId"))) {
            if (Store.owns(stu, asign) && Store.str(period, "prcPeriodId").equals(Store.str(asign, "prcPeriodId"))) {
                return store.find("teachers", Store.str(stu, "schId"), "inSchId", Store.str(asign, "schTeaId"));
            }
        }
        return null;
    }

    /** A yyyyMMdd date within the period's term */
    private static boolean inTerm(JsonObject period, String ymd) {
        return ymd.matches("\\d{8}") && ymd.compareTo(Store.str(period, "termBeginDate")) >= 0
                && ymd.compareTo(Store.str(period, "termEndDate")) <= 0;
    }

    private static String or(String value, String otherwise) {
        return value.isEmpty() ? otherwise : value;
    }

    private static LocalDate day(String ymd) {
        return LocalDate.parse(ymd.substring(0, 8), YMD);
    }

    /** yyyyMMdd[...] shown as yyyy-MM-dd ("" stays "") */
    private static String showDate(String ymd) {
        return ymd.isEmpty() ? "" : day(ymd).toString();
    }
}
