/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId ws0030, the student's
 * resume (AS0101) and its parts: basic info (AS0151), job intent (AS0152 with the job picker
 * AS0150), languages (AS0153), educations (AS0154) and work experiences (AS0155). The province and
 * city lists of their pickers are served by Jobs (ws0030 getProvinceInfo, getCityInfo).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.SchoolServer.Call;

/**
 * ws0030: initResumeInfo, setResumeInfo, setResumeHopeInfo, getCdidCtgList, setResumeLangInfo,
 * deleteResumeLangInfo, setResumeEduInfo, setResumeWorkInfo, deleteResumeWorkInfo, getJobList,
 * getTradeCls1List, getTradeCls2List.
 * <p>
 * Data (server/resume.json): "resumes" (one per student: the basic info as codes and ids, the job
 * intent under "hopeJobs" [{jobId}] and "hopePlaces" [{provinceId, cityId}]), "resumeEdus",
 * "resumeLangs", "resumeWorks" (each row with its resumeId and seqNo), "workJobs" (the jobs of
 * the job picker under the trade classes "workTradeCls1"/"workTradeCls2" of Application's seed)
 * and "mCodes" of the code lists getCdidCtgList answers; its type "4" (work nature) answers the
 * job types of Jobs ("jobTypes"). Names are looked up from the codes and ids when answering.
 */
public class Resume {

    private static final String PRG_ID = "ws0030";

    /** getCdidCtgList type -> codeId of "mCodes" (type "4" is "jobTypes") */
    private static final Map<String, String> CODE_IDS = new HashMap<>();

    static {
        CODE_IDS.put("1", "langCtg");
        CODE_IDS.put("2", "langLevelCtg");
        CODE_IDS.put("3", "workStartCtg");
        CODE_IDS.put("5", "hopeSalaryCtg");
        CODE_IDS.put("6", "jobWantedCtg");
        CODE_IDS.put("7", "degreesCtg");
    }

    /** Keys of the basic info that setResumeInfo requires */
    private static final String[] BASIC_REQUIRED_KEYS = {"name", "birthday", "mobileNo", "EMail", "domicileProvinceId",
            "domicileCityId", "hukouProvinceId", "hukouCityId", "jobWantedCtg", "jobNatureCtg", "workStartCtg",
            "hopeSalaryCtg"};

    /** Keys of the basic info stored as sent */
    private static final String[] BASIC_SENT_KEYS = {"name", "mobileNo", "domicileProvinceId", "domicileCityId",
            "hukouProvinceId", "hukouCityId", "jobWantedCtg", "jobNatureCtg", "workStartCtg", "hopeSalaryCtg",
            "evaluation", "keyWord", "openFlg", "showPrcFlg"};

    private final Store store;

    public Resume(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/resume.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.method(PRG_ID, "initResumeInfo", true, this::initResumeInfo);
        server.method(PRG_ID, "setResumeInfo", true, this::setResumeInfo);
        server.method(PRG_ID, "setResumeHopeInfo", true, this::setResumeHopeInfo);
        server.method(PRG_ID, "getCdidCtgList", true, call -> codeList(call.str("type")));
        server.method(PRG_ID, "setResumeLangInfo", true, this::setResumeLangInfo);
        server.method(PRG_ID, "deleteResumeLangInfo", true, this::deleteResumeLangInfo);
        server.method(PRG_ID, "setResumeEduInfo", true, this::setResumeEduInfo);
        server.method(PRG_ID, "setResumeWorkInfo", true, this::setResumeWorkInfo);
        server.method(PRG_ID, "deleteResumeWorkInfo", true, this::deleteResumeWorkInfo);
        server.method(PRG_ID, "getJobList", true, this::getJobList);
        server.method(PRG_ID, "getTradeCls1List", true, this::getTradeCls1List);
        server.method(PRG_ID, "getTradeCls2List", true, this::getTradeCls2List);
    }

    /** The student's resume, or null. */
    private JsonObject resumeOf(JsonObject stu) {
        for (JsonObject resume : store.where("resumes", "stuId", Store.str(stu, "stuId"))) {
            if (Store.str(stu, "schId").equals(Store.str(resume, "schId"))) {
                return resume;
            }
        }
        return null;
    }

