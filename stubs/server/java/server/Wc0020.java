/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId wc0020, the signed-in
 * user's own data, passwords, points and the points ranking (AC0020-AC0022, AC0050, AC0080,
 * AS0160, AS0161, ASFilterDept, ASFilterMajor).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.SchoolServer.Call;

/**
 * wc0020: getStuInfo, updateUserInfo, modifyPwd, modifyPwdFirstTime, getTotalPoint,
 * getActionLogInfo, getStuRankingList, getRankingInfo, getDeptList, getMajorList.
 */
public class Wc0020 {

    private static final String PRG_ID = "wc0020";

    /** Rows of one page of a list answer */
    static final int PAGE_SIZE = 10;

    private final Store store;

    public Wc0020(SchoolServer server) {
        this.store = server.store();
        server.method(PRG_ID, "getStuInfo", true, this::getStuInfo);
        server.method(PRG_ID, "updateUserInfo", true, this::updateUserInfo);
        server.method(PRG_ID, "modifyPwd", true, this::modifyPwd);
        server.method(PRG_ID, "modifyPwdFirstTime", false, this::modifyPwdFirstTime);
        server.method(PRG_ID, "getTotalPoint", true, this::getTotalPoint);
        server.method(PRG_ID, "getActionLogInfo", true, this::getActionLogInfo);
        server.method(PRG_ID, "getStuRankingList", true, this::getStuRankingList);
        server.method(PRG_ID, "getRankingInfo", true, this::getRankingInfo);
        server.method(PRG_ID, "getDeptList", true, this::getDeptList);
        server.method(PRG_ID, "getMajorList", true, this::getMajorList);
    }

