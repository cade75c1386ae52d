/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId ws0040, the student's
 * internship plans of a practice period and the internship agreement (AS0075, AS0075A, AS0076,
 * AS0077, AS0078).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import server.SchoolServer.Call;

/**
 * ws0040: getExtPrcPlans, getExtPrcStuPlanInfo, setExtPrcPlan, setExtPrcPlanFiles (the plans),
 * getPrcConInfo, setPrcCon (the agreement).
 * <p>
 * Data (server/plans.json): "prcPlans", the plans a period asks for (schId, prcPeriodId, planId,
 * subNm); "stuPlans", a student's plan (schId, stuId, prcPeriodId, planId, richTextPath: the text
 * as HTML, tempSaveFlg 1 saved for now / 0 submitted, the teacher's review: teaConfirmFlg 9 not yet,
 * 1 passed, 0 sent back, teaId, teaNm, teaRemark, teaJudgeStarCnt, teaConfirmDt; createDt, updateDt
 * yyyyMMddHHmmss; files: [{planFileNm, planFilePath, thumbFilePath, imgFileFlg}]); "prcCons", a
 * student's agreement of a period (schId, stuId, prcPeriodId, conId, conCtg 01 with a company /
 * 02 found by the student, createDt; files: [{conFileNm, conFilePath, conFileType 1 document / 0
 * picture}]). Files are served at their paths.
 */
public class Plans {

    private static final String WS0040 = "ws0040";

    private static final String[] REVIEW_KEYS = {"teaId", "teaNm", "teaConfirmFlg", "teaRemark", "teaJudgeStarCnt",
        "teaConfirmDt"};

    private final Store store;

    public Plans(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/plans.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.method(WS0040, "getExtPrcPlans", true, this::getExtPrcPlans);
        server.method(WS0040, "getExtPrcStuPlanInfo", true, this::getExtPrcStuPlanInfo);
        server.method(WS0040, "setExtPrcPlan", true, this::setExtPrcPlan);
        server.method(WS0040, "setExtPrcPlanFiles", true, this::setExtPrcPlanFiles);
        server.method(WS0040, "getPrcConInfo", true, this::getPrcConInfo);
        server.method(WS0040, "setPrcCon", true, this::setPrcCon);
    }

    /**
     * The plans of the period with the student's own (Ws0040PlanDto); one not written yet has no
     * createDt. Request: prcPeriodId.
     */
    private JsonElement getExtPrcPlans(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        JsonArray list = new JsonArray();
        for (JsonObject plan : store.where("prcPlans", "prcPeriodId", Store.str(period, "prcPeriodId"))) {
            if (!Store.str(stu, "schId").equals(Store.str(plan, "schId"))) {
                continue;
            }
            JsonObject dto = new JsonObject();
            dto.addProperty("planId", Store.str(plan, "planId"));
            dto.addProperty("stuId", Store.str(stu, "stuId"));
            dto.addProperty("subNm", Store.str(plan, "subNm"));
            JsonObject own = stuPlan(stu, Store.str(plan, "planId"));
            if (own != null) {
                dto.addProperty("richTextPath", Store.str(own, "richTextPath"));
                dto.addProperty("tempSaveFlg", Store.str(own, "tempSaveFlg"));
                dto.addProperty("createDt", Store.str(own, "createDt"));
                review(dto, own);
            }
            list.add(dto);
        }
        return list;
    }

