/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId ws0040, attendance
 * sign-in (AS0110), its calendar (AS0111) and the day's sign-ins with their notes (AS0112).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.SchoolServer.Call;

/**
 * ws0040: getSignInBasicInfo, setSignIn, updateCheckPos, getMonthlyCheckinHist,
 * getWorkTimeInfoList, setSignInNote, setSignInDailyNote.
 * <p>
 * Data (server/signin.json): signInAsigns (a student's assignment in a period with the sign-in
 * position applied for: checkinPos "lat,lng", checkinPosNm, checkinPosFlg 0 none, 1 waiting for
 * the teacher, 2 approved, 8 reset, 9 rejected), signInSchedules (the daily sign-in windows of a
 * period: dailyChkSeqNo, checkoutStartTime and checkoutEndTime as HH:mm), signInComments (the
 * fixed notes of a school), signIns (one record per student, period, workDate and window: the
 * sign-in with its time and position, and the student's note).
 */
public class SignIn {

    private static final String PRG_ID = "ws0040";

    private final Store store;

    public SignIn(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/signin.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.method(PRG_ID, "getSignInBasicInfo", true, this::getSignInBasicInfo);
        server.method(PRG_ID, "setSignIn", true, this::setSignIn);
        server.method(PRG_ID, "updateCheckPos", true, this::updateCheckPos);
        server.method(PRG_ID, "getMonthlyCheckinHist", true, this::getMonthlyCheckinHist);
        server.method(PRG_ID, "getWorkTimeInfoList", true, this::getWorkTimeInfoList);
        server.method(PRG_ID, "setSignInNote", true, this::setSignInNote);
        server.method(PRG_ID, "setSignInDailyNote", true, this::setSignInDailyNote);
    }

    /**
     * The sign-in screen's data for today (Ws0040SignInDto): the assignment with its position,
     * the period's dates and radius, today's windows with what was signed, the fixed notes.
     * Request: prcPeriodId.
     */
    private JsonElement getSignInBasicInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        String today = Store.today();

        JsonObject dto = new JsonObject();
        dto.add("extPrcAsign", asignDto(stu, period));
        dto.addProperty("serverDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        dto.addProperty("beginDate", Store.str(period, "termBeginDate"));
        dto.addProperty("endDate", Store.str(period, "termEndDate"));
        long days = Store.daysBetween(Store.str(period, "termBeginDate"), today);
        dto.addProperty("currentWeekNo", String.valueOf(days < 0 ? 0 : days / 7 + 1));
        dto.addProperty("radiusOfSignIn", radius(period));
        dto.addProperty("signInRate", Store.str(period, "signInRate"));

        JsonArray windows = new JsonArray();
        boolean inPeriod = inPeriod(period, today);
        for (JsonObject w : windows(period)) {
            String seq = Store.str(w, "dailyChkSeqNo");
            JsonObject row = new JsonObject();
            row.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
            row.addProperty("schId", Store.str(period, "schId"));
            row.addProperty("dailyChkSeqNo", seq);
            row.addProperty("checkoutStartTime", Store.str(w, "checkoutStartTime"));
            row.addProperty("checkoutEndTime", Store.str(w, "checkoutEndTime"));
            row.addProperty("timeFlg", inPeriod && isOpen(w) ? "1" : "0");
            row.addProperty("dateFlg", inPeriod && isPassed(w, today) ? "1" : "0");
            row.addProperty("workFlg", isHoliday(today) ? "0" : "1");
            row.addProperty("holidayFlg", isHoliday(today) ? "1" : "0");
            JsonObject signed = record(stu, period, today, seq);
            if (signed != null) {
                row.addProperty("checkinPos", Store.str(signed, "checkinPos"));
                row.addProperty("abnormalPosFlg", Store.str(signed, "abnormalPosFlg"));
                row.addProperty("teaConfirmFlg", Store.str(signed, "teaConfirmFlg"));
            }
            windows.add(row);
        }
        dto.add("extPrcworkTimeScheduleList", windows);
        dto.add("FixedSignCommentList", comments(stu));
        return dto;
    }

