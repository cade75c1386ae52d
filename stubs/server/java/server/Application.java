/*
 * Stand-in for the school's server (the real server is not rebuilt): the practice application
 * and the choosing or adding of its company (AS0070, AS0070ReqSz, AS0071, AS0071Common, AS0073,
 * AS0073A, AS0072ChooseEnterprise, AS0072AddEnterprise, AS0072AddCmpProperty), with its seed
 * data server/application.json. The province and city lists of AS0072AddProvinceCity are served
 * by Jobs (ws0030 getProvinceInfo, getCityInfo).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.SchoolServer.Call;

/**
 * ws0040: getReqInfo, setReqInfo, getCls1ToCls2, getChgReqListInfo, getCmpList, setPrcCmpInfo,
 * getCmpIndustry, getCmpKind, getCmpScale; wt0120: getTraBaseList.
 * <p>
 * Data: "prcReqs" (one application of a student per period, its files under "files"),
 * "prcCmpChgReqs" (company change requests of an application, read here), "companies" (the seed's
 * are shared by all schools; those added by a student carry its schId), "traBases", "industries"
 * (shared with Jobs), "mCodes" (codeId, subCd, subNm), "mSchCodes" (schId, codeId, subCd,
 * subNm), "workTradeCls1", "workTradeCls2".
 */
public class Application {

    private static final String WS0040 = "ws0040";
    private static final String WT0120 = "wt0120";

    /** Rows of one page of a list answer */
    private static final int PAGE_SIZE = 10;

    /** Keys of an application sent back as TSchExtPrcStuReq (string fields) */
    private static final String[] REQ_KEYS = {"schId", "stuId", "stuNm", "prcPeriodId", "schYearId", "termId",
            "cmpId", "cmpNm", "cmpAddr", "orgCd", "postCmpId", "postCmpName", "isPostCmpPeriod", "prcDept",
            "prcStation", "recruitWayCtg", "tradeCls1Id", "tradeCls1Nm", "tradeCls2Id", "tradeCls2Nm", "empNm",
            "empMobile", "empEmail", "empPosition", "empIdCard", "schePrcStartDate", "schePrcEndDate",
            "prcStartDate", "prcEndDate", "applyDt", "adoptFlg", "adoptDt", "disadoptReason", "createDt",
            "updateDt"};

    /** Request keys of setReqInfo stored as sent */
    private static final String[] REQ_SENT_KEYS = {"cmpId", "cmpNm", "orgCd", "recruitWayCtg", "tradeCls1Id",
            "tradeCls1Nm", "tradeCls2Id", "tradeCls2Nm", "prcDept", "prcStation", "empNm", "empMobile",
            "empEmail", "empPosition", "keepAddrFlg", "isPostCmpPeriod", "postCmpId", "cmpAddr", "empIdCard"};

    /** Request keys setReqInfo requires (the application form's required fields) */
    private static final String[] REQ_REQUIRED_KEYS = {"cmpId", "recruitWayCtg", "tradeCls1Id", "tradeCls2Id",
            "empNm", "empMobile", "prcSalary"};

    /** Keys of a company change request sent back as TSchExtPrcCmpChgReq */
    private static final String[] CHG_REQ_KEYS = {"schId", "stuId", "prcPeriodId", "cmpId", "cmpNm", "applyDt",
            "chgCtg", "chgReason", "adoptFlg", "adoptDt", "disadoptReason", "beforeCmpId", "beforeCmpNm"};

    private final Store store;

    public Application(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/application.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.method(WS0040, "getReqInfo", true, this::getReqInfo);
        server.method(WS0040, "setReqInfo", true, this::setReqInfo);
        server.method(WS0040, "getCls1ToCls2", true, this::getCls1ToCls2);
        server.method(WS0040, "getChgReqListInfo", true, this::getChgReqListInfo);
        server.method(WS0040, "getCmpList", true, this::getCmpList);
        server.method(WS0040, "setPrcCmpInfo", true, this::setPrcCmpInfo);
        server.method(WS0040, "getCmpIndustry", true, this::getCmpIndustry);
        server.method(WS0040, "getCmpKind", true, call -> store.mCodes("cmpKindCtg"));
        server.method(WS0040, "getCmpScale", true, call -> store.mCodes("cmpScaleCtg"));
        server.method(WT0120, "getTraBaseList", true, this::getTraBaseList);
    }

