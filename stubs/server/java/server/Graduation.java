/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId wst0020, the student's
 * graduation project: its stage, topics, task book, opening reports, thesis reviews, defence
 * applications, defence team and score (AS0080-AS0091), and the files they name.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.SchoolServer.Call;

/**
 * wst0020: getTotlaUnreadCount, getGradSelThesisListInfo, setGradThesisInfo,
 * getGradSeledThesisInfo, getGradTaskInfo, getGradTaskReptInfo, getGradReviewInfo,
 * getGradOralExamInfo, setTeaThesisInfo, getTSchStuExamTeam, getStuResult.
 * <p>
 * Data (server/graduation.json): gradTracks (each student's stage, gradProcessCtg as AS008xConst
 * numbers it), gradTeaTheses (teachers' topics), gradTheses (the topic each student chose or
 * proposed), gradTasks, gradTaskRepts, gradReviews, gradOralExamReqs, gradExamTeams (with the
 * stuIds of each team), gradResults, gradFiles (path and text of each file the records name).
 */
public class Graduation {

    private static final String PRG_ID = "wst0020";

    /** Rows of one page of the topic list */
    private static final int PAGE_SIZE = 10;

    /** Stages (AS008xConst) */
    private static final int TEA_CONFIRM = 2;
    private static final int EXAMINATION = 3;
    private static final int SEL_APPROVAL = 4;
    private static final int PAPER_FINALIZED = 12;
    private static final int PIEA_EXAMINATION = 13;
    private static final int PIEA_UN_PASS = 14;

    private final Store store;

