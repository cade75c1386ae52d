/*
 * Stand-in for the school's server (the real server is not rebuilt): the student's employment
 * report (AS0180, AS0180Add), assessment results (AS0190) and self-evaluation (AS0200), with its
 * seed data server/employment.json. The pickers AS0180Add opens are served by Application
 * (ws0040 getCls1ToCls2, getCmpList, getCmpKind, getCmpScale, getCmpIndustry) and Jobs (ws0030
 * getProvinceInfo, getCityInfo).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

import server.SchoolServer.Call;

/**
 * ws0060: getEmployInfo, getEmployIndexInfo, setEmployInfo; wc0040: getStuAssessResultList;
 * ws0040: getSelfEvalDetail, addSelfEval.
 * <p>
 * Data: "employInfos" (one employment report of a student: schId, stuId, the codes and ids the
 * app sends, files), "mSchCodes" codeId employSituation and salaryCtg (the report's codes; the
 * others are Application's "mCodes", "industries", "workTradeCls1/2" and Jobs' "provinces",
 * "cities"), "assessResults" (a student's results of a period: items with reviewCtg "2" school /
 * "1" company, the two remarks, files), "assessProports" (the school's and company's weights of
 * a period, in percent) and "selfEvals" (a student's self-evaluation of a period, the teacher's
 * evaluation teaEval, files).
 */
public class Employment {

    private static final String WS0060 = "ws0060";
    private static final String WC0040 = "wc0040";
    private static final String WS0040 = "ws0040";

    /** employSituation of a student with no employment: the company fields are not asked */
    private static final String NOT_EMPLOYED = "3";

    /** Request keys of setEmployInfo stored as sent (all but employSituation are required unless not employed) */
    private static final String[] EMPLOY_KEYS = {"cmpId", "cmpNm", "orgCd", "wtCls1Id", "wtCls2Id", "prcStation",
            "industryCtg", "cmpAddr", "provinceId", "cityId", "contactPerson", "contactMobileNo", "cmpScaleCtg",
            "cmpKindCtg", "salary", "isProFlg", "jobChangeFlg", "isRiskFlg"};

    private static final String[] EMPLOY_REQUIRED_KEYS = {"cmpId", "wtCls1Id", "wtCls2Id", "prcStation",
            "industryCtg", "cmpAddr", "provinceId", "cityId", "contactPerson", "contactMobileNo", "cmpScaleCtg",
            "cmpKindCtg"};

    private final Store store;

    public Employment(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/employment.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.method(WS0060, "getEmployInfo", true, this::getEmployInfo);
        server.method(WS0060, "getEmployIndexInfo", true, this::getEmployIndexInfo);
        server.method(WS0060, "setEmployInfo", true, this::setEmployInfo);
        server.method(WC0040, "getStuAssessResultList", true, this::getStuAssessResultList);
        server.method(WS0040, "getSelfEvalDetail", true, this::getSelfEvalDetail);
        server.method(WS0040, "addSelfEval", true, this::addSelfEval);
    }

    /** The record of a list that is the student's (schId, stuId) and of the period given (null: any), or null. */
    private JsonObject own(String list, JsonObject stu, String prcPeriodId) {
        for (JsonObject o : store.where(list, "stuId", Store.str(stu, "stuId"))) {
            if (Store.str(stu, "schId").equals(Store.str(o, "schId"))
                    && (prcPeriodId == null || prcPeriodId.equals(Store.str(o, "prcPeriodId")))) {
                return o;
            }
        }
        return null;
    }

    // ---- employment report ----

    /**
     * The student's employment report (Ws0180Dto): the student's class data and, when filed, the
     * report with the names of its codes (employSituation as its name) and its files.
     */
    private JsonElement getEmployInfo(Call call) {
        JsonObject stu = call.student();
        return detail(stu, own("employInfos", stu, null));
    }

