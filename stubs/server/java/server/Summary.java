/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId ws0040, the student's
 * internship summary of a practice period (AS0060, AS0061, AS0062).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import server.SchoolServer.Call;

/**
 * ws0040: getEndRpt (a page of the summaries, one summary by rptId, or the period's summary),
 * writeEndRpt (save or submit the period's summary). judgmentReport is Reports'.
 * <p>
 * Data (server/summary.json): "endRpts", one summary of a student (schId, inSchId) in a period:
 * rptId, title, content (rich text, HTML), subFlg 1 submitted / 0 saved for now (tempSaveFlg 1),
 * commitDt, createDt, updateDt yyyyMMddHHmmss, the teacher's review (teaConfirmFlg 9 not yet,
 * 1 passed, 0 sent back; teaNm, teaRemark, teaJudgeStarCnt, teaConfirmDt) and the company's
 * (empConfirmFlg 0 not yet, 1 reviewed; empNm, empRemark, empJudgeStarCnt, empConfirmDt),
 * attachFilePath and attachFileNm of an attachment handed in on the web.
 */
public class Summary {

    private static final String WS0040 = "ws0040";

    private static final String LIST = "endRpts";

    /** Keys of the reviews, copied as they are stored */
    private static final String[] REVIEW_KEYS = {"teaId", "teaNm", "teaConfirmFlg", "teaRemark", "empId", "empNm",
        "empConfirmFlg", "empRemark"};

    private final Store store;

    public Summary(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/summary.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.method(WS0040, "getEndRpt", true, this::getEndRpt);
        server.method(WS0040, "writeEndRpt", true, this::writeEndRpt);
    }