    /**
     * Signs in for one of today's windows at the position sent. Request: prcPeriodId,
     * dailyChkSeqNo, checkinPos ("lat,lng"), checkinPosNm, abnormalPosFlg (1: outside the
     * radius, then stuSignNote is needed), radiusOfSignIn, province, city.
     */
    private JsonElement setSignIn(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        JsonObject asign = asign(stu, period);
        if (asign == null || !"2".equals(Store.str(asign, "checkinPosFlg"))) {
            throw SchoolServer.refuse("签到位置尚未审核通过，不能签到");
        }
        String today = Store.today();
        JsonObject window = window(period, call.str("dailyChkSeqNo"));
        if (window == null || !inPeriod(period, today) || !isOpen(window)) {
            throw SchoolServer.refuse("当前不在签到时间内");
        }
        if (!call.str("checkinPos").matches("-?[0-9.]+,-?[0-9.]+")) {
            throw SchoolServer.refuse("没有取得定位信息，请重试");
        }
        String abnormalPosFlg = "1".equals(call.str("abnormalPosFlg")) ? "1" : "0";
        if ("1".equals(abnormalPosFlg) && call.str("stuSignNote").trim().isEmpty()) {
            throw SchoolServer.refuse("位置异常时请填写备注信息");
        }
        JsonObject signIn = recordFor(stu, period, today, Store.str(window, "dailyChkSeqNo"));
        signIn.addProperty("checkoutTime", new SimpleDateFormat("HHmmss").format(new Date()));
        signIn.addProperty("checkinPos", call.str("checkinPos"));
        signIn.addProperty("checkinPosNm", call.str("checkinPosNm"));
        signIn.addProperty("authCheckinPos", Store.str(asign, "checkinPos"));
        signIn.addProperty("radiusOfSignIn", radius(period));
        signIn.addProperty("abnormalPosFlg", abnormalPosFlg);
        signIn.addProperty("stuNote", call.str("stuSignNote").trim());
        signIn.addProperty("province", call.str("province"));
        signIn.addProperty("city", call.str("city"));
        signIn.addProperty("teaConfirmFlg", "");
        signIn.addProperty("updateDt", Store.now());
        call.say("签到成功");
        return null;
    }

    /**
     * Applies for a sign-in position; it waits for the teacher (checkinPosFlg 1). Request:
     * prcPeriodId, checkinPos ("lat,lng"), checkinPosNm, province, city.
     */
    private JsonElement updateCheckPos(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        if (!call.str("checkinPos").matches("-?[0-9.]+,-?[0-9.]+")) {
            throw SchoolServer.refuse("没有取得定位信息，请重试");
        }
        JsonObject asign = asign(stu, period);
        if (asign == null) {
            asign = new JsonObject();
            asign.addProperty("schId", Store.str(stu, "schId"));
            asign.addProperty("stuId", Store.str(stu, "stuId"));
            asign.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
            store.list("signInAsigns").add(asign);
        } else if ("1".equals(Store.str(asign, "checkinPosFlg"))) {
            throw SchoolServer.refuse("签到位置正在等待老师审核");
        } else if ("2".equals(Store.str(asign, "checkinPosFlg"))) {
            throw SchoolServer.refuse("签到位置已审核通过");
        }
        asign.addProperty("checkinPos", call.str("checkinPos"));
        asign.addProperty("checkinPosNm", call.str("checkinPosNm"));
        asign.addProperty("province", call.str("province"));
        asign.addProperty("city", call.str("city"));
        asign.addProperty("checkinPosFlg", "1");
        asign.addProperty("updateDt", Store.now());
        call.say("申请已提交，请等待老师审核");
        return null;
    }

    /**
     * The days of a month the student signed in (Ws0040CheckinStatusDto): date yyyyMMdd,
     * chkinStatusFlg 1 when every sign-in of the day was inside the radius, 0 when one was not,
     * leaveFlg 0. Request: prcPeriodId, workDateYear, workDateMonth (1-12).
     */
    private JsonElement getMonthlyCheckinHist(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        String month = String.format("%04d%02d", call.num("workDateYear", 0), call.num("workDateMonth", 0));
        Map<String, String> statusByDate = new TreeMap<>();
        for (JsonObject r : records(stu, period)) {
            String date = Store.str(r, "workDate");
            if (!date.startsWith(month) || Store.str(r, "checkinPos").isEmpty()) {
                continue;
            }
            boolean abnormal = "1".equals(Store.str(r, "abnormalPosFlg")) || "0".equals(statusByDate.get(date));
            statusByDate.put(date, abnormal ? "0" : "1");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : statusByDate.entrySet()) {
            JsonObject dto = new JsonObject();
            dto.addProperty("date", e.getKey());
            dto.addProperty("chkinStatusFlg", e.getValue());
            dto.addProperty("leaveFlg", "0");
            list.add(dto);
        }
        return list;
    }

