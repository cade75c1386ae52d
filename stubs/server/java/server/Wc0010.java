/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId wc0010, the school
 * list, sign-in and finding a lost password (AC0010, AC0011, AC0012, AS0020).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import server.SchoolServer.Call;

/**
 * wc0010: initSch, loginByStu, loginBySchTea, findPwd, reqSmsCode, validSmsCd, setNewPassword.
 */
public class Wc0010 {

    private static final String PRG_ID = "wc0010";

    /** Record fields that never leave the server */
    private static final String[] HIDDEN = {"password", "prcPeriodIds"};

    private final SchoolServer server;
    private final Store store;
    private final Random random = new Random();

    public Wc0010(SchoolServer server) {
        this.server = server;
        this.store = server.store();
        server.method(PRG_ID, "initSch", false, this::initSch);
        server.method(PRG_ID, "loginByStu", false, this::loginByStu);
        server.method(PRG_ID, "loginBySchTea", false, this::loginBySchTea);
        server.method(PRG_ID, "findPwd", false, this::findPwd);
        server.method(PRG_ID, "reqSmsCode", false, this::reqSmsCode);
        server.method(PRG_ID, "validSmsCd", false, this::validSmsCd);
        server.method(PRG_ID, "setNewPassword", false, this::setNewPassword);
    }

    /** School list (Wc0010SchDto); each school's web service address is this server. */
    private JsonElement initSch(Call call) {
        JsonArray schools = new JsonArray();
        for (JsonElement e : store.list("schools")) {
            JsonObject sch = e.getAsJsonObject();
            JsonObject dto = new JsonObject();
            dto.addProperty("schId", Store.str(sch, "schId"));
            dto.addProperty("schNm", Store.str(sch, "schNm"));
            dto.addProperty("appLogoPath", Store.str(sch, "appLogoPath"));
            dto.addProperty("appWsUrl", server.address());
            schools.add(dto);
        }
        return schools;
    }

    /**
     * Student sign-in (UserStuDto). Request: schId, inSchId (or mobile number), password,
     * casLogin, loginDevice..., and from the home screen indexFlg, prcPeriodId, autoLoginFlg.
     */
    private JsonElement loginByStu(Call call) {
        JsonObject stu = signIn(call, "students");
        String token = newToken(stu);
        return Wc0010.stuDto(store, stu, call.str("prcPeriodId"), token);
    }

    /** Teacher sign-in: the teacher's record with the token. */
    private JsonElement loginBySchTea(Call call) {
        JsonObject tea = signIn(call, "teachers");
        JsonObject dto = visible(tea);
        dto.addProperty("schNm", Store.str(store.school(Store.str(tea, "schId")), "schNm"));
        dto.addProperty("appTokenKey", newToken(tea));
        return dto;
    }

    /**
     * Checks an account of the list: the password, or (home screen's re-login, autoLoginFlg 1) a
     * token issued to it, or for a school signing in through its own identity service no password.
     */
    private JsonObject signIn(Call call, String list) {
        String schId = call.str("schId");
        JsonObject account = account(list, schId, call.str("inSchId"));
        if (account == null) {
            throw SchoolServer.refuse("账号或密码错误");
        }
        String password = call.str("password");
        boolean passed = !password.isEmpty() && password.equals(Store.str(account, "password"));
        if (!passed && "1".equals(call.str("autoLoginFlg"))) {
            // 首页的自动登录：带着发给这个账号的令牌
            passed = store.account(call.token) == account;
        }
        if (!passed && password.isEmpty()) {
            // 通过学校自己的统一认证登录的学校：认证后只送学号
            passed = "1".equals(Store.str(store.school(schId), "ssoLoginFlg"));
        }
        if (!passed) {
            throw SchoolServer.refuse("账号或密码错误");
        }
        return account;
    }

    /** Account of a school by its in-school id (any case) or its mobile number, or null */
    private JsonObject account(String list, String schId, String userName) {
        if (userName.isEmpty()) {
            return null;
        }
        for (JsonElement e : store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (schId.equals(Store.str(o, "schId"))
                    && (userName.equalsIgnoreCase(Store.str(o, "inSchId"))
                    || userName.equals(Store.str(o, "mobileNo")))) {
                return o;
            }
        }
        return null;
    }