    /** The student's application of a period, or null. */
    private JsonObject application(JsonObject stu, String prcPeriodId) {
        for (JsonObject req : store.where("prcReqs", "stuId", Store.str(stu, "stuId"))) {
            if (Store.str(stu, "schId").equals(Store.str(req, "schId"))
                    && prcPeriodId.equals(Store.str(req, "prcPeriodId"))) {
                return req;
            }
        }
        return null;
    }

    /** The student's adopted application of a period (its company), or null. */
    static JsonObject adoptedReq(Store store, JsonObject stu, String prcPeriodId) {
        for (JsonObject req : store.where("prcReqs", "stuId", Store.str(stu, "stuId"))) {
            if (Store.str(stu, "schId").equals(Store.str(req, "schId"))
                    && prcPeriodId.equals(Store.str(req, "prcPeriodId")) && "1".equals(Store.str(req, "adoptFlg"))) {
                return req;
            }
        }
        return null;
    }

    /**
     * The student's application of a period with the lists its screens choose from
     * (Ws0040ReqPrcDetailDto): flg "1" and tSchExtPrcStuReqList, its files, recruitWayCtgNm and
     * newAdoptInfo when there is one (no list when not); the approved sign-in position of the
     * period (checkinPos, checkinPosNm, checkinPosFlg of SignIn's "signInAsigns") when there is
     * one; recruitList, tradeList, postCmpList and ws0040CmpDtoList always. Request: prcPeriodId.
     */
    private JsonElement getReqInfo(Call call) {
        JsonObject stu = call.student();
        String schId = Store.str(stu, "schId");
        call.period(stu, call.str("prcPeriodId"), "没有该实习阶段");
        JsonObject req = application(stu, call.str("prcPeriodId"));
        JsonObject dto = new JsonObject();
        dto.addProperty("flg", req == null ? "0" : "1");
        if (req != null) {
            JsonObject row = new JsonObject();
            for (String key : REQ_KEYS) {
                row.addProperty(key, Store.str(req, key));
            }
            if (req.has("prcSalary")) {
                row.addProperty("prcSalary", req.get("prcSalary").getAsInt());
            }
            JsonArray reqs = new JsonArray();
            reqs.add(row);
            dto.add("tSchExtPrcStuReqList", reqs);
            dto.add("tSchExtPrcStuReqFileList", reqFiles(req));
            dto.addProperty("recruitWayCtgNm", Store.codeNm(store.mSchCodes(schId, "recruitWayCtg"),
                    Store.str(req, "recruitWayCtg")));
            String adoptFlg = Store.str(req, "adoptFlg");
            if (!"0".equals(adoptFlg) && !"1".equals(adoptFlg)) {
                dto.addProperty("newAdoptInfo", "审核中");
            }
        }
        addCheckinPos(store, dto, stu, call.str("prcPeriodId"));
        addChoices(store, dto, schId);
        return dto;
    }