    /**
     * The windows of one day with what was signed and noted in each (Ws0040WorkTimeInfoDto);
     * no windows for a day outside the period or still to come. Request: prcPeriodId,
     * workDateDay (yyyyMMdd).
     */
    private JsonElement getWorkTimeInfoList(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        String date = call.str("workDateDay");
        String today = Store.today();

        JsonArray rows = new JsonArray();
        int attendanceTimes = 0;
        boolean allMissed = true;
        if (inPeriod(period, date) && date.compareTo(today) <= 0) {
            for (JsonObject w : windows(period)) {
                String seq = Store.str(w, "dailyChkSeqNo");
                JsonObject row = new JsonObject();
                row.addProperty("schId", Store.str(stu, "schId"));
                row.addProperty("stuId", Store.str(stu, "stuId"));
                row.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
                row.addProperty("dailyChkSeqNo", Integer.parseInt(seq));
                row.addProperty("workDate", date);
                row.addProperty("checkoutStartTime", Store.str(w, "checkoutStartTime"));
                row.addProperty("checkoutEndTime", Store.str(w, "checkoutEndTime"));
                boolean passed = isPassed(w, date);
                row.addProperty("datePassed", passed ? "1" : "0");
                JsonObject r = record(stu, period, date, seq);
                if (r != null) {
                    for (String key : new String[] {"checkinPos", "authCheckinPos", "checkinPosNm", "stuNote",
                            "teaConfirmFlg", "chkNote", "checkoutTime", "abnormalPosFlg"}) {
                        if (r.has(key)) {
                            row.addProperty(key, Store.str(r, key));
                        }
                    }
                    if (r.has("radiusOfSignIn")) {
                        row.addProperty("radiusOfSignIn", r.get("radiusOfSignIn").getAsInt());
                    }
                }
                boolean signed = !Store.str(r, "checkinPos").isEmpty();
                if (signed) {
                    attendanceTimes++;
                }
                if (signed || !passed || !Store.str(r, "stuNote").isEmpty()) {
                    allMissed = false;
                }
                rows.add(row);
            }
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("attendanceTimes", attendanceTimes);
        dto.add("WorkTimeInfoList", rows);
        dto.addProperty("holidayFlg", isHoliday(date) ? "1" : "0");
        dto.addProperty("isAllWriteFlg", rows.size() > 0 && allMissed ? "1" : "0");
        dto.add("FixedSignCommentList", comments(stu));
        return dto;
    }

    /**
     * The student's note on one window of a day. Request: prcPeriodId, workDate (yyyyMMdd),
     * dailyChkSeqNo, stuSignNote.
     */
    private JsonElement setSignInNote(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        String date = noteDate(call, period);
        JsonObject window = window(period, call.str("dailyChkSeqNo"));
        if (window == null) {
            throw SchoolServer.refuse("该考勤时段不存在");
        }
        JsonObject r = recordFor(stu, period, date, Store.str(window, "dailyChkSeqNo"));
        r.addProperty("stuNote", call.str("stuSignNote").trim());
        r.addProperty("updateDt", Store.now());
        call.say("备注已保存");
        return null;
    }

    /**
     * The student's note on every window of a day not signed in. Request: prcPeriodId, workDate
     * (yyyyMMdd), stuSignNote.
     */
    private JsonElement setSignInDailyNote(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        String date = noteDate(call, period);
        for (JsonObject w : windows(period)) {
            JsonObject r = recordFor(stu, period, date, Store.str(w, "dailyChkSeqNo"));
            if (Store.str(r, "checkinPos").isEmpty()) {
                r.addProperty("stuNote", call.str("stuSignNote").trim());
                r.addProperty("updateDt", Store.now());
            }
        }
        call.say("备注已保存");
        return null;
    }

    /** The workDate of a note request: a day of the period up to today, and a note given. */
    private String noteDate(Call call, JsonObject period) {
        String date = call.str("workDate");
        if (!inPeriod(period, date) || date.compareTo(Store.today()) > 0) {
            throw SchoolServer.refuse("该日期不在实习期间内");
        }
        if (call.str("stuSignNote").trim().isEmpty()) {
            throw SchoolServer.refuse("备注信息不能为空");
        }
        return date;
    }

    // ---- data ----

    private JsonObject asign(JsonObject stu, JsonObject period) {
        for (JsonObject a : store.where("signInAsigns", "stuId", Store.str(stu, "stuId"))) {
            if (Store.str(stu, "schId").equals(Store.str(a, "schId"))
                    && Store.str(period, "prcPeriodId").equals(Store.str(a, "prcPeriodId"))) {
                return a;
            }
        }
        return null;
    }

    /** The assignment as TSchExtPrcAsign; checkinPosFlg 0 while no position was applied for. */
    private JsonObject asignDto(JsonObject stu, JsonObject period) {
        JsonObject a = asign(stu, period);
        JsonObject dto = new JsonObject();
        dto.addProperty("schId", Store.str(stu, "schId"));
        dto.addProperty("stuId", Store.str(stu, "stuId"));
        dto.addProperty("stuNm", Store.str(stu, "name"));
        dto.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
        for (String key : new String[] {"cmpId", "schTeaId", "schTeaNm", "checkinPos", "checkinPosNm"}) {
            dto.addProperty(key, Store.str(a, key));
        }
        dto.addProperty("checkinPosFlg", a == null ? "0" : Store.str(a, "checkinPosFlg"));
        return dto;
    }

    /** The daily windows of a period, by dailyChkSeqNo */
    private List<JsonObject> windows(JsonObject period) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject w : store.where("signInSchedules", "prcPeriodId", Store.str(period, "prcPeriodId"))) {
            if (Store.str(period, "schId").equals(Store.str(w, "schId"))) {
                found.add(w);
            }
        }
        Collections.sort(found, (a, b) -> Integer.compare(Integer.parseInt(Store.str(a, "dailyChkSeqNo")),
                Integer.parseInt(Store.str(b, "dailyChkSeqNo"))));
        return found;
    }

    private JsonObject window(JsonObject period, String dailyChkSeqNo) {
        for (JsonObject w : windows(period)) {
            if (Store.str(w, "dailyChkSeqNo").equals(dailyChkSeqNo)) {
                return w;
            }
        }
        return null;
    }

    /** The student's sign-in records of a period */
    private List<JsonObject> records(JsonObject stu, JsonObject period) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : store.where("signIns", "stuId", Store.str(stu, "stuId"))) {
            if (Store.str(stu, "schId").equals(Store.str(r, "schId"))
                    && Store.str(period, "prcPeriodId").equals(Store.str(r, "prcPeriodId"))) {
                found.add(r);
            }
        }
        return found;
    }

    /** The record of a day's window, or null */
    private JsonObject record(JsonObject stu, JsonObject period, String date, String dailyChkSeqNo) {
        for (JsonObject r : records(stu, period)) {
            if (date.equals(Store.str(r, "workDate")) && dailyChkSeqNo.equals(Store.str(r, "dailyChkSeqNo"))) {
                return r;
            }
        }
        return null;
    }

    /** The record of a day's window, made when there is none */
    private JsonObject recordFor(JsonObject stu, JsonObject period, String date, String dailyChkSeqNo) {
        JsonObject r = record(stu, period, date, dailyChkSeqNo);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("schId", Store.str(stu, "schId"));
            r.addProperty("stuId", Store.str(stu, "stuId"));
            r.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
            r.addProperty("workDate", date);
            r.addProperty("dailyChkSeqNo", dailyChkSeqNo);
            r.addProperty("createDt", Store.now());
            store.list("signIns").add(r);
        }
        return r;
    }

    /** The fixed notes of the student's school */
    private JsonArray comments(JsonObject stu) {
        JsonArray list = new JsonArray();
        for (JsonObject c : store.where("signInComments", "schId", Store.str(stu, "schId"))) {
            list.add(Store.str(c, "comment"));
        }
        return list;
    }

    private static int radius(JsonObject period) {
        JsonElement r = period.get("radiusOfSignIn");
        return r == null || r.isJsonNull() ? 500 : r.getAsInt();
    }

    // ---- dates and times ----

    private static boolean inPeriod(JsonObject period, String date) {
        return date.length() == 8 && Store.str(period, "termBeginDate").compareTo(date) <= 0
                && Store.str(period, "termEndDate").compareTo(date) >= 0;
    }

    /** Now (HH:mm) is within the window today */
    private static boolean isOpen(JsonObject window) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        return Store.str(window, "checkoutStartTime").compareTo(now) <= 0
                && Store.str(window, "checkoutEndTime").compareTo(now) >= 0;
    }

    /** The window of a day (yyyyMMdd) is over */
    private static boolean isPassed(JsonObject window, String date) {
        String today = Store.today();
        if (!date.equals(today)) {
            return date.compareTo(today) < 0;
        }
        return Store.str(window, "checkoutEndTime").compareTo(new SimpleDateFormat("HH:mm").format(new Date())) < 0;
    }

    private static boolean isHoliday(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyyMMdd").parse(date));
        } catch (ParseException e) {
            return false;
        }
        int day = c.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }
}