    /** The signed-in student's contact data and photo (Wc0020StuInfoDto). */
    private JsonElement getStuInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject dto = new JsonObject();
        dto.addProperty("gender", Store.str(stu, "sexKind"));
        for (String key : new String[] {"profile", "mobileNo", "wechatId", "qqId", "currentAddr", "eMail",
                "photoPathSrc", "photoPathS"}) {
            dto.addProperty(key, Store.str(stu, key));
        }
        dto.addProperty("ulMaxImgSize", Store.str(store.school(Store.str(stu, "schId")), "ulMaxImgSize"));
        return dto;
    }

    /**
     * Saves the student's contact data and, when a photo was uploaded (tempFilePath,
     * picFileType), makes it the head photo. Request: userInfoDto (Wc0020UserInfoDto as JSON
     * text). Answer: the saved Wc0020UserInfoDto with the caller's token.
     */
    private JsonElement updateUserInfo(Call call) {
        JsonObject stu = call.student();
        JsonElement given = call.req.get("userInfoDto");
        if (given == null || given.isJsonNull()) {
            throw SchoolServer.refuse("没有要保存的信息");
        }
        JsonObject info = given.isJsonObject() ? given.getAsJsonObject()
                : JsonParser.parseString(given.getAsString()).getAsJsonObject();
        String mobileNo = Store.str(info, "mobileNo");
        if (!mobileNo.matches("\\d{11}")) {
            throw SchoolServer.refuse("手机号错误，请重试");
        }
        stu.addProperty("mobileNo", mobileNo);
        stu.addProperty("currentAddr", Store.str(info, "currentAddr"));
        stu.addProperty("qqId", Store.str(info, "qqId"));
        stu.addProperty("wechatId", Store.str(info, "wechatId"));
        stu.addProperty("eMail", Store.str(info, "email"));
        if (info.has("profile")) {
            stu.addProperty("profile", Store.str(info, "profile"));
        }

        String tempFilePath = call.str("tempFilePath");
        if (!tempFilePath.isEmpty()) {
            byte[] photo = store.removeFile(tempFilePath);
            if (photo == null) {
                throw SchoolServer.refuse("头像文件不存在，请重新上传");
            }
            String type = call.str("picFileType").isEmpty() ? "jpg" : call.str("picFileType");
            String photoPath = "/upload/photo/" + Store.str(stu, "schId") + "/" + Store.str(stu, "inSchId")
                    + "_" + Store.now() + "." + type;
            store.putFile(photoPath, photo);
            for (String key : new String[] {"photoPath", "photoPathS", "photoPathM", "photoPathSrc"}) {
                stu.addProperty(key, photoPath);
            }
        }
        stu.addProperty("updateDt", Store.now());

        JsonObject dto = new JsonObject();
        for (String key : new String[] {"name", "sexKind", "profile", "mobileNo", "wechatId", "qqId",
                "currentAddr", "photoPath", "photoPathS", "photoPathM", "photoPathSrc", "updateDt"}) {
            dto.addProperty(key, Store.str(stu, key));
        }
        dto.addProperty("email", Store.str(stu, "eMail"));
        dto.addProperty("ulMaxImgSize", Store.str(store.school(Store.str(stu, "schId")), "ulMaxImgSize"));
        dto.addProperty("appTokenKey", call.token);
        call.say("保存成功");
        return dto;
    }

    /** Password change of the signed-in user. Request: schId, inSchId, oldPwd, newPwd. */
    private JsonElement modifyPwd(Call call) {
        if (!call.str("inSchId").equalsIgnoreCase(Store.str(call.user, "inSchId"))) {
            throw SchoolServer.refuse("只能修改自己的密码");
        }
        return changePassword(call, call.user);
    }

    /** Password change at the first sign-in (no token yet). Request: schId, inSchId, oldPwd, newPwd. */
    private JsonElement modifyPwdFirstTime(Call call) {
        JsonObject account = null;
        for (String list : new String[] {"students", "teachers"}) {
            for (JsonObject o : store.where(list, "schId", call.str("schId"))) {
                if (call.str("inSchId").equalsIgnoreCase(Store.str(o, "inSchId"))) {
                    account = o;
                }
            }
        }
        if (account == null) {
            throw SchoolServer.refuse("账号不存在");
        }
        return changePassword(call, account);
    }

    private JsonElement changePassword(Call call, JsonObject account) {
        if (!call.str("oldPwd").equals(Store.str(account, "password"))) {
            throw SchoolServer.refuse("旧密码错误");
        }
        String newPwd = call.str("newPwd");
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            throw SchoolServer.refuse("新密码必须是6-20位");
        }
        if (newPwd.equals(call.str("oldPwd"))) {
            throw SchoolServer.refuse("新密码不能与旧密码相同");
        }
        account.addProperty("password", newPwd);
        account.addProperty("firstLoginFlg", "0");
        account.addProperty("updateDt", Store.now());
        call.say("密码修改成功");
        return null;
    }

    /** Sum of the signed-in student's points (a number). */
    private JsonElement getTotalPoint(Call call) {
        JsonObject stu = call.student();
        return new JsonPrimitive(totalPoint(stu));
    }

    /** One action log of the signed-in student (Wc0020ActionLogInfo). Request: logId. */
    private JsonElement getActionLogInfo(Call call) {
        JsonObject stu = call.student();
        for (JsonObject log : logsOf(stu)) {
            if (call.str("logId").equals(Store.str(log, "logId"))) {
                JsonObject dto = new JsonObject();
                for (String key : new String[] {"inSchId", "logId", "actionId", "ip", "moduleId", "equipment",
                        "equipmentOs", "actionMsg", "keyInfo", "point"}) {
                    dto.addProperty(key, Store.str(log, key));
                }
                return dto;
            }
        }
        throw SchoolServer.refuse("该消息已不存在");
    }

    /**
     * Points ranking of the signed-in student's school (Wc0020RankingPageDto), highest first.
     * Request: deptId, majorId (empty: all), current_page_no.
     */
    private JsonElement getStuRankingList(Call call) {
        JsonObject me = call.student();
        String schId = Store.str(me, "schId");
        String deptId = call.str("deptId");
        String majorId = call.str("majorId");
        final List<JsonObject> rows = new ArrayList<>();
        for (JsonObject stu : store.where("students", "schId", schId)) {
            JsonObject cls = store.find("classes", schId, "classId", Store.str(stu, "classId"));
            JsonObject major = store.find("majors", schId, "majorId", Store.str(cls, "majorId"));
            if (!deptId.isEmpty() && !deptId.equals(Store.str(major, "deptId"))
                    || !majorId.isEmpty() && !majorId.equals(Store.str(major, "majorId"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("inSchId", Store.str(stu, "inSchId"));
            row.addProperty("name", Store.str(stu, "name"));
            row.addProperty("deptId", Store.str(major, "deptId"));
            row.addProperty("majorId", Store.str(major, "majorId"));
            row.addProperty("majorNm", Store.str(major, "majorNm"));
            row.addProperty("classId", Store.str(stu, "classId"));
            row.addProperty("educationCtg", Store.str(stu, "educationCtg"));
            row.addProperty("totalPoint", String.valueOf(totalPoint(stu)));
            rows.add(row);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byPoint = Long.compare(Long.parseLong(Store.str(b, "totalPoint")),
                        Long.parseLong(Store.str(a, "totalPoint")));
                return byPoint != 0 ? byPoint : Store.str(a, "inSchId").compareTo(Store.str(b, "inSchId"));
            }
        });
        return page(rows, call.num("current_page_no", 1), "暂无积分排名");
    }

    /**
     * Point records of one student of the signed-in student's school (Wc0020RankingPageDto),
     * newest first. Request: inSchId, current_page_no.
     */
    private JsonElement getRankingInfo(Call call) {
        JsonObject me = call.student();
        JsonObject stu = null;
        for (JsonObject o : store.where("students", "schId", Store.str(me, "schId"))) {
            if (call.str("inSchId").equalsIgnoreCase(Store.str(o, "inSchId"))) {
                stu = o;
            }
        }
        if (stu == null) {
            throw SchoolServer.refuse("学生不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject log : logsOf(stu)) {
            if (Store.number(log, "point") == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[] {"inSchId", "logId", "actionMsg", "actionDesc", "point", "createDt"}) {
                row.addProperty(key, Store.str(log, key));
            }
            row.addProperty("name", Store.str(stu, "name"));
            rows.add(row);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = Store.str(b, "createDt").compareTo(Store.str(a, "createDt"));
                return byDate != 0 ? byDate : Store.str(b, "logId").compareTo(Store.str(a, "logId"));
            }
        });
        return page(rows, call.num("current_page_no", 1), "暂无积分记录");
    }

    /** Departments of the signed-in user's school (Wt0050MCodeDto), "全部" (empty id) first. */
    private JsonElement getDeptList(Call call) {
        String schId = Store.str(call.user, "schId");
        JsonArray list = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("deptId", "");
        all.addProperty("deptNm", "全部");
        list.add(all);
        for (JsonObject dept : store.where("depts", "schId", schId)) {
            JsonObject dto = new JsonObject();
            dto.addProperty("deptId", Store.str(dept, "deptId"));
            dto.addProperty("deptNm", Store.str(dept, "deptNm"));
            list.add(dto);
        }
        return list;
    }

    /**
     * Majors of a department of the signed-in user's school (all departments when deptId is
     * empty) (Wt0050MCodeDto), "全部" (empty id) first. Request: deptId.
     */
    private JsonElement getMajorList(Call call) {
        String schId = Store.str(call.user, "schId");
        String deptId = call.str("deptId");
        JsonArray list = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("majorId", "");
        all.addProperty("majorNm", "全部");
        all.addProperty("deptId", deptId);
        list.add(all);
        for (JsonObject major : store.where("majors", "schId", schId)) {
            if (!deptId.isEmpty() && !deptId.equals(Store.str(major, "deptId"))) {
                continue;
            }
            JsonObject dto = new JsonObject();
            dto.addProperty("deptId", Store.str(major, "deptId"));
            dto.addProperty("majorId", Store.str(major, "majorId"));
            dto.addProperty("majorNm", Store.str(major, "majorNm"));
            list.add(dto);
        }
        return list;
    }

    /** Action logs of a student */
    private List<JsonObject> logsOf(JsonObject stu) {
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject log : store.where("actionLogs", "inSchId", Store.str(stu, "inSchId"))) {
            if (Store.str(stu, "schId").equals(Store.str(log, "schId"))) {
                logs.add(log);
            }
        }
        return logs;
    }

    private long totalPoint(JsonObject stu) {
        long total = 0;
        for (JsonObject log : logsOf(stu)) {
            total += Store.number(log, "point");
        }
        return total;
    }

    /** One page of rows as {totalPageNo, detailDtoList, noData} (WsPageDto) */
    static JsonObject page(List<JsonObject> rows, int pageNo, String noData) {
        return page(rows, pageNo, "detailDtoList", noData);
    }

    /** One page of rows as {totalPageNo, (listKey), noData} */
    static JsonObject page(List<JsonObject> rows, int pageNo, String listKey, String noData) {
        int totalPageNo = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        JsonArray detail = new JsonArray();
        int from = Math.max(0, (pageNo - 1) * PAGE_SIZE);
        for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
            detail.add(rows.get(i));
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("totalPageNo", totalPageNo);
        dto.add(listKey, detail);
        if (rows.isEmpty()) {
            dto.addProperty("noData", noData);
        }
        return dto;
    }
}
