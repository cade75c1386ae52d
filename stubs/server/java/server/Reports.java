/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId ws0040, the student's
 * daily, weekly and monthly reports (AS0030, AS0042Filter*, AS0050-AS0055, AS0030A, AS0050A), and
 * wc0100 judgingQuestionCount.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.SchoolServer.Call;

/**
 * ws0040: getDailyInfo, getWeeklyInfo, getMonthlyInfo (a list, or one report when rptId is sent),
 * writeDaily, writeWeekly, writeMonthly, deleteDaily, deleteWeekly, deleteMonthly, getDailyHist,
 * getWeeklyHist, getMonthlyHist, getDailyHistInfo, getWeeklyHistInfo, getMonthlyHistInfo,
 * getShareDailyRptUrl, getShareWeekRptUrl, getShareMonthRptUrl, getTermWeeks, getQuestion,
 * judgmentReport; wc0100: judgingQuestionCount.
 * <p>
 * Data (server/reports.json): "dailyRpts", "weeklyRpts", "monthlyRpts" (one filed report of a
 * student (inSchId) in a period and a day rptDate yyyyMMdd, a term week prcWeek (week 1 is the
 * Monday-to-Sunday week holding the period's first day) or a month prcMonth yyyyMM: rptContent,
 * pics (fileName, savePath, thumbPath, videoFlg), the teacher's and the company's review:
 * teaConfirmFlg / empConfirmFlg 0 not yet, 1 reviewed, 9 sent back, remark, stars, name, date;
 * weekly also finishLearnTasksFlg and questionAndReply); "dailyRptHists", "weeklyRptHists",
 * "monthlyRptHists" (the earlier versions of an edited report: rptId "{rptId}-{seqNo}",
 * currentRptId); "learnTasks" (the questions of a period's weekly learning task, by seq);
 * "rptFiles" (path, content: the files of the seed reports' pics, served as stored files).
 * The rows of a list are the days of a month (RPT_DATE yyyyMM, else the current one), the term
 * weeks or the months of the period up to today, filed or not.
 */
public class Reports {

    private static final String WS0040 = "ws0040";

    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;

    /** One kind of report and the names it goes by. */
    private static final class Kind {
        final String nm;
        final String prefix;
        final String list;
        final String hist;
        /** Its key in the stored report: rptDate, prcWeek or prcMonth */
        final String unitKey;
        /** Request key of the written report (a Ws0040*PrcDetailDto as JSON text) */
        final String reqKey;
        /** Keys of the report and of a history version in the detail DTO */
        final String dtoKey;
        final String histKey;
        final String sharePath;

        Kind(String nm, String prefix, String name, String unitKey, String reqKey, String dtoKey,
                String histKey, String sharePath) {
            this.nm = nm;
            this.prefix = prefix;
            this.list = name + "Rpts";
            this.hist = name + "RptHists";
            this.unitKey = unitKey;
            this.reqKey = reqKey;
            this.dtoKey = dtoKey;
            this.histKey = histKey;
            this.sharePath = sharePath;
        }
    }

    private static final Kind DAILY = new Kind("日志", "DR", "daily", "rptDate", "dailyInfoDto",
            "ws0040DailyInfoDto", "tSchExtPrcDailyRptHist", "daily");
    private static final Kind WEEKLY = new Kind("周记", "WR", "weekly", "prcWeek", "weeklyInfoDto",
            "ws0040WeekInfoDto", "tSchExtPrcWeeklyRptHist", "weekly");
    private static final Kind MONTHLY = new Kind("月报", "MR", "monthly", "prcMonth", "monthlyInfoDto",
            "ws0040MonthInfoDto", "tSchExtPrcMonthlyRptHist", "monthly");

    /** Keys of the teacher's and the company's review, copied as they are stored */
    private static final String[] REVIEW_KEYS = {"teaId", "teaNm", "teaConfirmFlg", "teaRemark", "teaExecRemark",
        "empId", "empNm", "empConfirmFlg", "empRemark"};

    private final SchoolServer server;
    private final Store store;