    /**
     * The student's plan (Ws0040PrcStuPlanDto), one row for each of its files (the first row
     * without a file when it has none); none when it is not written yet. Request: prcPeriodId,
     * planId, stuId.
     */
    private JsonElement getExtPrcStuPlanInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject plan = plan(stu, call.period(stu, call.str("prcPeriodId")), call.str("planId"));
        JsonObject own = stuPlan(stu, Store.str(plan, "planId"));
        JsonArray list = new JsonArray();
        if (own == null) {
            return list;
        }
        JsonArray files = own.getAsJsonArray("files");
        for (int i = 0; i == 0 || i < files.size(); i++) {
            JsonObject dto = new JsonObject();
            dto.addProperty("stuId", Store.str(stu, "stuId"));
            dto.addProperty("name", Store.str(plan, "subNm"));
            if (i < files.size()) {
                JsonObject file = files.get(i).getAsJsonObject();
                dto.addProperty("attachFilePath", Store.str(file, "planFilePath"));
                dto.addProperty("attachFileNm", Store.str(file, "planFileNm"));
            }
            dto.addProperty("richTextPath", Store.str(own, "richTextPath"));
            dto.addProperty("tempSaveFlg", Store.str(own, "tempSaveFlg"));
            review(dto, own);
            list.add(dto);
        }
        return list;
    }

    /**
     * Saves the student's plan for now (tempSaveFlg 1) or submits it (0); the first save files it.
     * Only a plan saved for now or sent back by the teacher can be changed, and a change waits for
     * a new review. Request: prcPeriodId, planDto (Ws0040PlanDto as JSON text: planId,
     * richTextPath, tempSaveFlg).
     */
    private JsonElement setExtPrcPlan(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        JsonObject given = call.object("planDto");
        JsonObject plan = plan(stu, period, Store.str(given, "planId"));
        String content = Store.str(given, "richTextPath");
        if (content.replaceAll("<[^>]*>", "").replace("&nbsp;", "").trim().isEmpty()) {
            throw SchoolServer.refuse("计划内容不能为空");
        }
        boolean submit = !"1".equals(Store.str(given, "tempSaveFlg"));
        JsonObject own = stuPlan(stu, Store.str(plan, "planId"));
        if (own == null) {
            own = new JsonObject();
            own.addProperty("schId", Store.str(stu, "schId"));
            own.addProperty("stuId", Store.str(stu, "stuId"));
            own.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
            own.addProperty("planId", Store.str(plan, "planId"));
            own.addProperty("createDt", Store.now());
            own.add("files", new JsonArray());
            store.list("stuPlans").add(own);
        } else if (!"1".equals(Store.str(own, "tempSaveFlg")) && !"0".equals(Store.str(own, "teaConfirmFlg"))) {
            throw SchoolServer.refuse("该计划已提交，不能修改");
        } else {
            for (String key : new String[] {"teaRemark", "teaJudgeStarCnt", "teaConfirmDt"}) {
                own.remove(key);
            }
        }
        own.addProperty("richTextPath", content);
        own.addProperty("tempSaveFlg", submit ? "0" : "1");
        own.addProperty("teaConfirmFlg", "9");
        own.addProperty("updateDt", Store.now());
        call.say(submit ? "提交成功。" : "保存成功");
        return null;
    }

    /**
     * Replaces the files of the student's plan by the uploaded ones, moved to the plan's folder;
     * a plan the teacher has passed keeps its files. Request: prcPeriodId, planId, stuId,
     * fileList (a list of Ws0040PlanFileDto as JSON text: planFileNm, planFilePath the upload's
     * path, imgFileFlg).
     */
    private JsonElement setExtPrcPlanFiles(Call call) {
        JsonObject stu = call.student();
        JsonObject plan = plan(stu, call.period(stu, call.str("prcPeriodId")), call.str("planId"));
        JsonObject own = stuPlan(stu, Store.str(plan, "planId"));
        if (own == null) {
            throw SchoolServer.refuse("请先保存计划内容");
        }
        if ("1".equals(Store.str(own, "teaConfirmFlg"))) {
            throw SchoolServer.refuse("该计划已通过，不能修改");
        }
        JsonArray given = call.array("fileList");
        List<String> uploads = new ArrayList<>();
        for (JsonElement e : given) {
            uploads.add(Store.str(e.getAsJsonObject(), "planFilePath"));
        }
        uploaded(uploads);
        for (JsonElement old : own.getAsJsonArray("files")) {
            store.removeFile(Store.str(old.getAsJsonObject(), "planFilePath"));
        }
        JsonArray files = new JsonArray();
        for (int i = 0; i < given.size(); i++) {
            JsonObject file = given.get(i).getAsJsonObject();
            String fileNm = Store.str(file, "planFileNm");
            String path = "/upload/plan/" + Store.str(stu, "schId") + "/" + Store.str(stu, "stuId") + "/"
                    + Store.str(plan, "planId") + "_" + (i + 1) + "_" + fileNm;
            store.putFile(path, store.removeFile(uploads.get(i)));
            JsonObject saved = new JsonObject();
            saved.addProperty("planFileNm", fileNm);
            saved.addProperty("planFilePath", path);
            saved.addProperty("imgFileFlg", "1".equals(Store.str(file, "imgFileFlg")) ? "1" : "0");
            saved.addProperty("thumbFilePath", "1".equals(Store.str(saved, "imgFileFlg")) ? path : "");
            files.add(saved);
        }
        own.add("files", files);
        own.addProperty("updateDt", Store.now());
        return null;
    }

    /**
     * The student's agreement of the period (a list of one Ws0040PrcConDto with its files as
     * Ws0040PrcConListDto); none when not handed in. Request: prcPeriodId.
     */
    private JsonElement getPrcConInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        JsonObject con = prcCon(stu, period);
        JsonArray list = new JsonArray();
        if (con == null) {
            return list;
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("conId", Store.str(con, "conId"));
        dto.addProperty("prcPeriodCtg", Store.str(period, "prcPeriodCtg"));
        dto.addProperty("stuId", Store.str(stu, "stuId"));
        JsonArray files = new JsonArray();
        for (JsonElement e : con.getAsJsonArray("files")) {
            JsonObject file = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("conId", Store.str(con, "conId"));
            row.addProperty("conCtg", Store.str(con, "conCtg"));
            row.addProperty("conFileNm", Store.str(file, "conFileNm"));
            row.addProperty("conFilePath", Store.str(file, "conFilePath"));
            row.addProperty("conFileType", Store.str(file, "conFileType"));
            row.addProperty("createDt", Store.str(con, "createDt"));
            row.addProperty("stuId", Store.str(stu, "stuId"));
            files.add(row);
        }
        dto.add("ws0040PrcConDtoList", files);
        list.add(dto);
        return list;
    }

    /**
     * Hands in the student's agreement of the period, replacing the one handed in before: its kind
     * and the uploaded files, moved to the agreements' folder. Request: prcPeriodId, stuId, conCtg
     * (01, 02), fileList (the uploads' paths as JSON text).
     */
    private JsonElement setPrcCon(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        String conCtg = call.str("conCtg");
        if (!"01".equals(conCtg) && !"02".equals(conCtg)) {
            throw SchoolServer.refuse("请选择实习协议类型");
        }
        List<String> uploads = new ArrayList<>();
        for (JsonElement e : call.array("fileList")) {
            uploads.add(e.getAsString());
        }
        if (uploads.isEmpty()) {
            throw SchoolServer.refuse("请添加申请附件");
        }
        uploaded(uploads);
        JsonObject con = prcCon(stu, period);
        if (con == null) {
            con = new JsonObject();
            con.addProperty("schId", Store.str(stu, "schId"));
            con.addProperty("stuId", Store.str(stu, "stuId"));
            con.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
            con.addProperty("conId", String.format("PC%04d", store.list("prcCons").size() + 1));
            con.add("files", new JsonArray());
            store.list("prcCons").add(con);
        }
        for (JsonElement old : con.getAsJsonArray("files")) {
            store.removeFile(Store.str(old.getAsJsonObject(), "conFilePath"));
        }
        String now = Store.now();
        JsonArray files = new JsonArray();
        for (int i = 0; i < uploads.size(); i++) {
            String fileNm = uploads.get(i).substring(uploads.get(i).lastIndexOf('/') + 1);
            String path = "/upload/prcCon/" + Store.str(stu, "schId") + "/" + Store.str(con, "conId") + "_" + now
                    + "_" + (i + 1) + "_" + fileNm;
            store.putFile(path, store.removeFile(uploads.get(i)));
            JsonObject file = new JsonObject();
            file.addProperty("conFileNm", fileNm);
            file.addProperty("conFilePath", path);
            file.addProperty("conFileType", fileNm.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)") ? "0" : "1");
            files.add(file);
        }
        con.addProperty("conCtg", conCtg);
        con.addProperty("createDt", now);
        con.add("files", files);
        call.say("上传成功");
        return null;
    }

    /** Refuses the call when an upload's path holds no file. */
    private void uploaded(List<String> paths) {
        for (String path : paths) {
            if (store.file(path) == null) {
                throw SchoolServer.refuse("文件不存在，请重新上传");
            }
        }
    }

    /** The teacher's review as it is stored */
    private static void review(JsonObject dto, JsonObject own) {
        for (String key : REVIEW_KEYS) {
            if (own.has(key)) {
                dto.addProperty(key, Store.str(own, key));
            }
        }
    }

    /** A plan the period asks for */
    private JsonObject plan(JsonObject stu, JsonObject period, String planId) {
        for (JsonObject plan : store.where("prcPlans", "planId", planId)) {
            if (Store.str(stu, "schId").equals(Store.str(plan, "schId"))
                    && Store.str(period, "prcPeriodId").equals(Store.str(plan, "prcPeriodId"))) {
                return plan;
            }
        }
        throw SchoolServer.refuse("该计划不存在");
    }

    /** The student's own plan, or null */
    private JsonObject stuPlan(JsonObject stu, String planId) {
        for (JsonObject own : store.where("stuPlans", "planId", planId)) {
            if (Store.owns(stu, own)) {
                return own;
            }
        }
        return null;
    }

    /** The student's agreement of a period, or null */
    private JsonObject prcCon(JsonObject stu, JsonObject period) {
        for (JsonObject con : store.where("prcCons", "prcPeriodId", Store.str(period, "prcPeriodId"))) {
            if (Store.owns(stu, con)) {
                return con;
            }
        }
        return null;
    }
}