    private String newToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.putToken(token, account);
        return token;
    }

    /** Lost password: the account's mobile number (Wc0010FindPwdDto). Request: schId, inSchId. */
    private JsonElement findPwd(Call call) {
        JsonObject account = account("students", call.str("schId"), call.str("inSchId"));
        if (account == null) {
            account = account("teachers", call.str("schId"), call.str("inSchId"));
        }
        if (account == null) {
            throw SchoolServer.refuse("账号不存在");
        }
        String mobileNo = Store.str(account, "mobileNo");
        if (mobileNo.length() != 11) {
            throw SchoolServer.refuse("该账号未绑定手机号，请联系管理员重置密码");
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("mobileNo", mobileNo);
        dto.addProperty("showMobileNo", mobileNo.substring(0, 3) + "****" + mobileNo.substring(7));
        return dto;
    }

    /** Sends (keeps) an SMS code (Wc0010MsgDto). Request: mobilePhoneNo. */
    private JsonElement reqSmsCode(Call call) {
        String mobileNo = call.str("mobilePhoneNo");
        JsonObject dto = new JsonObject();
        if (accountsByMobile(mobileNo).isEmpty()) {
            dto.addProperty("result", "0");
            dto.addProperty("msg", "该手机号未绑定账号");
            return dto;
        }
        String smsCd = String.format("%06d", random.nextInt(1000000));
        String bizId = UUID.randomUUID().toString().replace("-", "");
        store.putSms(bizId, mobileNo, smsCd);
        store.setSmsVerified(mobileNo, false);
        // The code is only printed to standard output, so no text message reaches the phone,
        // although the reply below says it was sent; the school's server sends the code to the
        // number.
        System.out.println("[SchoolServer] SMS to " + mobileNo + ": " + smsCd);
        dto.addProperty("result", "1");
        dto.addProperty("bizId", bizId);
        dto.addProperty("msg", "验证码已发送至" + mobileNo.substring(0, 3) + "****" + mobileNo.substring(7));
        return dto;
    }

    /** Checks an SMS code. Request: mobilePhoneNo, bizId, smsCd. */
    private JsonElement validSmsCd(Call call) {
        String mobileNo = call.str("mobilePhoneNo");
        String[] sent = store.sms(call.str("bizId"));
        if (sent == null || !sent[0].equals(mobileNo) || !sent[1].equals(call.str("smsCd"))) {
            throw SchoolServer.refuse("验证码错误");
        }
        store.setSmsVerified(mobileNo, true);
        JsonObject dto = new JsonObject();
        dto.addProperty("result", "1");
        return dto;
    }

    /** New password for the accounts of a checked mobile number. Request: mobilePhoneNo, password. */
    private JsonElement setNewPassword(Call call) {
        String mobileNo = call.str("mobilePhoneNo");
        if (!store.isSmsVerified(mobileNo)) {
            throw SchoolServer.refuse("请先验证手机号");
        }
        String password = call.str("password");
        if (!password.matches("[0-9A-Za-z]{6,20}")) {
            throw SchoolServer.refuse("密码必须是由6-20位的数字和字母组成");
        }
        for (JsonObject account : accountsByMobile(mobileNo)) {
            account.addProperty("password", password);
            account.addProperty("firstLoginFlg", "0");
            account.addProperty("updateDt", Store.now());
        }
        store.setSmsVerified(mobileNo, false);
        call.say("密码设置成功，请重新登录");
        return null;
    }

    private List<JsonObject> accountsByMobile(String mobileNo) {
        List<JsonObject> found = new ArrayList<>(store.where("students", "mobileNo", mobileNo));
        found.addAll(store.where("teachers", "mobileNo", mobileNo));
        return mobileNo.isEmpty() ? new ArrayList<JsonObject>() : found;
    }

    /** A record without the fields that never leave the server */
    static JsonObject visible(JsonObject record) {
        JsonObject copy = record.deepCopy();
        for (String key : HIDDEN) {
            copy.remove(key);
        }
        return copy;
    }

    /**
     * The signed-in student as UserStuDto: the record, its school, dept, major and class, its
     * practice periods (the one asked for, else the one running today, else the first), the
     * period's module flags and the number of reports still owed in it.
     */
    static JsonObject stuDto(Store store, JsonObject stu, String askedPrcPeriodId, String token) {
        String schId = Store.str(stu, "schId");
        JsonObject sch = store.school(schId);
        JsonObject dto = visible(stu);
        dto.addProperty("schNm", Store.str(sch, "schNm"));
        dto.addProperty("identity", "01");
        dto.addProperty("sexKindNm", store.codeNm("sexKind", Store.str(stu, "sexKind")));
        // the record's photo paths, "" where it has none (AC0010 makes a File of photoPath; AC0020 reads photoPathS)
        for (String key : new String[] {"photoPath", "photoPathS", "photoPathM", "photoPathSrc"}) {
            dto.addProperty(key, Store.str(stu, key));
        }
        for (String key : new String[] {"releaseUrl", "appVersionFlg", "ulMaxFileSize", "ulMaxImgSize"}) {
            dto.addProperty(key, Store.str(sch, key));
        }

        JsonObject cls = store.find("classes", schId, "classId", Store.str(stu, "classId"));
        JsonObject major = store.find("majors", schId, "majorId", Store.str(cls, "majorId"));
        JsonObject dept = store.find("depts", schId, "deptId", Store.str(major, "deptId"));
        dto.addProperty("classNm", Store.str(cls, "classNm"));
        dto.addProperty("majorId", Store.str(major, "majorId"));
        dto.addProperty("majorNm", Store.str(major, "majorNm"));
        dto.addProperty("deptId", Store.str(dept, "deptId"));
        dto.addProperty("deptNm", Store.str(dept, "deptNm"));

        String today = Store.today();
        JsonArray periods = new JsonArray();
        JsonObject current = null;
        JsonObject asked = null;
        JsonArray ids = stu.has("prcPeriodIds") ? stu.getAsJsonArray("prcPeriodIds") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject period = store.find("prcPeriods", schId, "prcPeriodId", id.getAsString());
            if (period == null) {
                continue;
            }
            JsonObject p = period.deepCopy();
            p.addProperty("prcCtg", store.codeNm("prcCtg", Store.str(period, "prcCtg")));
            periods.add(p);
            if (current == null && Store.str(p, "termBeginDate").compareTo(today) <= 0
                    && Store.str(p, "termEndDate").compareTo(today) >= 0) {
                current = p;
            }
            if (Store.str(p, "prcPeriodId").equals(askedPrcPeriodId)) {
                asked = p;
            }
        }
        dto.add("extPrcPeriodList", periods);
        JsonObject selected = asked != null ? asked : current != null ? current
                : periods.size() > 0 ? periods.get(0).getAsJsonObject() : null;
        if (current != null) {
            JsonObject cur = new JsonObject();
            for (String key : new String[] {"prcPeriodId", "prcPeriodCtg", "schYearId", "termId",
                    "termBeginDate", "termEndDate", "signInRate"}) {
                cur.addProperty(key, Store.str(current, key));
            }
            dto.add("currentPeriod", cur);
        }

        dto.addProperty("prcFlg", periods.size() > 0 ? "1" : "0");
        dto.add("functionIdList", new JsonArray());
        JsonArray roles = new JsonArray();
        JsonObject role = new JsonObject();
        role.addProperty("roleId", "01");
        role.addProperty("roleNm", "学生");
        roles.add(role);
        dto.add("userRoleDtoList", roles);

        long dailyCnt = 0;
        long weeklyCnt = 0;
        long monthlyCnt = 0;
        long passedDays = 0;
        String activePeriodFlg = "0";
        if (selected != null) {
            String prcPeriodId = Store.str(selected, "prcPeriodId");
            dto.addProperty("prcPeriodId", prcPeriodId);
            dto.addProperty("prcCtg", Store.str(selected, "prcCtg"));
            dto.addProperty("schYear", Store.str(selected, "schYearId"));
            dto.addProperty("schYearNm", Store.str(selected, "schYearNm"));
            dto.addProperty("termId", Store.str(selected, "termId"));
            dto.addProperty("termNm", Store.str(selected, "termNm"));
            for (String key : new String[] {"dailyRptSubmitFlg", "weeklyRptSubmitFlg", "monthlyRptSubmitFlg",
                    "planSubmitFlg", "prcProtocolSubmitFlg", "prcReqSubmitFlg", "reportRptSubmitFlg",
                    "subsidyApplyFlg", "fixAssessFlg", "prcweekSignInFlg", "prcDailyRptNm",
                    "prcWeeklyRptNm", "prcMonthlyRptNm", "prcPlanNm"}) {
                if (selected.has(key)) {
                    dto.addProperty(key, Store.str(selected, key));
                }
            }
            String begin = Store.str(selected, "termBeginDate");
            String end = Store.str(selected, "termEndDate");
            if (begin.compareTo(today) <= 0 && end.compareTo(today) >= 0) {
                activePeriodFlg = "1";
            }
            // 实习已过的天数、周数、月数（到今天或到实习结束）
            String last = end.compareTo(today) < 0 ? end : today;
            if (begin.compareTo(last) <= 0) {
                passedDays = Store.daysBetween(begin, last) + 1;
                long weeks = (passedDays + 6) / 7;
                long months = (Integer.parseInt(last.substring(0, 4)) - Integer.parseInt(begin.substring(0, 4))) * 12
                        + Integer.parseInt(last.substring(4, 6)) - Integer.parseInt(begin.substring(4, 6)) + 1;
                String inSchId = Store.str(stu, "inSchId");
                dailyCnt = Math.max(0, passedDays - submitted(store, "dailyRpts", inSchId, prcPeriodId));
                weeklyCnt = Math.max(0, weeks - submitted(store, "weeklyRpts", inSchId, prcPeriodId));
                monthlyCnt = Math.max(0, months - submitted(store, "monthlyRpts", inSchId, prcPeriodId));
            }
        }
        dto.addProperty("activePeriodFlg", activePeriodFlg);
        dto.addProperty("dailyCnt", dailyCnt);
        dto.addProperty("weeklyCnt", weeklyCnt);
        dto.addProperty("monthlyCnt", monthlyCnt);
        dto.addProperty("extPrcPassedDays", passedDays);
        if (token != null) {
            dto.addProperty("appTokenKey", token);
        }
        return dto;
    }

    /** Number of submitted reports (subFlg 1) of a student in a period */
    private static long submitted(Store store, String list, String inSchId, String prcPeriodId) {
        long count = 0;
        for (JsonObject rpt : store.where(list, "inSchId", inSchId)) {
            if (prcPeriodId.equals(Store.str(rpt, "prcPeriodId")) && "1".equals(Store.str(rpt, "subFlg"))) {
                count++;
            }
        }
        return count;
    }
}