    public Reports(SchoolServer server) {
        this.server = server;
        this.store = server.store();
        try {
            store.addSeed("/server/reports.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // a seed month may be written as a day ("today-30"): its month
        for (JsonElement e : store.list(MONTHLY.list)) {
            String month = Store.str(e.getAsJsonObject(), "prcMonth");
            e.getAsJsonObject().addProperty("prcMonth", month.substring(0, Math.min(6, month.length())));
        }
        for (JsonElement e : store.list("rptFiles")) {
            store.putFile(Store.str(e.getAsJsonObject(), "path"),
                    Store.str(e.getAsJsonObject(), "content").getBytes(StandardCharsets.UTF_8));
        }
        server.method(WS0040, "getDailyInfo", true, call -> info(call, DAILY));
        server.method(WS0040, "getWeeklyInfo", true, call -> info(call, WEEKLY));
        server.method(WS0040, "getMonthlyInfo", true, call -> info(call, MONTHLY));
        server.method(WS0040, "writeDaily", true, call -> write(call, DAILY));
        server.method(WS0040, "writeWeekly", true, call -> write(call, WEEKLY));
        server.method(WS0040, "writeMonthly", true, call -> write(call, MONTHLY));
        server.method(WS0040, "deleteDaily", true, call -> delete(call, DAILY));
        server.method(WS0040, "deleteWeekly", true, call -> delete(call, WEEKLY));
        server.method(WS0040, "deleteMonthly", true, call -> delete(call, MONTHLY));
        server.method(WS0040, "getDailyHist", true, call -> hist(call, DAILY, call.str("rptDate")));
        server.method(WS0040, "getWeeklyHist", true, call -> hist(call, WEEKLY, call.str("prcWeek")));
        server.method(WS0040, "getMonthlyHist", true, call -> hist(call, MONTHLY, call.str("prcMonth")));
        server.method(WS0040, "getDailyHistInfo", true, call -> histInfo(call, DAILY));
        server.method(WS0040, "getWeeklyHistInfo", true, call -> histInfo(call, WEEKLY));
        server.method(WS0040, "getMonthlyHistInfo", true, call -> histInfo(call, MONTHLY));
        server.method(WS0040, "getShareDailyRptUrl", true, call -> shareUrl(call, DAILY));
        server.method(WS0040, "getShareWeekRptUrl", true, call -> shareUrl(call, WEEKLY));
        server.method(WS0040, "getShareMonthRptUrl", true, call -> shareUrl(call, MONTHLY));
        server.method(WS0040, "getTermWeeks", true, this::getTermWeeks);
        server.method(WS0040, "getQuestion", true, this::getQuestion);
        server.method(WS0040, "judgmentReport", true, this::judgmentReport);
        server.method("wc0100", "judgingQuestionCount", true, this::judgingQuestionCount);
    }

    // ---- lists and details ----

    /**
     * With rptId: one report of the student as Ws0040DailyPrcDetailDto / Ws0040WeeklyPrcDetailDto /
     * Ws0040MonthlyPrcDetailDto. Without: the rows of the period (daily: a list of
     * Ws0040DailyInfoDto of the month RPT_DATE; weekly: a list of Ws0040WeekInfoDto; monthly: a
     * page of Ws0040MonthInfoDto, current_page_no), narrowed by KEY_FILTER_BEGIN / KEY_FILTER_END
     * (a day yyyyMMdd, a week number, a month yyyyMM) and evaluateFlg (1 / 2 reviewed / not yet
     * by the teacher, 3 / 4 by the company), in the order orderType (1 or none: by day, week or
     * month; 2: the company's latest review first; 3: the teacher's). Request: prcPeriodId.
     */
    private JsonElement info(Call call, Kind kind) {
        JsonObject stu = call.student();
        if (!call.str("rptId").isEmpty()) {
            JsonObject rpt = report(stu, kind, call.str("rptId"));
            JsonObject detail = detail(kind, rpt);
            detail.add(kind.dtoKey, dto(kind, stu, call.period(stu, Store.str(rpt, "prcPeriodId")),
                    Store.str(rpt, kind.unitKey), rpt));
            detail.addProperty("histRptCount", String.valueOf(hists(kind, Store.str(rpt, "rptId")).size()));
            return detail;
        }
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        List<String> units = units(kind, period, call.str("RPT_DATE"));
        final List<JsonObject> rows = new ArrayList<>();
        String evaluateFlg = call.str("evaluateFlg");
        String from = call.str("KEY_FILTER_BEGIN");
        String to = call.str("KEY_FILTER_END");
        for (String unit : units) {
            if (bound(kind, from) && compare(kind, unit, from) < 0
                    || bound(kind, to) && compare(kind, unit, to) > 0) {
                continue;
            }
            JsonObject rpt = filed(stu, period, kind, unit);
            if (!evaluateFlg.isEmpty() && !reviewed(rpt, evaluateFlg)) {
                continue;
            }
            rows.add(dto(kind, stu, period, unit, rpt));
        }
        final String orderBy = "2".equals(call.str("orderType")) ? "empConfirmDt"
                : "3".equals(call.str("orderType")) ? "teaConfirmDt" : null;
        if (orderBy != null) {
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Store.str(b, orderBy).compareTo(Store.str(a, orderBy));
                }
            });
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        return kind == MONTHLY ? Wc0020.page(rows, call.num("current_page_no", 1), "暂无月报") : list;
    }