    public Graduation(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/graduation.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : store.list("gradFiles")) {
            JsonObject file = e.getAsJsonObject();
            store.putFile(Store.str(file, "path"), Store.str(file, "content").getBytes(StandardCharsets.UTF_8));
        }
        server.method(PRG_ID, "getTotlaUnreadCount", true, this::getTotlaUnreadCount);
        server.method(PRG_ID, "getGradSelThesisListInfo", true, this::getGradSelThesisListInfo);
        server.method(PRG_ID, "setGradThesisInfo", true, this::setGradThesisInfo);
        server.method(PRG_ID, "getGradSeledThesisInfo", true, this::getGradSeledThesisInfo);
        server.method(PRG_ID, "getGradTaskInfo", true, this::getGradTaskInfo);
        server.method(PRG_ID, "getGradTaskReptInfo", true, this::getGradTaskReptInfo);
        server.method(PRG_ID, "getGradReviewInfo", true, this::getGradReviewInfo);
        server.method(PRG_ID, "getGradOralExamInfo", true, this::getGradOralExamInfo);
        server.method(PRG_ID, "setTeaThesisInfo", true, this::setTeaThesisInfo);
        server.method(PRG_ID, "getTSchStuExamTeam", true, this::getTSchStuExamTeam);
        server.method(PRG_ID, "getStuResult", true, this::getStuResult);
    }

    /** Records of a list that belong to a student of a school (not deleted). */
    private List<JsonObject> of(String list, String schId, String stuId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : store.where(list, "stuId", stuId)) {
            if (schId.equals(Store.str(o, "schId")) && !"1".equals(Store.str(o, "delFlg"))) {
                found.add(o);
            }
        }
        return found;
    }

    /** The student's stage record, latest school year first; null when none. */
    private JsonObject track(JsonObject stu) {
        JsonObject latest = null;
        for (JsonObject t : of("gradTracks", Store.str(stu, "schId"), Store.str(stu, "stuId"))) {
            if (latest == null || Store.str(t, "schYearId").compareTo(Store.str(latest, "schYearId")) > 0) {
                latest = t;
            }
        }
        return latest;
    }

    private static int stage(JsonObject track) {
        return track == null ? 0 : Integer.parseInt(Store.str(track, "gradProcessCtg"));
    }

    private static void moveTo(JsonObject track, int stage) {
        track.addProperty("gradProcessCtg", String.valueOf(stage));
        track.addProperty("updateDt", Store.now());
    }

    /** The signed-in student's stage (TSchGradStatTrack); no data when the student has none. */
    private JsonElement getTotlaUnreadCount(Call call) {
        JsonObject track = track(call.student());
        if (track == null) {
            return null;
        }
        return copy(track, "schId", "stuId", "schYearId", "isGradGrpLeader", "isGradGrpMember", "gradProcessCtg",
                "taskNeedSendFlg", "reportNeedComposeFlg", "delFlg", "createDt", "updateDt");
    }

    /**
     * Teachers' topics of a major of the student's school (Wst0020TeaThesisPagingDto), a page at a
     * time. Request: majorId, searchKeyWord (part of the topic, its field or its teacher's name;
     * absent: all), current_page_no.
     */
    private JsonElement getGradSelThesisListInfo(Call call) {
        JsonObject stu = call.student();
        String keyWord = call.str("searchKeyWord");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject thesis : store.where("gradTeaTheses", "majorId", call.str("majorId"))) {
            if (!Store.str(stu, "schId").equals(Store.str(thesis, "schId")) || "1".equals(Store.str(thesis, "delFlg"))) {
                continue;
            }
            if (!keyWord.isEmpty() && !Store.str(thesis, "thesisNm").contains(keyWord)
                    && !Store.str(thesis, "reseArea").contains(keyWord) && !Store.str(thesis, "teaNm").contains(keyWord)) {
                continue;
            }
            rows.add(copy(thesis, "thesisId", "schId", "schYearId", "teaId", "teaNm", "majorId", "majorNm", "reseArea",
                    "thesisNm", "remark", "delFlg", "createDt"));
        }
        int pageNo = call.num("current_page_no", 1);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageNo - 1) * PAGE_SIZE); i < rows.size() && i < pageNo * PAGE_SIZE; i++) {
            page.add(rows.get(i));
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("totalPageNo", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        dto.add("mSchGradTeaThesisList", page);
        if (rows.isEmpty()) {
            dto.addProperty("noData", "暂无可选题目");
        }
        return dto;
    }

    /**
     * Chooses a teacher's topic (thesisType 0, thesisId) or proposes one (thesisType 1, thesisNm,
     * reseArea, remark) for the school year schYearId. It replaces the student's earlier choice
     * and waits for approval (stage 3). Only while a topic may be chosen (stage 2, or 4 after a
     * refusal).
     */
    private JsonElement setGradThesisInfo(Call call) {
        JsonObject stu = call.student();
        String schId = Store.str(stu, "schId");
        JsonObject track = track(stu);
        if (stage(track) != TEA_CONFIRM && stage(track) != SEL_APPROVAL) {
            throw SchoolServer.refuse("当前阶段不能选题");
        }
        JsonObject chosen = new JsonObject();
        chosen.addProperty("schId", schId);
        chosen.addProperty("stuId", Store.str(stu, "stuId"));
        chosen.addProperty("stuNm", Store.str(stu, "name"));
        chosen.addProperty("schYearId", call.str("schYearId"));
        chosen.addProperty("thesisType", call.str("thesisType"));
        if ("0".equals(call.str("thesisType"))) {
            JsonObject thesis = store.find("gradTeaTheses", schId, "thesisId", call.str("thesisId"));
            if (thesis == null || "1".equals(Store.str(thesis, "delFlg"))) {
                throw SchoolServer.refuse("该题目不存在");
            }
            chosen.addProperty("thesisId", Store.str(thesis, "thesisId"));
            chosen.addProperty("thesisNm", Store.str(thesis, "thesisNm"));
            chosen.addProperty("reseArea", Store.str(thesis, "reseArea"));
            chosen.addProperty("adoptTeaId", Store.str(thesis, "teaId"));
            chosen.addProperty("adoptTeaNm", Store.str(thesis, "teaNm"));
        } else {
            if (call.str("thesisNm").trim().isEmpty() || call.str("reseArea").trim().isEmpty()) {
                throw SchoolServer.refuse("题目名和研究方向不能为空");
            }
            chosen.addProperty("thesisId", "ST" + Store.str(stu, "stuId") + Store.now());
            chosen.addProperty("thesisNm", call.str("thesisNm"));
            chosen.addProperty("reseArea", call.str("reseArea"));
        }
        chosen.addProperty("remarks", call.str("remark"));
        chosen.addProperty("adoptFlg", "9");
        chosen.addProperty("chooseDt", Store.today());
        chosen.addProperty("createDt", Store.now());
        chosen.addProperty("delFlg", "0");
        for (JsonObject earlier : of("gradTheses", schId, Store.str(stu, "stuId"))) {
            earlier.addProperty("delFlg", "1");
        }
        store.list("gradTheses").add(chosen);
        moveTo(track, EXAMINATION);
        call.say("选题已提交，请等待审批");
        return null;
    }

    /** The topic the signed-in student chose or proposed (Ws0080ThesisInfo). */
    private JsonElement getGradSeledThesisInfo(Call call) {
        JsonObject stu = call.student();
        List<JsonObject> chosen = of("gradTheses", Store.str(stu, "schId"), Store.str(stu, "stuId"));
        if (chosen.isEmpty()) {
            throw SchoolServer.refuse("暂无选题");
        }
        return copy(chosen.get(chosen.size() - 1), "schId", "thesisId", "schYearId", "stuId", "stuNm", "adoptTeaId",
                "adoptTeaNm", "chooseDt", "thesisNm", "thesisType", "adoptFlg", "disadoptReason", "adoptDt",
                "remarks", "createDt", "delFlg");
    }

    /** The signed-in student's task book (TSchGradTask); its file is served at taskFilePath. */
    private JsonElement getGradTaskInfo(Call call) {
        JsonObject stu = call.student();
        List<JsonObject> tasks = of("gradTasks", Store.str(stu, "schId"), Store.str(stu, "stuId"));
        if (tasks.isEmpty()) {
            throw SchoolServer.refuse("任务书尚未下发");
        }
        JsonObject task = tasks.get(tasks.size() - 1);
        JsonObject dto = copy(task, "schId", "stuId", "schYearId", "taskRemark", "taskFileNm", "taskFilePath", "teaId",
                "teaNm", "stuNm", "delFlg", "createDt");
        dto.addProperty("taskDt", shown(Store.str(task, "taskDt")));
        return dto;
    }

    /** The signed-in student's opening reports and their guidance (list of TSchGradTaskRept), by draft. */
    private JsonElement getGradTaskReptInfo(Call call) {
        JsonObject stu = call.student();
        JsonArray list = new JsonArray();
        for (JsonObject rept : bySeqNo(of("gradTaskRepts", Store.str(stu, "schId"), Store.str(stu, "stuId")))) {
            list.add(draft(rept));
        }
        return list;
    }

    /**
     * Thesis drafts and their reviews of the signed-in student. Request: seqNo (one draft:
     * TSchGradReview) or schYearId (the drafts of that year: list of Wst0020GradReviewDto with the
     * topic's name).
     */
    private JsonElement getGradReviewInfo(Call call) {
        JsonObject stu = call.student();
        List<JsonObject> reviews = bySeqNo(of("gradReviews", Store.str(stu, "schId"), Store.str(stu, "stuId")));
        if (!call.str("seqNo").isEmpty()) {
            for (JsonObject review : reviews) {
                if (call.str("seqNo").equals(Store.str(review, "seqNo"))) {
                    return draft(review);
                }
            }
            throw SchoolServer.refuse("该稿件不存在");
        }
        List<JsonObject> chosen = of("gradTheses", Store.str(stu, "schId"), Store.str(stu, "stuId"));
        JsonArray list = new JsonArray();
        for (JsonObject review : reviews) {
            if (call.str("schYearId").equals(Store.str(review, "schYearId"))) {
                JsonObject dto = draft(review);
                dto.addProperty("seqNo", Store.str(review, "seqNo"));
                dto.addProperty("thesisNm", chosen.isEmpty() ? "" : Store.str(chosen.get(chosen.size() - 1), "thesisNm"));
                list.add(dto);
            }
        }
        return list;
    }

    /** The signed-in student's defence applications of a school year (list of TSchGradOralExamReq), newest first. Request: schYearId. */
    private JsonElement getGradOralExamInfo(Call call) {
        JsonObject stu = call.student();
        List<JsonObject> reqs = new ArrayList<>();
        for (JsonObject req : of("gradOralExamReqs", Store.str(stu, "schId"), Store.str(stu, "stuId"))) {
            if (call.str("schYearId").equals(Store.str(req, "schYearId"))) {
                reqs.add(req);
            }
        }
        Collections.sort(reqs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "createDt").compareTo(Store.str(a, "createDt"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject req : reqs) {
            JsonObject dto = copy(req, "schId", "stuId", "schYearId", "reqRemark", "adoptFlg", "teaId", "teaRemark",
                    "deptTeaId", "deptRemark", "deptAdoptFlg", "deptConfDt", "teaConfDt", "delFlg", "createDt", "stuNm",
                    "teaNm", "deptTeaNm");
            dto.addProperty("applyDt", shown(Store.str(req, "applyDt")));
            list.add(dto);
        }
        return list;
    }

    /**
     * Applies for the defence (stage 13, waiting for the teacher). Request: schYearId, stuNm,
     * remark (the reason). Only once the thesis is final (stage 12) or after a refused
     * application (stage 14).
     */
    private JsonElement setTeaThesisInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject track = track(stu);
        if (stage(track) != PAPER_FINALIZED && stage(track) != PIEA_UN_PASS) {
            throw SchoolServer.refuse("毕业论文定稿后才能申请答辩");
        }
        if (call.str("remark").trim().isEmpty()) {
            throw SchoolServer.refuse("申请原因不能为空");
        }
        List<JsonObject> chosen = of("gradTheses", Store.str(stu, "schId"), Store.str(stu, "stuId"));
        JsonObject req = new JsonObject();
        req.addProperty("schId", Store.str(stu, "schId"));
        req.addProperty("stuId", Store.str(stu, "stuId"));
        req.addProperty("stuNm", call.str("stuNm"));
        req.addProperty("schYearId", call.str("schYearId"));
        req.addProperty("applyDt", Store.now());
        req.addProperty("reqRemark", call.str("remark"));
        req.addProperty("adoptFlg", "9");
        if (!chosen.isEmpty()) {
            req.addProperty("teaId", Store.str(chosen.get(chosen.size() - 1), "adoptTeaId"));
            req.addProperty("teaNm", Store.str(chosen.get(chosen.size() - 1), "adoptTeaNm"));
        }
        req.addProperty("delFlg", "0");
        req.addProperty("createDt", Store.now());
        store.list("gradOralExamReqs").add(req);
        moveTo(track, PIEA_EXAMINATION);
        call.say("答辩申请已提交");
        return null;
    }

    /** The defence team of a student of the signed-in user's school (Wst0020StuExamTeamDto). Request: stuId. */
    private JsonElement getTSchStuExamTeam(Call call) {
        JsonObject stu = call.student();
        for (JsonElement e : store.list("gradExamTeams")) {
            JsonObject team = e.getAsJsonObject();
            JsonArray stuIds = team.getAsJsonArray("stuIds");
            if (Store.str(stu, "schId").equals(Store.str(team, "schId")) && stuIds.contains(call.req.get("stuId"))) {
                JsonObject dto = copy(team, "teamNm", "stuTeamNm", "examBeginTm", "examEndTm", "examPlace", "remarks");
                dto.addProperty("examDt", shown(Store.str(team, "examDt")));
                dto.addProperty("stuCnt", String.valueOf(stuIds.size()));
                return dto;
            }
        }
        throw SchoolServer.refuse("尚未安排答辩小组");
    }

    /** The thesis score of a student of the signed-in user's school (Wst0020StuResult). Request: stuId. */
    private JsonElement getStuResult(Call call) {
        JsonObject stu = call.student();
        List<JsonObject> results = of("gradResults", Store.str(stu, "schId"), call.str("stuId"));
        if (results.isEmpty()) {
            throw SchoolServer.refuse("论文成绩尚未录入");
        }
        JsonObject result = results.get(results.size() - 1);
        JsonObject dto = copy(result, "teaScore", "teamScore", "scoreRankCtg", "teaNm", "totalScore");
        JsonObject team = store.find("gradExamTeams", Store.str(stu, "schId"), "teamId", Store.str(result, "teamId"));
        dto.addProperty("teamNm", Store.str(team, "teamNm"));
        JsonObject owner = store.find("students", Store.str(stu, "schId"), "stuId", call.str("stuId"));
        dto.addProperty("stuNm", Store.str(owner, "name"));
        return dto;
    }

    /** A report or thesis draft with its review, dates as shown; a file that is not there is left out. */
    private static JsonObject draft(JsonObject rept) {
        JsonObject dto = copy(rept, "schId", "stuId", "schYearId", "teaId", "revRemark", "rptRemark", "finalFlg",
                "delFlg", "teaNm", "stuNm");
        dto.addProperty("seqNo", Integer.parseInt(Store.str(rept, "seqNo")));
        dto.addProperty("rptDt", shown(Store.str(rept, "rptDt")));
        dto.addProperty("revDt", shown(Store.str(rept, "revDt")));
        for (String key : new String[] {"rptFileNm", "rptFilePath", "revFileNm", "revFilePath"}) {
            if (!Store.str(rept, key).isEmpty()) {
                dto.addProperty(key, Store.str(rept, key));
            }
        }
        return dto;
    }

    private static List<JsonObject> bySeqNo(List<JsonObject> drafts) {
        Collections.sort(drafts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(Integer.parseInt(Store.str(a, "seqNo")), Integer.parseInt(Store.str(b, "seqNo")));
            }
        });
        return drafts;
    }

    /** The keys of a record (as strings, "" when absent) */
    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject dto = new JsonObject();
        for (String key : keys) {
            dto.addProperty(key, Store.str(from, key));
        }
        return dto;
    }

    /** yyyyMMdd as yyyy-MM-dd, yyyyMMddHHmmss as yyyy-MM-dd HH:mm (the screens show these dates as sent) */
    private static String shown(String date) {
        if (date.length() == 8) {
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
        }
        if (date.length() == 14) {
            return shown(date.substring(0, 8)) + " " + date.substring(8, 10) + ":" + date.substring(10, 12);
        }
        return date;
    }
}