    /**
     * What the report form chooses from (Ws0180InitDto): finishYear (the request's), employYear,
     * ws0060Dto (the report as getEmployInfo gives it, employSituation as its code), the
     * situations, the salaries, the big trade classes and cmpDto, the company of the student's
     * adopted practice application (empty when none). Request: employSituation, finishYear.
     */
    private JsonElement getEmployIndexInfo(Call call) {
        JsonObject stu = call.student();
        String schId = Store.str(stu, "schId");
        JsonObject info = own("employInfos", stu, null);
        JsonObject dto = new JsonObject();
        dto.addProperty("finishYear", call.str("finishYear").isEmpty() ? Store.str(stu, "finishYear")
                : call.str("finishYear"));
        dto.addProperty("employYear", info == null ? Store.today().substring(0, 4) : Store.str(info, "employYear"));
        JsonObject ws0060Dto = detail(stu, info);
        ws0060Dto.addProperty("employSituation", Store.str(info, "employSituation"));
        dto.add("ws0060Dto", ws0060Dto);
        dto.add("employSituationList", store.mSchCodes(schId, "employSituation"));
        dto.add("mCodeSalaryList", store.mSchCodes(schId, "salaryCtg"));
        dto.add("mWorkTradeCls1List", Application.tradeCls1(store));
        dto.add("cmpDto", practiceCompany(stu));
        return dto;
    }

    /**
     * Files (or files again) the student's employment report; the student then has submitted it
     * (isSubmitEmployFlg "1"). Only a student whose graduation tracking is open (graduTrackFlg
     * "1") may. Request: finishYear, employSituation and, unless not employed, the EMPLOY_KEYS and
     * fileList (JSON text of the uploaded files' temporary paths).
     */
    private JsonElement setEmployInfo(Call call) {
        JsonObject stu = call.student();
        String schId = Store.str(stu, "schId");
        if (!"1".equals(Store.str(stu, "graduTrackFlg"))) {
            throw SchoolServer.refuse("暂时无法填写就业上报");
        }
        String situation = call.str("employSituation");
        if (Store.codeNm(store.mSchCodes(schId, "employSituation"), situation).isEmpty()) {
            throw SchoolServer.refuse("请选择就业情况");
        }
        JsonArray tempPaths = new JsonArray();
        if (!NOT_EMPLOYED.equals(situation)) {
            for (String key : EMPLOY_REQUIRED_KEYS) {
                if (call.str(key).trim().isEmpty()) {
                    throw SchoolServer.refuse("请完善就业信息的必填项");
                }
            }
            if (store.find("companies", "cmpId", call.str("cmpId")) == null) {
                throw SchoolServer.refuse("该企业不存在，请重新选择");
            }
            tempPaths = call.tempPaths();
        }
        JsonObject info = own("employInfos", stu, null);
        if (info == null) {
            info = new JsonObject();
            info.addProperty("schId", schId);
            info.addProperty("stuId", Store.str(stu, "stuId"));
            info.addProperty("createDt", Store.now());
            store.list("employInfos").add(info);
        }
        info.addProperty("finishYear", call.str("finishYear"));
        info.addProperty("employYear", Store.today().substring(0, 4));
        info.addProperty("employSituation", situation);
        for (String key : EMPLOY_KEYS) {
            if (NOT_EMPLOYED.equals(situation)) {
                info.remove(key);
            } else {
                info.addProperty(key, call.str(key));
            }
        }
        info.add("files", store.keep(tempPaths, "/upload/employ/" + schId + "/" + Store.str(stu, "stuId"),
                Store.now()));
        info.addProperty("updateDt", Store.now());
        stu.addProperty("isSubmitEmployFlg", "1");
        call.say("提交成功");
        return new JsonObject();
    }