    /**
     * With total_pages / current_page_no (AS0060): the page of the student's summaries of the
     * period (Ws0040EndPagingDto). Else one summary as Ws0040RptInfo: the one of
     * rptId (AS0061 from the list), or the period's (AS0061 from the home screen, AS0062), none
     * when it has none yet. Request: prcPeriodId, rptId.
     */
    private JsonElement getEndRpt(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        if (call.req.has("total_pages") || call.req.has("current_page_no")) {
            // a student has one summary of a period: a single page of it
            JsonObject rpt = filed(stu, period);
            JsonArray rows = new JsonArray();
            if (rpt != null && call.num("current_page_no", 1) <= 1) {
                rows.add(row(stu, period, rpt));
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalPageNo", rpt == null ? 0 : 1);
            page.addProperty("beginDate", Reports.showDt(Store.str(period, "termBeginDate")));
            page.addProperty("endDate", Reports.showDt(Store.str(period, "termEndDate")));
            page.addProperty("noData", "暂无实习总结");
            page.add("endDtoList", rows);
            return page;
        }
        JsonObject rpt;
        if (!call.str("rptId").isEmpty()) {
            rpt = null;
            for (JsonObject o : store.where(LIST, "rptId", call.str("rptId"))) {
                if (Reports.mine(stu, o)) {
                    rpt = o;
                }
            }
            if (rpt == null) {
                throw SchoolServer.refuse("该实习总结不存在");
            }
        } else {
            rpt = filed(stu, period);
        }
        return rpt == null ? null : info(stu, rpt);
    }

    /**
     * Saves the student's summary of the period for now (subFlg 0) or submits it (subFlg 1); the
     * first save files it. Only a summary saved for now or sent back by the teacher can be
     * changed, and a change waits for new reviews. Request: prcPeriodId, endInfoDto (a
     * Ws0040EndPrcDetailDto as JSON text: ws0040EndInfoDto with rptTitle, rptContent, subFlg).
     */
    private JsonElement writeEndRpt(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        JsonElement given = call.req.get("endInfoDto");
        if (given == null || given.isJsonNull()) {
            throw SchoolServer.refuse("没有要提交的实习总结");
        }
        JsonObject detail = given.isJsonObject() ? given.getAsJsonObject()
                : JsonParser.parseString(given.getAsString()).getAsJsonObject();
        JsonObject info = detail.has("ws0040EndInfoDto") && detail.get("ws0040EndInfoDto").isJsonObject()
                ? detail.getAsJsonObject("ws0040EndInfoDto") : new JsonObject();
        String title = Store.str(info, "rptTitle").trim();
        String content = Store.str(info, "rptContent");
        if (title.isEmpty()) {
            throw SchoolServer.refuse("总结题目不能为空");
        }
        if (content.replaceAll("<[^>]*>", "").replace("&nbsp;", "").trim().isEmpty()) {
            throw SchoolServer.refuse("总结内容不能为空");
        }
        boolean submit = !"0".equals(Store.str(info, "subFlg"));

        JsonObject rpt = filed(stu, period);
        if (rpt == null) {
            rpt = new JsonObject();
            rpt.addProperty("schId", Store.str(stu, "schId"));
            rpt.addProperty("inSchId", Store.str(stu, "inSchId"));
            rpt.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
            rpt.addProperty("rptId", store.nextId(LIST, "rptId", "ER"));
            rpt.addProperty("createDt", Store.now());
            store.list(LIST).add(rpt);
        } else if (!"1".equals(Store.str(rpt, "tempSaveFlg")) && !"0".equals(Store.str(rpt, "teaConfirmFlg"))) {
            throw SchoolServer.refuse("该实习总结已提交，不能修改");
        } else {
            for (String key : new String[] {"teaRemark", "teaJudgeStarCnt", "teaConfirmDt", "empRemark",
                    "empJudgeStarCnt", "empConfirmDt"}) {
                rpt.remove(key);
            }
        }
        rpt.addProperty("title", title);
        rpt.addProperty("content", content);
        rpt.addProperty("subFlg", submit ? "1" : "0");
        rpt.addProperty("tempSaveFlg", submit ? "0" : "1");
        rpt.addProperty("teaConfirmFlg", "9");
        rpt.addProperty("empConfirmFlg", "0");
        rpt.addProperty("commitDt", Store.now());
        rpt.addProperty("updateDt", Store.now());
        call.say(submit ? "提交成功。" : "保存成功");
        return null;
    }

    /** One summary as Ws0040RptInfo */
    private JsonObject info(JsonObject stu, JsonObject rpt) {
        JsonObject dto = new JsonObject();
        dto.addProperty("prcPeriodId", Store.str(rpt, "prcPeriodId"));
        dto.addProperty("stuId", Store.str(stu, "stuId"));
        dto.addProperty("stuNm", Store.str(stu, "name"));
        dto.addProperty("schId", Store.str(stu, "schId"));
        JsonObject req = Application.adoptedReq(store, stu, Store.str(rpt, "prcPeriodId"));
        dto.addProperty("cmpId", Store.str(req, "cmpId"));
        dto.addProperty("cmpNm", Store.str(req, "cmpNm"));
        dto.addProperty("title", Store.str(rpt, "title"));
        dto.addProperty("richTextPath", Store.str(rpt, "content"));
        dto.addProperty("attachFilePath", Store.str(rpt, "attachFilePath"));
        dto.addProperty("attachFileNm", Store.str(rpt, "attachFileNm"));
        dto.addProperty("commitDt", Reports.showDt(Store.str(rpt, "commitDt")));
        dto.addProperty("createDt", Reports.showDt(Store.str(rpt, "createDt")));
        dto.addProperty("updateDt", Reports.showDt(Store.str(rpt, "updateDt")));
        dto.addProperty("createrId", Store.str(stu, "userId"));
        dto.addProperty("delFlg", "0");
        dto.addProperty("tempSaveFlg", Store.str(rpt, "tempSaveFlg"));
        review(dto, rpt);
        return dto;
    }

    /** One row of the list as Ws0040EndInfoDto: the day it was handed in and its term week */
    private JsonObject row(JsonObject stu, JsonObject period, JsonObject rpt) {
        JsonObject dto = new JsonObject();
        dto.addProperty("rptId", Store.str(rpt, "rptId"));
        dto.addProperty("stuId", Store.str(stu, "stuId"));
        dto.addProperty("stuNm", Store.str(stu, "name"));
        dto.addProperty("schId", Store.str(stu, "schId"));
        dto.addProperty("schNm", Store.str(store.school(Store.str(stu, "schId")), "schNm"));
        JsonObject req = Application.adoptedReq(store, stu, Store.str(period, "prcPeriodId"));
        dto.addProperty("cmpId", Store.str(req, "cmpId"));
        dto.addProperty("cmpNm", Store.str(req, "cmpNm"));
        LocalDate day = Reports.day(Store.str(rpt, "commitDt"));
        LocalDate termBegin = Reports.day(Store.str(period, "termBeginDate"));
        LocalDate week1 = termBegin.minusDays(termBegin.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
        dto.addProperty("rptDate", day.toString());
        dto.addProperty("rptWeek", "第" + (ChronoUnit.WEEKS.between(week1, day) + 1) + "周");
        dto.addProperty("rptTitle", Store.str(rpt, "title"));
        dto.addProperty("rptContent", Store.str(rpt, "content"));
        dto.addProperty("subFlg", Store.str(rpt, "subFlg"));
        dto.addProperty("delFlg", "0");
        dto.addProperty("createrId", Store.str(stu, "userId"));
        dto.addProperty("createDt", Reports.showDt(Store.str(rpt, "createDt")));
        dto.addProperty("updateDt", Reports.showDt(Store.str(rpt, "updateDt")));
        review(dto, rpt);
        return dto;
    }

    /** The reviews of a summary; stars and dates only when given */
    private static void review(JsonObject dto, JsonObject rpt) {
        for (String key : REVIEW_KEYS) {
            if (rpt.has(key)) {
                dto.addProperty(key, Store.str(rpt, key));
            }
        }
        for (String who : new String[] {"tea", "emp"}) {
            if (!Store.str(rpt, who + "JudgeStarCnt").isEmpty()) {
                dto.addProperty(who + "JudgeStarCnt", Integer.parseInt(Store.str(rpt, who + "JudgeStarCnt")));
            }
            if (!Store.str(rpt, who + "ConfirmDt").isEmpty()) {
                dto.addProperty(who + "ConfirmDt", Reports.showDt(Store.str(rpt, who + "ConfirmDt")));
            }
        }
    }

    /** The student's summary of a period, or null */
    private JsonObject filed(JsonObject stu, JsonObject period) {
        for (JsonObject rpt : store.where(LIST, "prcPeriodId", Store.str(period, "prcPeriodId"))) {
            if (Reports.mine(stu, rpt)) {
                return rpt;
            }
        }
        return null;
    }
}