    /** A detail DTO holding the pictures of a report (or of a history version) */
    private static JsonObject detail(Kind kind, JsonObject rpt) {
        JsonObject detail = new JsonObject();
        detail.add("picList", rpt.has("pics") ? rpt.get("pics").deepCopy() : new JsonArray());
        detail.add("fileList", new JsonArray());
        if (kind == WEEKLY) {
            detail.add("questionAndReply", questions(rpt));
        }
        return detail;
    }

    private static JsonArray questions(JsonObject rpt) {
        return rpt.has("questionAndReply") ? rpt.get("questionAndReply").deepCopy().getAsJsonArray()
                : new JsonArray();
    }

    /** One row: the day, week or month, and the report filed for it (null: none yet). */
    private JsonObject dto(Kind kind, JsonObject stu, JsonObject period, String unit, JsonObject rpt) {
        JsonObject dto = new JsonObject();
        dto.addProperty("stuId", Store.str(stu, "stuId"));
        dto.addProperty("stuNm", Store.str(stu, "name"));
        dto.addProperty("schId", Store.str(stu, "schId"));
        dto.addProperty("schNm", Store.str(store.school(Store.str(stu, "schId")), "schNm"));
        dto.addProperty("classNm", Store.str(store.find("classes", Store.str(stu, "schId"), "classId",
                Store.str(stu, "classId")), "classNm"));
        JsonObject req = Application.adoptedReq(store, stu, Store.str(period, "prcPeriodId"));
        dto.addProperty("cmpId", Store.str(req, "cmpId"));
        dto.addProperty("cmpNm", Store.str(req, "cmpNm"));
        dto.addProperty("tmpVal", "");
        dto.addProperty("delFlg", "0");
        // every day, week or month listed is up to today, so it may still be filed late
        dto.addProperty("delaySubFlg", "1");
        LocalDate termBegin = day(Store.str(period, "termBeginDate"));
        if (kind == DAILY) {
            dto.addProperty("rptDate", day(unit).toString());
            dto.addProperty("holidayFlg", "0");
        } else if (kind == WEEKLY) {
            int week = Integer.parseInt(unit);
            LocalDate begin = weekBegin(termBegin, week);
            dto.addProperty("prcWeek", week);
            dto.addProperty("weekNo", "第" + week + "周");
            dto.addProperty("prcYear", Store.str(period, "schYearId"));
            dto.addProperty("beginDate", begin.toString());
            dto.addProperty("endDate", begin.plusDays(6).toString());
            dto.addProperty("isEnd", "0");
        } else {
            LocalDate month = day(unit + "01");
            dto.addProperty("prcMonth", unit.substring(0, 4) + "-" + unit.substring(4, 6));
            long monthNo = ChronoUnit.MONTHS.between(termBegin.withDayOfMonth(1), month) + 1;
            dto.addProperty("monthNo", "第" + monthNo + "月");
        }
        if (rpt == null) {
            dto.addProperty("subFlg", "0");
            if (kind == WEEKLY) {
                // a week not filed yet: whether the period has a learning task to answer for it
                dto.addProperty("finishLearnTasksFlg", learnTasks(stu, period).isEmpty() ? "0" : "1");
            }
            return dto;
        }
        dto.addProperty("rptId", Store.str(rpt, "rptId"));
        dto.addProperty("rptContent", Store.str(rpt, "rptContent"));
        dto.addProperty("subFlg", Store.str(rpt, "subFlg"));
        dto.addProperty("seqNo", Store.str(rpt, "seqNo"));
        dto.addProperty("createDt", showDt(Store.str(rpt, "createDt")));
        dto.addProperty("updateDt", showDt(Store.str(rpt, "updateDt")));
        dto.addProperty("createrId", Store.str(stu, "userId"));
        for (String key : REVIEW_KEYS) {
            dto.addProperty(key, Store.str(rpt, key));
        }
        for (String who : new String[] {"tea", "emp"}) {
            if (!Store.str(rpt, who + "JudgeStarCnt").isEmpty()) {
                dto.addProperty(who + "JudgeStarCnt", Integer.parseInt(Store.str(rpt, who + "JudgeStarCnt")));
            }
            dto.addProperty(who + "ConfirmDt", showDt(Store.str(rpt, who + "ConfirmDt")));
        }
        if (kind == WEEKLY) {
            dto.addProperty("finishLearnTasksFlg", Store.str(rpt, "finishLearnTasksFlg"));
            dto.add("questionAndReply", questions(rpt));
        }
        return dto;
    }