    /** A report as Ws0180Dto (null: none filed yet, the student's data only) */
    private JsonObject detail(JsonObject stu, JsonObject info) {
        String schId = Store.str(stu, "schId");
        JsonObject cls = store.find("classes", schId, "classId", Store.str(stu, "classId"));
        JsonObject major = store.find("majors", schId, "majorId", Store.str(cls, "majorId"));
        JsonObject dept = store.find("depts", schId, "deptId", Store.str(major, "deptId"));
        JsonObject dto = new JsonObject();
        dto.addProperty("stuId", Store.str(stu, "stuId"));
        dto.addProperty("name", Store.str(stu, "name"));
        dto.addProperty("mobileNo", Store.str(stu, "mobileNo"));
        dto.addProperty("classNm", Store.str(cls, "classNm"));
        dto.addProperty("majorNm", Store.str(major, "majorNm"));
        dto.addProperty("deptNm", Store.str(dept, "deptNm"));
        dto.addProperty("finishYear", Store.str(stu, "finishYear"));
        dto.addProperty("enterYear", Store.str(stu, "enterSchYear"));
        JsonArray files = new JsonArray();
        if (info != null) {
            dto.addProperty("employYear", Store.str(info, "employYear"));
            dto.addProperty("employSituation", Store.codeNm(store.mSchCodes(schId, "employSituation"),
                    Store.str(info, "employSituation")));
            for (String key : EMPLOY_KEYS) {
                dto.addProperty(key, Store.str(info, key));
            }
            dto.addProperty("wtCls1Nm", Store.str(store.find("workTradeCls1", "wtCls1Id", Store.str(info, "wtCls1Id")),
                    "wtCls1Nm"));
            dto.addProperty("wtCls2Nm", Store.str(store.find("workTradeCls2", "wtCls2Id", Store.str(info, "wtCls2Id")),
                    "wtCls2Nm"));
            dto.addProperty("industryCtgNm", Store.str(store.find("industries", "industryCtg",
                    Store.str(info, "industryCtg")), "industryNm"));
            dto.addProperty("provinceNm", Store.str(store.find("provinces", "provinceId", Store.str(info, "provinceId")),
                    "province"));
            dto.addProperty("cityNm", Store.str(store.find("cities", "cityId", Store.str(info, "cityId")), "city"));
            dto.addProperty("cmpKindCtgNm", Store.codeNm(store.mCodes("cmpKindCtg"), Store.str(info, "cmpKindCtg")));
            dto.addProperty("cmpScaleCtgNm", Store.codeNm(store.mCodes("cmpScaleCtg"), Store.str(info, "cmpScaleCtg")));
            dto.addProperty("salaryNm", Store.codeNm(store.mSchCodes(schId, "salaryCtg"), Store.str(info, "salary")));
            files = fileDtos(info);
        }
        dto.add("fileList", files);
        return dto;
    }

    /** The company of the student's latest adopted practice application as Ws0180CmpDto ({} when none) */
    private JsonObject practiceCompany(JsonObject stu) {
        JsonObject req = null;
        for (JsonObject o : store.where("prcReqs", "stuId", Store.str(stu, "stuId"))) {
            if (Store.str(stu, "schId").equals(Store.str(o, "schId")) && "1".equals(Store.str(o, "adoptFlg"))
                    && (req == null || Store.str(o, "adoptDt").compareTo(Store.str(req, "adoptDt")) > 0)) {
                req = o;
            }
        }
        JsonObject dto = new JsonObject();
        JsonObject cmp = req == null ? null : store.find("companies", "cmpId", Store.str(req, "cmpId"));
        if (cmp == null) {
            return dto;
        }
        for (String key : new String[] {"cmpId", "cmpNm", "orgCd", "provinceId", "provinceNm", "cityId", "cityNm",
                "cmpScaleCtg", "industryCtg", "cmpKindCtg", "contactPerson", "contactMobileNo"}) {
            dto.addProperty(key, Store.str(cmp, key));
        }
        dto.addProperty("cmpAddr", Store.str(cmp, "address"));
        dto.addProperty("cmpScaleCtgNm", Store.codeNm(store.mCodes("cmpScaleCtg"), Store.str(cmp, "cmpScaleCtg")));
        dto.addProperty("cmpKindCtgNm", Store.codeNm(store.mCodes("cmpKindCtg"), Store.str(cmp, "cmpKindCtg")));
        dto.addProperty("industryCtgNm", Store.str(store.find("industries", "industryCtg",
                Store.str(cmp, "industryCtg")), "industryNm"));
        for (String key : new String[] {"tradeCls1Id", "tradeCls2Id", "prcStation", "prcSalary"}) {
            dto.addProperty(key, Store.str(req, key));
        }
        return dto;
    }

    // ---- assessment results ----