    /** The student's resume, which a part is written to; resumeId, when sent, must be its id. */
    private JsonObject resume(Call call, String resumeId) {
        JsonObject resume = resumeOf(call.student());
        if (resume == null) {
            throw SchoolServer.refuse("请先填写基本信息");
        }
        if (!resumeId.isEmpty() && !resumeId.equals(Store.str(resume, "resumeId"))) {
            throw SchoolServer.refuse("简历不存在");
        }
        return resume;
    }

    /**
     * The student's resume (Ws0030ResumeInfoDto): resumeDto always (with an empty resumeId and
     * the student's own data while there is no resume), and tResumeEduList (newest first),
     * resumeLanguageDtoList, tResumeWorkList (newest first) when they hold rows.
     */
    private JsonElement initResumeInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject resume = resumeOf(stu);
        JsonObject dto = new JsonObject();
        dto.add("resumeDto", resumeDto(stu, resume));
        if (resume == null) {
            return dto;
        }
        String resumeId = Store.str(resume, "resumeId");
        JsonArray edus = new JsonArray();
        for (JsonObject edu : newestFirst(store.where("resumeEdus", "resumeId", resumeId))) {
            JsonObject row = new JsonObject();
            row.addProperty("resumeId", resumeId);
            row.addProperty("seqNo", edu.get("seqNo").getAsInt());
            for (String key : new String[] {"degreesCtg", "schNm", "fullTimeFlg", "abroadFlg", "majorNm", "majorDepict"}) {
                row.addProperty(key, Store.str(edu, key));
            }
            row.addProperty("subNm", codeNm("7", Store.str(edu, "degreesCtg")));
            row.addProperty("startYm", ym(Store.str(edu, "startYm")));
            row.addProperty("endYm", ym(Store.str(edu, "endYm")));
            edus.add(row);
        }
        addIfAny(dto, "tResumeEduList", edus);
        JsonArray langs = new JsonArray();
        for (JsonObject lang : bySeqNo(store.where("resumeLangs", "resumeId", resumeId))) {
            JsonObject row = new JsonObject();
            row.addProperty("resumeId", resumeId);
            row.addProperty("seqNo", String.valueOf(lang.get("seqNo").getAsInt()));
            row.addProperty("langCtg", Store.str(lang, "langCtg"));
            row.addProperty("lang", codeNm("1", Store.str(lang, "langCtg")));
            for (String key : new String[] {"mstDegree", "rwAbility", "lsAbility"}) {
                row.addProperty(key + "Ctg", Store.str(lang, key + "Ctg"));
                row.addProperty(key, codeNm("2", Store.str(lang, key + "Ctg")));
            }
            langs.add(row);
        }
        addIfAny(dto, "resumeLanguageDtoList", langs);
        JsonArray works = new JsonArray();
        for (JsonObject work : newestFirst(store.where("resumeWorks", "resumeId", resumeId))) {
            JsonObject row = new JsonObject();
            row.addProperty("resumeId", resumeId);
            row.addProperty("seqNo", work.get("seqNo").getAsInt());
            for (String key : new String[] {"workCmpNm", "jobNm", "workDepict", "delFlg", "createDt", "updateDt"}) {
                row.addProperty(key, Store.str(work, key));
            }
            row.addProperty("startYm", ym(Store.str(work, "startYm")));
            row.addProperty("endYm", ym(Store.str(work, "endYm")));
            works.add(row);
        }
        addIfAny(dto, "tResumeWorkList", works);
        return dto;
    }

    /** The basic info and job intent of a resume (Ws0030ResumeDto); the student's data when none. */
    private JsonObject resumeDto(JsonObject stu, JsonObject resume) {
        JsonObject src = resume != null ? resume : stu;
        JsonObject dto = new JsonObject();
        dto.addProperty("resumeId", Store.str(resume, "resumeId"));
        dto.addProperty("name", Store.str(src, "name"));
        dto.addProperty("gender", store.codeNm("sexKind", Store.str(stu, "sexKind")));
        dto.addProperty("birthday", ym(Store.str(resume, "birthday")));
        dto.addProperty("mobileNo", Store.str(src, "mobileNo"));
        dto.addProperty("eMail", Store.str(src, "eMail"));
        dto.addProperty("EMail", Store.str(src, "eMail"));
        dto.addProperty("photoPathS", Store.str(stu, "photoPathS"));
        JsonObject cls = store.find("classes", Store.str(stu, "schId"), "classId", Store.str(stu, "classId"));
        JsonObject major = store.find("majors", Store.str(stu, "schId"), "majorId", Store.str(cls, "majorId"));
        dto.addProperty("majorNm", Store.str(major, "majorNm"));
        dto.addProperty("deptNm", Store.str(store.find("depts", Store.str(stu, "schId"), "deptId",
                Store.str(major, "deptId")), "deptNm"));
        if (resume == null) {
            return dto;
        }
        for (String key : new String[] {"phoneNo", "domicileProvinceId", "domicileCityId", "hukouProvinceId",
                "hukouCityId", "jobWantedCtg", "jobNatureCtg", "workStartCtg", "hopeSalaryCtg", "evaluation", "keyWord",
                "openFlg", "showPrcFlg"}) {
            dto.addProperty(key, Store.str(resume, key));
        }
        dto.addProperty("domicileProvinceNm", provinceNm(Store.str(resume, "domicileProvinceId")));
        dto.addProperty("domicileCityNm", cityNm(Store.str(resume, "domicileCityId")));
        dto.addProperty("hukouProvinceNm", provinceNm(Store.str(resume, "hukouProvinceId")));
        dto.addProperty("hukouCityNm", cityNm(Store.str(resume, "hukouCityId")));
        dto.addProperty("jobWanted", codeNm("6", Store.str(resume, "jobWantedCtg")));
        dto.addProperty("jobNature", codeNm("4", Store.str(resume, "jobNatureCtg")));
        dto.addProperty("workStart", codeNm("3", Store.str(resume, "workStartCtg")));
        dto.addProperty("hopeSalary", codeNm("5", Store.str(resume, "hopeSalaryCtg")));
        String resumeId = Store.str(resume, "resumeId");
        JsonArray jobs = new JsonArray();
        for (JsonElement e : resume.getAsJsonArray("hopeJobs")) {
            JsonObject job = workJob(Store.str(e.getAsJsonObject(), "jobId"));
            job.addProperty("resumeId", resumeId);
            jobs.add(job);
        }
        addIfAny(dto, "JobHopeList", jobs);
        JsonArray places = new JsonArray();
        for (JsonElement e : resume.getAsJsonArray("hopePlaces")) {
            JsonObject place = new JsonObject();
            place.addProperty("resumeId", resumeId);
            place.addProperty("provinceId", Store.str(e.getAsJsonObject(), "provinceId"));
            place.addProperty("provinceNm", provinceNm(Store.str(e.getAsJsonObject(), "provinceId")));
            place.addProperty("cityId", Store.str(e.getAsJsonObject(), "cityId"));
            place.addProperty("cityNm", cityNm(Store.str(e.getAsJsonObject(), "cityId")));
            places.add(place);
        }
        addIfAny(dto, "placeHopeList", places);
        return dto;
    }

    /**
     * Saves the basic info, making the student's resume when there is none. Request:
     * resumeLibDto (Ws0030ResumeDto as JSON text: resumeId, the ids and codes of the places and
     * choices, birthday yyyyMM, EMail, ...). The names of places and codes are looked up.
     */
    private JsonElement setResumeInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject info = call.object("resumeLibDto");
        for (String key : BASIC_REQUIRED_KEYS) {
            if (Store.str(info, key).trim().isEmpty()) {
                throw SchoolServer.refuse("请完善基本信息");
            }
        }
        JsonObject resume = resumeOf(stu);
        if (resume == null) {
            String resumeId;
            int n = store.list("resumes").size();
            do {
                resumeId = String.format("R%04d", ++n);
            } while (store.find("resumes", "resumeId", resumeId) != null);
            resume = new JsonObject();
            resume.addProperty("schId", Store.str(stu, "schId"));
            resume.addProperty("stuId", Store.str(stu, "stuId"));
            resume.addProperty("resumeId", resumeId);
            resume.add("hopeJobs", new JsonArray());
            resume.add("hopePlaces", new JsonArray());
            resume.addProperty("createDt", Store.now());
            store.list("resumes").add(resume);
        } else if (!Store.str(info, "resumeId").isEmpty()
                && !Store.str(info, "resumeId").equals(Store.str(resume, "resumeId"))) {
            throw SchoolServer.refuse("简历不存在");
        }
        for (String key : BASIC_SENT_KEYS) {
            resume.addProperty(key, Store.str(info, key));
        }
        resume.addProperty("birthday", Store.str(info, "birthday").replace("-", ""));
        resume.addProperty("eMail", Store.str(info, "EMail"));
        resume.addProperty("updateDt", Store.now());
        call.say("保存成功");
        return null;
    }

    /**
     * Saves the job intent: the jobs wanted and up to three places. Request: resumeId, hopeInfoDto
     * (Ws0030ResumeDto as JSON text with JobHopeList [{jobId, ...}] and placeHopeList
     * [{provinceId, cityId, ...}]).
     */
    private JsonElement setResumeHopeInfo(Call call) {
        JsonObject resume = resume(call, call.str("resumeId"));
        JsonObject info = call.object("hopeInfoDto");
        JsonArray jobs = new JsonArray();
        if (info.has("JobHopeList")) {
            for (JsonElement e : info.getAsJsonArray("JobHopeList")) {
                String jobId = Store.str(e.getAsJsonObject(), "jobId");
                if (store.find("workJobs", "jobId", jobId) == null) {
                    throw SchoolServer.refuse("期望职位不存在，请重新选择");
                }
                JsonObject job = new JsonObject();
                job.addProperty("jobId", jobId);
                jobs.add(job);
            }
        }
        JsonArray places = new JsonArray();
        if (info.has("placeHopeList")) {
            for (JsonElement e : info.getAsJsonArray("placeHopeList")) {
                JsonObject city = store.find("cities", "cityId", Store.str(e.getAsJsonObject(), "cityId"));
                if (city == null) {
                    throw SchoolServer.refuse("请选择目标地点");
                }
                JsonObject place = new JsonObject();
                place.addProperty("provinceId", Store.str(city, "provinceId"));
                place.addProperty("cityId", Store.str(city, "cityId"));
                places.add(place);
            }
        }
        if (jobs.size() == 0 || places.size() == 0) {
            throw SchoolServer.refuse("请选择期望职位和目标地点");
        }
        resume.add("hopeJobs", jobs);
        resume.add("hopePlaces", places);
        resume.addProperty("updateDt", Store.now());
        call.say("保存成功");
        return null;
    }

    /** The codes of a code list (MCode: subCd, subNm). Request: type ("1" to "7"). */
    private JsonArray codeList(String type) {
        JsonArray list = new JsonArray();
        for (JsonObject code : codes(type)) {
            JsonObject dto = new JsonObject();
            dto.addProperty("subCd", Store.str(code, "subCd"));
            dto.addProperty("subNm", Store.str(code, "subNm"));
            list.add(dto);
        }
        return list;
    }

    private List<JsonObject> codes(String type) {
        if ("4".equals(type)) {
            List<JsonObject> jobTypes = new ArrayList<>();
            for (JsonElement e : store.list("jobTypes")) {
                jobTypes.add(e.getAsJsonObject());
            }
            return jobTypes;
        }
        return store.where("mCodes", "codeId", CODE_IDS.get(type));
    }

    /** Name of a code of a code list, or "" */
    private String codeNm(String type, String subCd) {
        for (JsonObject code : codes(type)) {
            if (subCd.equals(Store.str(code, "subCd"))) {
                return Store.str(code, "subNm");
            }
        }
        return "";
    }

    /**
     * Adds a language (no seqNo) or changes one. Request: langInfoDto (Ws0030ResumeLanguageDto as
     * JSON text: resumeId, seqNo, langCtg, mstDegreeCtg, rwAbilityCtg, lsAbilityCtg).
     */
    private JsonElement setResumeLangInfo(Call call) {
        JsonObject info = call.object("langInfoDto");
        JsonObject resume = resume(call, Store.str(info, "resumeId"));
        if (codeNm("1", Store.str(info, "langCtg")).isEmpty() || codeNm("2", Store.str(info, "mstDegreeCtg")).isEmpty()
                || codeNm("2", Store.str(info, "rwAbilityCtg")).isEmpty()
                || codeNm("2", Store.str(info, "lsAbilityCtg")).isEmpty()) {
            throw SchoolServer.refuse("请完善语言能力信息");
        }
        JsonObject lang = row("resumeLangs", resume, Store.str(info, "seqNo"), "该语言能力已不存在");
        for (String key : new String[] {"langCtg", "mstDegreeCtg", "rwAbilityCtg", "lsAbilityCtg"}) {
            lang.addProperty(key, Store.str(info, key));
        }
        call.say("保存成功");
        return null;
    }

    /** Deletes a language. Request: resumeId, seqNo. */
    private JsonElement deleteResumeLangInfo(Call call) {
        delete(call, "resumeLangs", "该语言能力已不存在");
        return null;
    }

    /**
     * Adds an education (no seqNo) or changes one. Request: eduInfoDto (Ws0030ResumeEduDto as JSON
     * text: resumeId, seqNo, schNm, majorNm, majorDepict, degreesCtg, startYm and endYm as yyyyMM
     * (endYm empty: still there), fullTimeFlg, abroadFlg).
     */
    private JsonElement setResumeEduInfo(Call call) {
        JsonObject info = call.object("eduInfoDto");
        JsonObject resume = resume(call, Store.str(info, "resumeId"));
        if (Store.str(info, "schNm").trim().isEmpty() || Store.str(info, "majorNm").trim().isEmpty()) {
            throw SchoolServer.refuse("请填写学校名称和专业");
        }
        period(Store.str(info, "startYm"), Store.str(info, "endYm"), true);
        JsonObject edu = row("resumeEdus", resume, Store.str(info, "seqNo"), "该教育经历已不存在");
        for (String key : new String[] {"schNm", "majorNm", "majorDepict", "degreesCtg", "startYm", "endYm",
                "fullTimeFlg", "abroadFlg"}) {
            edu.addProperty(key, Store.str(info, key).trim());
        }
        call.say("保存成功");
        return null;
    }

    /**
     * Adds a work experience (no seqNo) or changes one. Request: workInfoDto (TResumeWork as JSON
     * text: resumeId, seqNo, startYm, endYm (yyyyMM), workCmpNm, jobNm, workDepict).
     */
    private JsonElement setResumeWorkInfo(Call call) {
        JsonObject info = call.object("workInfoDto");
        JsonObject resume = resume(call, Store.str(info, "resumeId"));
        if (Store.str(info, "workCmpNm").trim().isEmpty() || Store.str(info, "jobNm").trim().isEmpty()) {
            throw SchoolServer.refuse("请填写公司名称和职位");
        }
        period(Store.str(info, "startYm"), Store.str(info, "endYm"), false);
        JsonObject work = row("resumeWorks", resume, Store.str(info, "seqNo"), "该工作经历已不存在");
        for (String key : new String[] {"startYm", "endYm", "workCmpNm", "jobNm", "workDepict"}) {
            work.addProperty(key, Store.str(info, key).trim());
        }
        work.addProperty("delFlg", "0");
        work.addProperty("updateDt", Store.now());
        call.say("保存成功");
        return null;
    }

    /** Deletes a work experience. Request: resumeId, seqNo. */
    private JsonElement deleteResumeWorkInfo(Call call) {
        delete(call, "resumeWorks", "该工作经历已不存在");
        return null;
    }

    /** A start and end month (yyyyMM): both well formed (the end may be open), the end not before the start. */
    private static void period(String startYm, String endYm, boolean openEnd) {
        String ym = "\\d{4}(0[1-9]|1[0-2])";
        if (!startYm.matches(ym) || !(endYm.matches(ym) || openEnd && endYm.isEmpty())) {
            throw SchoolServer.refuse("请按yyyy-MM填写起止时间");
        }
        if (!endYm.isEmpty() && endYm.compareTo(startYm) < 0) {
            throw SchoolServer.refuse("结束时间不能早于开始时间");
        }
    }

    /** The row of a resume's part with a seqNo, or a new row (seqNo next to the last) when seqNo is empty. */
    private JsonObject row(String listNm, JsonObject resume, String seqNo, String gone) {
        String resumeId = Store.str(resume, "resumeId");
        List<JsonObject> rows = store.where(listNm, "resumeId", resumeId);
        if (!seqNo.isEmpty()) {
            for (JsonObject row : rows) {
                if (seqNo.equals(Store.str(row, "seqNo"))) {
                    row.addProperty("updateDt", Store.now());
                    return row;
                }
            }
            throw SchoolServer.refuse(gone);
        }
        int last = 0;
        for (JsonObject row : rows) {
            last = Math.max(last, row.get("seqNo").getAsInt());
        }
        JsonObject row = new JsonObject();
        row.addProperty("resumeId", resumeId);
        row.addProperty("seqNo", last + 1);
        row.addProperty("createDt", Store.now());
        row.addProperty("updateDt", Store.now());
        store.list(listNm).add(row);
        return row;
    }

    private void delete(Call call, String listNm, String gone) {
        JsonObject resume = resume(call, call.str("resumeId"));
        for (JsonObject row : store.where(listNm, "resumeId", Store.str(resume, "resumeId"))) {
            if (call.str("seqNo").equals(Store.str(row, "seqNo"))) {
                store.list(listNm).remove(row);
                call.say("删除成功");
                return;
            }
        }
        throw SchoolServer.refuse(gone);
    }

    /** The big job classes (MWorkTradeCls1). */
    private JsonElement getTradeCls1List(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("workTradeCls1")) {
            JsonObject dto = new JsonObject();
            dto.addProperty("wtCls1Id", Store.str(e.getAsJsonObject(), "wtCls1Id"));
            dto.addProperty("wtCls1Nm", Store.str(e.getAsJsonObject(), "wtCls1Nm"));
            list.add(dto);
        }
        return list;
    }

    /** The small job classes of a big one (MWorkTradeCls2). Request: wtCls1Id. */
    private JsonElement getTradeCls2List(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject cls2 : store.where("workTradeCls2", "wtCls1Id", call.str("wtCls1Id"))) {
            JsonObject dto = new JsonObject();
            dto.addProperty("wtCls1Id", Store.str(cls2, "wtCls1Id"));
            dto.addProperty("wtCls2Id", Store.str(cls2, "wtCls2Id"));
            dto.addProperty("wtCls2Nm", Store.str(cls2, "wtCls2Nm"));
            list.add(dto);
        }
        return list;
    }

    /** The jobs of a small job class (MWorkJob). Request: wtCls1Id, wtCls2Id. */
    private JsonElement getJobList(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject job : store.where("workJobs", "wtCls2Id", call.str("wtCls2Id"))) {
            if (call.str("wtCls1Id").equals(Store.str(job, "wtCls1Id"))) {
                list.add(workJob(Store.str(job, "jobId")));
            }
        }
        return list;
    }

    /** A job of the job picker with the names of its classes (the fields of MWorkJob) */
    private JsonObject workJob(String jobId) {
        JsonObject job = store.find("workJobs", "jobId", jobId);
        JsonObject dto = new JsonObject();
        dto.addProperty("jobId", jobId);
        dto.addProperty("jobNm", Store.str(job, "jobNm"));
        dto.addProperty("wtCls1Id", Store.str(job, "wtCls1Id"));
        dto.addProperty("wtCls1Nm", Store.str(store.find("workTradeCls1", "wtCls1Id", Store.str(job, "wtCls1Id")),
                "wtCls1Nm"));
        dto.addProperty("wtCls2Id", Store.str(job, "wtCls2Id"));
        dto.addProperty("wtCls2Nm", Store.str(store.find("workTradeCls2", "wtCls2Id", Store.str(job, "wtCls2Id")),
                "wtCls2Nm"));
        return dto;
    }

    private String provinceNm(String provinceId) {
        return Store.str(store.find("provinces", "provinceId", provinceId), "province");
    }

    private String cityNm(String cityId) {
        return Store.str(store.find("cities", "cityId", cityId), "city");
    }

    /** "yyyyMM..." as "yyyy-MM" ("" stays "") */
    private static String ym(String date) {
        return date.length() >= 6 ? date.substring(0, 4) + "-" + date.substring(4, 6) : date;
    }

    private static void addIfAny(JsonObject dto, String key, JsonArray list) {
        if (list.size() > 0) {
            dto.add(key, list);
        }
    }

    private static List<JsonObject> bySeqNo(List<JsonObject> rows) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("seqNo").getAsInt(), b.get("seqNo").getAsInt());
            }
        });
        return rows;
    }

    /** Rows with startYm, the latest start first (then by seqNo) */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.sort(bySeqNo(rows), new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "startYm").compareTo(Store.str(a, "startYm"));
            }
        });
        return rows;
    }
}