    /** Files of an application or a change request as TSchExtPrcStuReqFile (with its schId, stuId, cmpId, applyDt) */
    static JsonArray reqFiles(JsonObject req) {
        JsonArray files = new JsonArray();
        if (req.has("files")) {
            for (JsonElement e : req.getAsJsonArray("files")) {
                JsonObject file = e.getAsJsonObject().deepCopy();
                for (String key : new String[] {"schId", "stuId", "cmpId", "applyDt"}) {
                    file.addProperty(key, Store.str(req, key));
                }
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Adds the approved sign-in position of the student's period (checkinPos, checkinPosNm,
     * checkinPosFlg of SignIn's "signInAsigns") when there is one.
     */
    static void addCheckinPos(Store store, JsonObject dto, JsonObject stu, String prcPeriodId) {
        for (JsonObject asign : store.ofStudent("signInAsigns", stu, prcPeriodId)) {
            if ("2".equals(Store.str(asign, "checkinPosFlg"))) {
                for (String key : new String[] {"checkinPos", "checkinPosNm", "checkinPosFlg"}) {
                    dto.addProperty(key, Store.str(asign, key));
                }
            }
        }
    }

    /** Adds the lists an application form chooses from: recruitList, tradeList, postCmpList, ws0040CmpDtoList. */
    static void addChoices(Store store, JsonObject dto, String schId) {
        dto.add("recruitList", store.mSchCodes(schId, "recruitWayCtg"));
        dto.add("tradeList", tradeCls1(store));
        dto.add("postCmpList", store.mCodes("postCmpCtg"));
        JsonArray cmps = new JsonArray();
        for (JsonObject cmp : companies(store, schId)) {
            cmps.add(cmpDto(cmp));
        }
        dto.add("ws0040CmpDtoList", cmps);
    }

    /** The big trade classes (MWorkTradeCls1) */
    static JsonArray tradeCls1(Store store) {
        JsonArray trades = new JsonArray();
        for (JsonElement e : store.list("workTradeCls1")) {
            trades.add(e.getAsJsonObject().deepCopy());
        }
        return trades;
    }

    /**
     * Files (or, for an application not yet adopted, files again) the student's application of a
     * period; it is then in review. Request: prcPeriodId, apply_dt (yyyy-MM-dd), cmpId, cmpNm,
     * orgCd, recruitWayCtg, tradeCls1Id/Nm, tradeCls2Id/Nm, prcDept, prcStation, prcSalary, empNm,
     * empMobile, empEmail, empPosition, keepAddrFlg, (sziit) cmpAddr, prcStartDate, prcEndDate,
     * empIdCard, (sjzpc) isPostCmpPeriod, postCmpId, and fileList (JSON text of the uploaded
     * files' temporary paths).
     */
    private JsonElement setReqInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"), "没有该实习阶段");
        for (String key : REQ_REQUIRED_KEYS) {
            if (call.str(key).trim().isEmpty()) {
                throw SchoolServer.refuse("请完善申请信息的必填项");
            }
        }
        String schId = Store.str(stu, "schId");
        long salary = checkPractice(store, call, schId);
        String start = call.str("prcStartDate").replace("-", "");
        String end = call.str("prcEndDate").replace("-", "");
        JsonArray tempPaths = call.tempPaths();
        JsonObject req = application(stu, Store.str(period, "prcPeriodId"));
        if (req != null && "1".equals(Store.str(req, "adoptFlg"))) {
            throw SchoolServer.refuse("您的实习申请已通过，不能再次申请");
        }
        if (req == null) {
            req = new JsonObject();
            req.addProperty("schId", schId);
            req.addProperty("stuId", Store.str(stu, "stuId"));
            req.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
            req.addProperty("schYearId", Store.str(period, "schYearId"));
            req.addProperty("termId", Store.str(period, "termId"));
            req.addProperty("createDt", Store.now());
            store.list("prcReqs").add(req);
        }
        req.addProperty("stuNm", Store.str(stu, "name"));
        for (String key : REQ_SENT_KEYS) {
            req.addProperty(key, call.str(key));
        }
        req.addProperty("prcSalary", salary);
        req.addProperty("prcStartDate", start);
        req.addProperty("prcEndDate", end);
        req.addProperty("applyDt", call.str("apply_dt").replace("-", ""));
        req.addProperty("adoptFlg", "");
        req.remove("adoptDt");
        req.remove("disadoptReason");
        String now = Store.now();
        req.add("files", store.keep(tempPaths, "/upload/prcReq/" + schId + "/" + Store.str(stu, "stuId"), now));
        req.addProperty("updateDt", now);
        call.say("申请已提交");
        return new JsonObject();
    }

    /**
     * Checks the practice fields a form sends (cmpId one of the companies the student's school may
     * choose, prcSalary a number, prcEndDate not before prcStartDate) and answers prcSalary
     * rounded, or a refusal.
     */
    static long checkPractice(Store store, Call call, String schId) {
        JsonObject cmp = null;
        for (JsonObject o : companies(store, schId)) {
            if (call.str("cmpId").equals(Store.str(o, "cmpId"))) {
                cmp = o;
            }
        }
        if (cmp == null) {
            throw SchoolServer.refuse("该企业不存在，请重新选择");
        }
        long salary;
        try {
            salary = Math.round(Double.parseDouble(call.str("prcSalary")));
        } catch (NumberFormatException e) {
            throw SchoolServer.refuse("请输入正确的实习薪资");
        }
        String start = call.str("prcStartDate").replace("-", "");
        String end = call.str("prcEndDate").replace("-", "");
        if (!start.isEmpty() && !end.isEmpty() && start.compareTo(end) > 0) {
            throw SchoolServer.refuse("实习结束时间不能早于开始时间");
        }
        return salary;
    }

    /** Small trade classes (MWorkTradeCls2) of a big one. Request: tradeCls1Id. */
    private JsonElement getCls1ToCls2(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject cls2 : store.where("workTradeCls2", "wtCls1Id", call.str("tradeCls1Id"))) {
            list.add(cls2.deepCopy());
        }
        return list;
    }

    /**
     * One page of the company change requests of the student's application of a period
     * (List of TSchExtPrcCmpChgReq), oldest first. Request: prcPeriodId, current_page_no.
     */
    private JsonElement getChgReqListInfo(Call call) {
        JsonObject stu = call.student();
        String prcPeriodId = Store.str(call.period(stu, call.str("prcPeriodId"), "没有该实习阶段"), "prcPeriodId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject chg : store.where("prcCmpChgReqs", "stuId", Store.str(stu, "stuId"))) {
            if (Store.str(stu, "schId").equals(Store.str(chg, "schId"))
                    && prcPeriodId.equals(Store.str(chg, "prcPeriodId"))) {
                JsonObject row = new JsonObject();
                for (String key : CHG_REQ_KEYS) {
                    row.addProperty(key, Store.str(chg, key));
                }
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(a, "applyDt").compareTo(Store.str(b, "applyDt"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject row : page(rows, call.num("current_page_no", 1))) {
            list.add(row);
        }
        return list;
    }

    /**
     * One page of the companies the student may choose whose name holds cmpNm
     * (Ws0040CmpPagingDto: totalPageNo, Ws0040CmpDto, noData). Request: cmpNm, current_page_no.
     */
    private JsonElement getCmpList(Call call) {
        String cmpNm = call.str("cmpNm").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cmp : companies(store, Store.str(call.user, "schId"))) {
            if (Store.str(cmp, "cmpNm").contains(cmpNm)) {
                rows.add(cmpDto(cmp));
            }
        }
        return Wc0020.page(rows, call.num("current_page_no", 1), "Ws0040CmpDto", "暂无企业信息");
    }

    /**
     * One page of the training bases of the student's school whose name or company's name holds
     * cmpNm, each as its company (Ws0040CmpPagingDto: totalPageNo, detailDtoList, noData).
     * Request: cmpNm, current_page_no.
     */
    private JsonElement getTraBaseList(Call call) {
        String schId = Store.str(call.user, "schId");
        String cmpNm = call.str("cmpNm").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject base : store.where("traBases", "schId", schId)) {
            for (JsonObject cmp : companies(store, schId)) {
                if (Store.str(base, "cmpId").equals(Store.str(cmp, "cmpId"))
                        && (Store.str(base, "traBaseNm").contains(cmpNm) || Store.str(cmp, "cmpNm").contains(cmpNm))) {
                    JsonObject row = cmpDto(cmp);
                    row.addProperty("traBaseId", Store.str(base, "traBaseId"));
                    row.addProperty("traBaseNm", Store.str(base, "traBaseNm"));
                    rows.add(row);
                }
            }
        }
        return Wc0020.page(rows, call.num("current_page_no", 1), "detailDtoList", "暂无实训基地信息");
    }

    /**
     * Adds a company the list lacks for the student's school and answers it (MSchExtPrcCmp).
     * Request: cmpNm, orgCd, provinceId, province, cityId, city, cmpAddr, contactNm,
     * contactMobile, telephone, faxnumber, emails, note, cmpKindCtg, cmpScaleCtg, industryCtg.
     */
    private JsonElement setPrcCmpInfo(Call call) {
        String schId = Store.str(call.student(), "schId");
        String cmpNm = call.str("cmpNm").trim();
        if (cmpNm.isEmpty() || call.str("cityId").isEmpty() || call.str("contactMobile").isEmpty()) {
            throw SchoolServer.refuse("请完善信息");
        }
        for (JsonObject cmp : companies(store, schId)) {
            if (cmpNm.equals(Store.str(cmp, "cmpNm"))
                    || !call.str("orgCd").isEmpty() && call.str("orgCd").equals(Store.str(cmp, "orgCd"))) {
                throw SchoolServer.refuse("该企业已存在，请在企业列表中选择");
            }
        }
        String cmpId;
        int n = store.list("companies").size();
        do {
            cmpId = String.format("CMP%03d", ++n);
        } while (store.find("companies", "cmpId", cmpId) != null);
        JsonObject cmp = new JsonObject();
        cmp.addProperty("cmpId", cmpId);
        cmp.addProperty("schId", schId);
        cmp.addProperty("cmpNm", cmpNm);
        cmp.addProperty("orgCd", call.str("orgCd"));
        cmp.addProperty("provinceId", call.str("provinceId"));
        cmp.addProperty("provinceNm", call.str("province"));
        cmp.addProperty("cityId", call.str("cityId"));
        cmp.addProperty("cityNm", call.str("city"));
        cmp.addProperty("address", call.str("cmpAddr"));
        cmp.addProperty("contactPerson", call.str("contactNm"));
        cmp.addProperty("contactMobileNo", call.str("contactMobile"));
        cmp.addProperty("phoneNo", call.str("telephone"));
        cmp.addProperty("faxNo", call.str("faxnumber"));
        cmp.addProperty("EMail", call.str("emails"));
        cmp.addProperty("remarks", call.str("note"));
        cmp.addProperty("cmpKindCtg", call.str("cmpKindCtg"));
        cmp.addProperty("cmpScaleCtg", call.str("cmpScaleCtg"));
        cmp.addProperty("industryCtg", call.str("industryCtg"));
        cmp.addProperty("delFlg", "0");
        cmp.addProperty("createDt", Store.now());
        store.list("companies").add(cmp);

        JsonObject dto = new JsonObject();
        for (String key : new String[] {"cmpId", "schId", "orgCd", "cmpNm", "provinceId", "cityId", "industryCtg",
                "cmpScaleCtg", "cmpKindCtg", "remarks", "delFlg", "createDt"}) {
            dto.addProperty(key, Store.str(cmp, key));
        }
        dto.addProperty("province", Store.str(cmp, "provinceNm"));
        dto.addProperty("city", Store.str(cmp, "cityNm"));
        dto.addProperty("cmpAddr", Store.str(cmp, "address"));
        dto.addProperty("contactNm", Store.str(cmp, "contactPerson"));
        dto.addProperty("contactMobile", Store.str(cmp, "contactMobileNo"));
        dto.addProperty("cmpTel", Store.str(cmp, "phoneNo"));
        dto.addProperty("cmpFax", Store.str(cmp, "faxNo"));
        dto.addProperty("cmpEmail", Store.str(cmp, "EMail"));
        call.say("企业添加成功");
        return dto;
    }

    /** Industries (MCode: subCd, subNm). */
    private JsonElement getCmpIndustry(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("industries")) {
            JsonObject dto = new JsonObject();
            dto.addProperty("subCd", Store.str(e.getAsJsonObject(), "industryCtg"));
            dto.addProperty("subNm", Store.str(e.getAsJsonObject(), "industryNm"));
            list.add(dto);
        }
        return list;
    }

    /** Companies a student of a school may choose: the shared ones and the school's, not deleted. */
    static List<JsonObject> companies(Store store, String schId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("companies")) {
            JsonObject cmp = e.getAsJsonObject();
            if (!"1".equals(Store.str(cmp, "delFlg"))
                    && (Store.str(cmp, "schId").isEmpty() || schId.equals(Store.str(cmp, "schId")))) {
                found.add(cmp);
            }
        }
        return found;
    }

    /** A company as Ws0040CmpDto */
    static JsonObject cmpDto(JsonObject cmp) {
        JsonObject dto = new JsonObject();
        for (String key : new String[] {"cmpId", "cmpNm", "orgCd", "provinceId", "provinceNm", "cityId", "cityNm",
                "industryCtg", "address"}) {
            dto.addProperty(key, Store.str(cmp, key));
        }
        return dto;
    }

    /** The rows of one page */
    private static List<JsonObject> page(List<JsonObject> rows, int pageNo) {
        int from = Math.min(rows.size(), Math.max(0, (pageNo - 1) * PAGE_SIZE));
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }
}