    /**
     * The results of the signed-in student in a period (Ws0190Dto): the items, the remarks of
     * the school and the company, the files and the period with the weights of the school's and
     * the company's scores. Request: prcPeriodId, stuId (the student's inSchId).
     */
    private JsonElement getStuAssessResultList(Call call) {
        JsonObject stu = call.student();
        if (!call.str("stuId").equalsIgnoreCase(Store.str(stu, "inSchId"))) {
            throw SchoolServer.refuse("只能查看自己的实习成绩");
        }
        JsonObject period = call.period(stu, call.str("prcPeriodId"), "没有该实习阶段");
        JsonObject result = own("assessResults", stu, Store.str(period, "prcPeriodId"));
        JsonObject dto = new JsonObject();
        JsonObject prcPeriod = new JsonObject();
        for (String key : new String[] {"schId", "prcPeriodId", "prcPeriodCtg"}) {
            prcPeriod.addProperty(key, Store.str(period, key));
        }
        for (JsonObject o : store.where("assessProports", "prcPeriodId", Store.str(period, "prcPeriodId"))) {
            if (Store.str(period, "schId").equals(Store.str(o, "schId"))) {
                prcPeriod.add("schProport", o.get("schProport"));
                prcPeriod.add("cmpProport", o.get("cmpProport"));
            }
        }
        dto.add("mSchExtPrcPeriod", prcPeriod);
        dto.add("resultDDtoList", result == null ? new JsonArray() : result.getAsJsonArray("items").deepCopy());
        dto.addProperty("reviewerRemark", Store.str(result, "reviewerRemark"));
        dto.addProperty("reviewerCmpRemark", Store.str(result, "reviewerCmpRemark"));
        dto.add("resultFileList", result == null || !result.has("files") ? new JsonArray()
                : result.getAsJsonArray("files").deepCopy());
        return dto;
    }

    // ---- self-evaluation ----

    /**
     * The student's self-evaluation of a period (Ws0040SelfEvalInitDto): mSchStuSelfEval (only
     * schId, stuId, prcPeriodId when none yet) and its files. Request: prcPeriodId.
     */
    private JsonElement getSelfEvalDetail(Call call) {
        JsonObject stu = call.student();
        String prcPeriodId = Store.str(call.period(stu, call.str("prcPeriodId"), "没有该实习阶段"), "prcPeriodId");
        JsonObject eval = own("selfEvals", stu, prcPeriodId);
        JsonObject evalDto = new JsonObject();
        evalDto.addProperty("schId", Store.str(stu, "schId"));
        evalDto.addProperty("stuId", Store.str(stu, "stuId"));
        evalDto.addProperty("prcPeriodId", prcPeriodId);
        JsonArray files = new JsonArray();
        if (eval != null) {
            for (String key : new String[] {"stuEval", "teaEval", "createDt", "updateDt"}) {
                evalDto.addProperty(key, Store.str(eval, key));
            }
            files = fileDtos(eval);
        }
        JsonObject dto = new JsonObject();
        dto.add("mSchStuSelfEval", evalDto);
        dto.add("tSchStuSelfEvalFileList", files);
        return dto;
    }

    /**
     * Saves the student's self-evaluation of a period with the files sent, until the teacher has
     * evaluated it. Request: prcPeriodId, comment, fileList (JSON text of the uploaded files'
     * temporary paths).
     */
    private JsonElement addSelfEval(Call call) {
        JsonObject stu = call.student();
        String prcPeriodId = Store.str(call.period(stu, call.str("prcPeriodId"), "没有该实习阶段"), "prcPeriodId");
        if (call.str("comment").trim().isEmpty()) {
            throw SchoolServer.refuse("请输入评价内容");
        }
        JsonArray tempPaths = call.tempPaths();
        JsonObject eval = own("selfEvals", stu, prcPeriodId);
        if (eval != null && !Store.str(eval, "teaEval").isEmpty()) {
            throw SchoolServer.refuse("老师已评价，不能再修改");
        }
        if (eval == null) {
            eval = new JsonObject();
            eval.addProperty("schId", Store.str(stu, "schId"));
            eval.addProperty("stuId", Store.str(stu, "stuId"));
            eval.addProperty("prcPeriodId", prcPeriodId);
            eval.addProperty("createDt", Store.now());
            store.list("selfEvals").add(eval);
        }
        eval.addProperty("stuEval", call.str("comment").trim());
        eval.add("files", store.keep(tempPaths,
                "/upload/selfEval/" + Store.str(stu, "schId") + "/" + Store.str(stu, "stuId"), Store.now()));
        eval.addProperty("updateDt", Store.now());
        call.say("提交成功");
        return new JsonObject();
    }

    // ---- helpers ----

    /** The files of a record as TSchExtPrcStuReqFile (the stored file is the picture and its thumbnail) */
    private static JsonArray fileDtos(JsonObject record) {
        JsonArray files = new JsonArray();
        if (record.has("files")) {
            for (JsonElement e : record.getAsJsonArray("files")) {
                JsonObject file = e.getAsJsonObject().deepCopy();
                file.addProperty("savePath", Store.str(file, "filePath"));
                file.addProperty("thumbPath", Store.str(file, "filePath"));
                files.add(file);
            }
        }
        return files;
    }
}