    /**
     * The days (yyyyMMdd) of the month (yyyyMM; empty: this month, or the period's last), the term
     * weeks (1, 2, ...) or the months (yyyyMM) of the period, up to today.
     */
    private static List<String> units(Kind kind, JsonObject period, String month) {
        LocalDate begin = day(Store.str(period, "termBeginDate"));
        LocalDate end = day(Store.str(period, "termEndDate"));
        LocalDate today = LocalDate.now();
        LocalDate last = end.isBefore(today) ? end : today;
        List<String> units = new ArrayList<>();
        if (kind == DAILY) {
            LocalDate first = month.length() == 6 ? day(month + "01") : last.withDayOfMonth(1);
            LocalDate from = first.isAfter(begin) ? first : begin;
            LocalDate to = first.plusMonths(1).minusDays(1);
            for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(last); d = d.plusDays(1)) {
                units.add(d.format(YMD));
            }
        } else if (kind == WEEKLY) {
            for (int week = 1; !weekBegin(begin, week).isAfter(last); week++) {
                units.add(String.valueOf(week));
            }
        } else {
            for (LocalDate m = begin.withDayOfMonth(1); !m.isAfter(last); m = m.plusMonths(1)) {
                units.add(m.format(YMD).substring(0, 6));
            }
        }
        return units;
    }

    /** Whether a filter bound is set (week "0" is 全部) */
    private static boolean bound(Kind kind, String bound) {
        return !bound.isEmpty() && !(kind == WEEKLY && "0".equals(bound));
    }

    /**
     * Whether a filed report has the review state of evaluateFlg (1 / 2: reviewed by the teacher
     * or not yet, 3 / 4: by the company)
     */
    private static boolean reviewed(JsonObject rpt, String evaluateFlg) {
        if (rpt == null) {
            return false;
        }
        String flg = Store.str(rpt, evaluateFlg.compareTo("3") < 0 ? "teaConfirmFlg" : "empConfirmFlg");
        return "1".equals(flg) == ("1".equals(evaluateFlg) || "3".equals(evaluateFlg));
    }

    private static int compare(Kind kind, String unit, String bound) {
        if (kind == WEEKLY) {
            return Integer.compare(Integer.parseInt(unit), Integer.parseInt(bound.trim()));
        }
        return unit.compareTo(bound.replace("-", ""));
    }

    /** Monday of a term week: week 1 holds the period's first day */
    private static LocalDate weekBegin(LocalDate termBegin, int week) {
        return termBegin.minusDays(termBegin.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue())
                .plusWeeks(week - 1);
    }

    // ---- writing and deleting ----

    /**
     * Files a report, or replaces the one filed for the same day, week or month (its earlier
     * version goes to the history); a report the teacher has reviewed cannot be changed. The
     * pictures uploaded to /UploadServlet (picList: savePath, fileName, videoFlg) become the
     * report's. Request: prcPeriodId, dailyInfoDto / weeklyInfoDto / monthlyInfoDto (the detail DTO
     * as JSON text: rptDate yyyyMMdd; prcWeek with beginDate, endDate yyyyMMdd; prcMonth yyyyMM;
     * rptContent; weekly: questionAndReply and finishLearnTasksFlg of the week's learning task).
     */
    private JsonElement write(Call call, Kind kind) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        JsonElement given = call.req.get(kind.reqKey);
        if (given == null || given.isJsonNull()) {
            throw SchoolServer.refuse("没有要提交的" + kind.nm);
        }
        JsonObject detail = given.isJsonObject() ? given.getAsJsonObject()
                : JsonParser.parseString(given.getAsString()).getAsJsonObject();
        JsonObject info = detail.has(kind.dtoKey) && detail.get(kind.dtoKey).isJsonObject()
                ? detail.getAsJsonObject(kind.dtoKey) : new JsonObject();
        String unit = Store.str(info, kind.unitKey).replace("-", "");
        if (!units(kind, period, kind == DAILY && unit.length() >= 6 ? unit.substring(0, 6) : "").contains(unit)) {
            throw SchoolServer.refuse("该" + kind.nm + "不在可提交的实习期间内");
        }
        if (kind == WEEKLY && !Store.str(info, "beginDate").isEmpty() && !Store.str(info, "beginDate")
                .equals(weekBegin(day(Store.str(period, "termBeginDate")), Integer.parseInt(unit)).format(YMD))) {
            throw SchoolServer.refuse("周记的周数与日期不符");
        }
        String content = Store.str(info, "rptContent").trim();
        boolean learnTask = kind == WEEKLY && "1".equals(Store.str(info, "finishLearnTasksFlg"))
                && detail.has("questionAndReply") && detail.get("questionAndReply").isJsonArray();
        if (content.isEmpty() && !learnTask) {
            throw SchoolServer.refuse(kind.nm + "内容不能为空");
        }

        JsonObject rpt = filed(stu, period, kind, unit);
        if (rpt != null && "1".equals(Store.str(rpt, "teaConfirmFlg"))) {
            throw SchoolServer.refuse("该" + kind.nm + "老师已批阅，不能修改");
        }
        if (rpt == null) {
            rpt = new JsonObject();
            rpt.addProperty("schId", Store.str(stu, "schId"));
            rpt.addProperty("inSchId", Store.str(stu, "inSchId"));
            rpt.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
            rpt.addProperty("rptId", newId(kind));
            rpt.addProperty(kind.unitKey, unit);
            rpt.addProperty("seqNo", "1");
            rpt.addProperty("createDt", Store.now());
            store.list(kind.list).add(rpt);
        } else {
            JsonObject old = rpt.deepCopy();
            old.addProperty("currentRptId", Store.str(rpt, "rptId"));
            old.addProperty("rptId", Store.str(rpt, "rptId") + "-" + Store.str(rpt, "seqNo"));
            old.addProperty("subFlg", "0");
            store.list(kind.hist).add(old);
            rpt.addProperty("seqNo", String.valueOf(Integer.parseInt(Store.str(rpt, "seqNo")) + 1));
            for (String key : new String[] {"teaRemark", "teaExecRemark", "teaJudgeStarCnt", "teaConfirmDt",
                    "empRemark", "empJudgeStarCnt", "empConfirmDt"}) {
                rpt.remove(key);
            }
        }
        rpt.addProperty("rptContent", content);
        rpt.addProperty("subFlg", "1");
        rpt.addProperty("teaConfirmFlg", "0");
        rpt.addProperty("empConfirmFlg", "0");
        rpt.addProperty("updateDt", Store.now());
        if (kind == WEEKLY) {
            rpt.addProperty("finishLearnTasksFlg", learnTask ? "1" : "0");
            rpt.add("questionAndReply", learnTask ? detail.get("questionAndReply").deepCopy() : new JsonArray());
        }
        rpt.add("pics", pics(rpt, detail.get("picList")));
        call.say("提交成功。");
        return null;
    }

    /** Moves the uploaded pictures to the report's folder; their records as TSchExtPrcPicVideoFile */
    private JsonArray pics(JsonObject rpt, JsonElement picList) {
        JsonArray pics = new JsonArray();
        if (picList == null || !picList.isJsonArray()) {
            return pics;
        }
        for (JsonElement e : picList.getAsJsonArray()) {
            JsonObject given = e.getAsJsonObject();
            byte[] content = store.removeFile(Store.str(given, "savePath"));
            if (content == null) {
                throw SchoolServer.refuse("图片文件不存在，请重新上传");
            }
            String fileName = Store.str(given, "fileName");
            String path = "/upload/rpt/" + Store.str(rpt, "schId") + "/" + Store.str(rpt, "rptId") + "/"
                    + Store.str(rpt, "seqNo") + "_" + (pics.size() + 1) + "_" + fileName;
            store.putFile(path, content);
            JsonObject pic = new JsonObject();
            pic.addProperty("schId", Store.str(rpt, "schId"));
            pic.addProperty("rptId", Store.str(rpt, "rptId"));
            pic.addProperty("rptFileSeqNo", pics.size() + 1);
            pic.addProperty("fileName", fileName);
            pic.addProperty("savePath", path);
            String videoFlg = "1".equals(Store.str(given, "videoFlg")) ? "1" : "0";
            pic.addProperty("thumbPath", "1".equals(videoFlg) ? "" : path);
            pic.addProperty("videoFlg", videoFlg);
            pic.addProperty("delFlg", "0");
            pic.addProperty("createDt", Store.now());
            pics.add(pic);
        }
        return pics;
    }

    /**
     * Deletes one of the student's reports with its history and pictures; a report the teacher
     * has reviewed stays. Request: prcPeriodId, rptId.
     */
    private JsonElement delete(Call call, Kind kind) {
        JsonObject stu = call.student();
        JsonObject rpt = report(stu, kind, call.str("rptId"));
        if ("1".equals(Store.str(rpt, "teaConfirmFlg"))) {
            throw SchoolServer.refuse("该" + kind.nm + "老师已批阅，不能删除");
        }
        List<JsonObject> removed = hists(kind, Store.str(rpt, "rptId"));
        for (JsonObject old : removed) {
            store.list(kind.hist).remove(old);
        }
        removed.add(rpt);
        store.list(kind.list).remove(rpt);
        for (JsonObject r : removed) {
            if (r.has("pics")) {
                for (JsonElement pic : r.getAsJsonArray("pics")) {
                    store.removeFile(Store.str(pic.getAsJsonObject(), "savePath"));
                }
            }
        }
        call.say("删除成功");
        return null;
    }

    // ---- history ----

    /**
     * The earlier versions of the student's report of a day (rptDate yyyyMMdd), week (prcWeek)
     * or month (prcMonth yyyyMM), oldest first, as rows of the list (subFlg 0). Request:
     * prcPeriodId and the day, week or month.
     */
    private JsonElement hist(Call call, Kind kind, String unit) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        JsonArray list = new JsonArray();
        JsonObject rpt = filed(stu, period, kind, unit.replace("-", ""));
        if (rpt != null) {
            for (JsonObject old : hists(kind, Store.str(rpt, "rptId"))) {
                list.add(dto(kind, stu, period, Store.str(old, kind.unitKey), old));
            }
        }
        return list;
    }

    /** One earlier version of the student's report in the detail DTO's history entry. Request: rptId. */
    private JsonElement histInfo(Call call, Kind kind) {
        JsonObject stu = call.student();
        JsonObject old = null;
        for (JsonObject o : store.where(kind.hist, "rptId", call.str("rptId"))) {
            if (mine(stu, o)) {
                old = o;
            }
        }
        if (old == null) {
            throw SchoolServer.refuse("该" + kind.nm + "的历史记录不存在");
        }
        JsonObject detail = detail(kind, old);
        detail.add(kind.histKey, dto(kind, stu, call.period(stu, Store.str(old, "prcPeriodId")),
                Store.str(old, kind.unitKey), old));
        return detail;
    }

    /** Earlier versions of a report, oldest first */
    private List<JsonObject> hists(Kind kind, String rptId) {
        List<JsonObject> found = store.where(kind.hist, "currentRptId", rptId);
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(Integer.parseInt(Store.str(a, "seqNo")),
                        Integer.parseInt(Store.str(b, "seqNo")));
            }
        });
        return found;
    }

    // ---- sharing ----

    /**
     * A page showing one of the student's reports (or an earlier version), kept among the
     * server's files; the answer is its URL. Request: rptId.
     */
    private JsonElement shareUrl(Call call, Kind kind) {
        JsonObject stu = call.student();
        JsonObject rpt = null;
        for (String name : new String[] {kind.list, kind.hist}) {
            for (JsonObject o : store.where(name, "rptId", call.str("rptId"))) {
                if (mine(stu, o)) {
                    rpt = o;
                }
            }
        }
        if (rpt == null) {
            throw SchoolServer.refuse("该" + kind.nm + "不存在");
        }
        JsonObject row = dto(kind, stu, call.period(stu, Store.str(rpt, "prcPeriodId")), Store.str(rpt, kind.unitKey),
                rpt);
        String when = kind == DAILY ? Store.str(row, "rptDate") : kind == WEEKLY
                ? Store.str(row, "weekNo") + " " + Store.str(row, "beginDate") + "~" + Store.str(row, "endDate")
                : Store.str(row, "prcMonth");
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>")
                .append(html(Store.str(stu, "name") + " " + kind.nm)).append("</title></head><body><h1>")
                .append(html(Store.str(stu, "name") + " " + kind.nm)).append("</h1><p>").append(html(when))
                .append("</p><p>").append(html(Store.str(rpt, "rptContent"))).append("</p>");
        for (JsonElement q : questions(rpt)) {
            page.append("<h2>").append(html(Store.str(q.getAsJsonObject(), "question"))).append("</h2><p>")
                    .append(html(Store.str(q.getAsJsonObject(), "reply"))).append("</p>");
        }
        if (rpt.has("pics")) {
            for (JsonElement pic : rpt.getAsJsonArray("pics")) {
                page.append("<img src=\"").append(html(Store.str(pic.getAsJsonObject(), "savePath"))).append("\">");
            }
        }
        page.append("</body></html>");
        String path = "/share/" + kind.sharePath + "/" + Store.str(rpt, "schId") + "/" + Store.str(rpt, "rptId")
                + ".html";
        store.putFile(path, page.toString().getBytes(StandardCharsets.UTF_8));
        return new JsonPrimitive(server.url() + path);
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- the term and the weekly learning task ----

    /**
     * The term of the student's current period (running today, else the first) and its number
     * of weeks (Ws0040TermWeeksDto: termId, termNm, weeks).
     */
    private JsonElement getTermWeeks(Call call) {
        JsonObject stu = call.student();
        JsonObject period = null;
        String today = Store.today();
        JsonArray ids = stu.has("prcPeriodIds") ? stu.getAsJsonArray("prcPeriodIds") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject p = store.find("prcPeriods", Store.str(stu, "schId"), "prcPeriodId", id.getAsString());
            if (p != null && (period == null || Store.str(p, "termBeginDate").compareTo(today) <= 0
                    && Store.str(p, "termEndDate").compareTo(today) >= 0)) {
                period = p;
            }
        }
        if (period == null) {
            throw SchoolServer.refuse("暂无实习安排");
        }
        LocalDate begin = day(Store.str(period, "termBeginDate"));
        long weeks = ChronoUnit.WEEKS.between(weekBegin(begin, 1), day(Store.str(period, "termEndDate"))) + 1;
        JsonObject dto = new JsonObject();
        dto.addProperty("termId", Store.str(period, "termId"));
        dto.addProperty("termNm", Store.str(period, "termNm"));
        dto.addProperty("weeks", String.valueOf(weeks));
        return dto;
    }

    /**
     * The questions of the period's weekly learning task, by seq, unanswered (Ws0040WeekTaskDto).
     * Request: prcPeriodId.
     */
    private JsonElement getQuestion(Call call) {
        JsonObject stu = call.student();
        JsonArray list = new JsonArray();
        for (JsonObject task : learnTasks(stu, call.period(stu, call.str("prcPeriodId")))) {
            JsonObject dto = new JsonObject();
            dto.addProperty("question", Store.str(task, "question"));
            dto.addProperty("reply", "");
            list.add(dto);
        }
        return list;
    }

    /** The questions of a period's weekly learning task, by seq */
    private List<JsonObject> learnTasks(JsonObject stu, JsonObject period) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject task : store.where("learnTasks", "prcPeriodId", Store.str(period, "prcPeriodId"))) {
            if (Store.str(stu, "schId").equals(Store.str(task, "schId"))) {
                tasks.add(task);
            }
        }
        Collections.sort(tasks, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(Integer.parseInt(Store.str(a, "seq")), Integer.parseInt(Store.str(b, "seq")));
            }
        });
        return tasks;
    }

    /** "1" when the period is over (nothing more may be written for it), else "0". Request: prcPeriodId. */
    private JsonElement judgmentReport(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        if (Store.today().compareTo(Store.str(period, "termEndDate")) > 0) {
            call.say("实习已结束，不能再填写");
            return new JsonPrimitive("1");
        }
        return new JsonPrimitive("0");
    }

    /**
     * Number of the questionnaires still to answer: those of the student's school open today
     * ("questionnaires": startDt, endDt) that every student it is meant for must answer
     * (mustAnswerFlg 1; deptId, majorId, classId empty or the student's) and that the student has
     * not answered ("queReplies": queId, inSchId).
     */
    private JsonElement judgingQuestionCount(Call call) {
        JsonObject stu = call.student();
        String schId = Store.str(stu, "schId");
        JsonObject cls = store.find("classes", schId, "classId", Store.str(stu, "classId"));
        JsonObject major = store.find("majors", schId, "majorId", Store.str(cls, "majorId"));
        JsonObject mine = new JsonObject();
        mine.addProperty("classId", Store.str(cls, "classId"));
        mine.addProperty("majorId", Store.str(major, "majorId"));
        mine.addProperty("deptId", Store.str(major, "deptId"));
        String today = Store.today();
        int count = 0;
        for (JsonObject que : store.where("questionnaires", "schId", schId)) {
            boolean open = "1".equals(Store.str(que, "mustAnswerFlg"))
                    && Store.str(que, "startDt").compareTo(today) <= 0
                    && Store.str(que, "endDt").compareTo(today) >= 0;
            for (String key : new String[] {"deptId", "majorId", "classId"}) {
                open &= Store.str(que, key).isEmpty() || Store.str(que, key).equals(Store.str(mine, key));
            }
            for (JsonObject reply : store.where("queReplies", "queId", Store.str(que, "queId"))) {
                open &= !(schId.equals(Store.str(reply, "schId"))
                        && Store.str(stu, "inSchId").equals(Store.str(reply, "inSchId")));
            }
            count += open ? 1 : 0;
        }
        return new JsonPrimitive(String.valueOf(count));
    }

    // ---- helpers ----

    /** A report (or Summary's summary) is the student's (schId, inSchId) */
    static boolean mine(JsonObject stu, JsonObject rpt) {
        return Store.str(stu, "schId").equals(Store.str(rpt, "schId"))
                && Store.str(stu, "inSchId").equals(Store.str(rpt, "inSchId"));
    }

    /** The report the student filed in a period for a day, week or month, or null */
    private JsonObject filed(JsonObject stu, JsonObject period, Kind kind, String unit) {
        for (JsonObject rpt : store.where(kind.list, kind.unitKey, unit)) {
            if (mine(stu, rpt) && Store.str(period, "prcPeriodId").equals(Store.str(rpt, "prcPeriodId"))) {
                return rpt;
            }
        }
        return null;
    }

    /** One of the student's reports */
    private JsonObject report(JsonObject stu, Kind kind, String rptId) {
        for (JsonObject rpt : store.where(kind.list, "rptId", rptId)) {
            if (mine(stu, rpt)) {
                return rpt;
            }
        }
        throw SchoolServer.refuse("该" + kind.nm + "不存在");
    }

    /** The next free id of a kind: DR0001, DR0002, ... */
    private String newId(Kind kind) {
        int max = 0;
        for (String name : new String[] {kind.list, kind.hist}) {
            for (JsonElement e : store.list(name)) {
                String id = Store.str(e.getAsJsonObject(), "rptId");
                if (id.matches(kind.prefix + "\\d+(-\\d+)?")) {
                    String number = id.replaceAll("-\\d+$", "").substring(kind.prefix.length());
                    max = Math.max(max, Integer.parseInt(number));
                }
            }
        }
        return String.format("%s%04d", kind.prefix, max + 1);
    }

    static LocalDate day(String yyyyMMdd) {
        return LocalDate.parse(yyyyMMdd.substring(0, 8), YMD);
    }

    /** yyyyMMdd[HHmmss] shown as yyyy-MM-dd[ HH:mm] */
    static String showDt(String dt) {
        if (dt.length() >= 12) {
            return day(dt) + " " + dt.substring(8, 10) + ":" + dt.substring(10, 12);
        }
        return dt.length() == 8 ? day(dt).toString() : dt;
    }
}
