/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId wc0080, the me tab's
 * feedback, about us and favourites (AC0081, AC0082, AC0084), and prgId wst0040, the AMap cloud
 * table of "people nearby" (AC0085) and the e-mail check (ASEmailValidation). The profile itself
 * (wc0020 getStuInfo, updateUserInfo, getTotalPoint) is served by Wc0020.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import server.SchoolServer.Call;

/**
 * wc0080: feedback, aboutUs, getMyCollectList, deleteMyColl, deleteAllMyColl; wst0040:
 * insertTable, updateTable, validateEmail.
 * <p>
 * Data (server/profile.json): "aboutUs" (aboutFlg "1" about us, "2" service agreement, with the
 * fields of MAboutUs) and favourites of the seed's student in "collects" (the list the job search
 * writes: schId, stuId, collectType, id, name, cmpId, cmpNm, releaseDate, endDate, collectDate).
 * What the app writes: "feedbacks", "amapYuntuRecs" (one record of the cloud table per insert) and
 * "emailValidations" (the checks asked for).
 */
public class Profile {

    private static final String WC0080 = "wc0080";
    private static final String WST0040 = "wst0040";

    /** Keys of an about-us record sent back as MAboutUs */
    private static final String[] ABOUT_KEYS = {"aboutId", "telNo1", "mail1", "homePage1", "sinaWeibo1",
            "wechatOpen1", "wechatOrder1", "telNo2", "mail2", "homePage2", "sinaWeibo2", "wechatOpen2",
            "wechatOrder2", "telNo3", "mail3", "homePage3", "sinaWeibo3", "wechatOpen3", "wechatOrder3",
            "aboutDesc", "delFlg", "createrId", "createDt", "updaterId", "updateDt"};

    /** Keys of a favourite sent back as Wc0080MyCollectDto */
    private static final String[] COLLECT_KEYS = {"id", "name", "releaseDate", "endDate", "collectDate",
            "collectType", "cmpId", "cmpNm"};

    /** Request keys of a cloud table record stored as sent */
    private static final String[] YUNTU_KEYS = {"_name", "_location", "_address", "schId", "schNm", "userNm",
            "userId", "tableId"};

    private final Store store;

    public Profile(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/profile.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.method(WC0080, "feedback", false, this::feedback);
        server.method(WC0080, "aboutUs", false, this::aboutUs);
        server.method(WC0080, "getMyCollectList", true, this::getMyCollectList);
        server.method(WC0080, "deleteMyColl", true, this::deleteMyColl);
        server.method(WC0080, "deleteAllMyColl", true, this::deleteAllMyColl);
        server.method(WST0040, "insertTable", true, this::insertTable);
        server.method(WST0040, "updateTable", true, this::updateTable);
        server.method(WST0040, "validateEmail", true, this::validateEmail);
    }

    /**
     * Keeps a feedback, with its sender when signed in. Request: feedbackWords, orgNm, userNm
     * (both absent when not signed in).
     */
    private JsonElement feedback(Call call) {
        String words = call.str("feedbackWords");
        if (words.trim().isEmpty()) {
            throw SchoolServer.refuse("反馈意见不能为空");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("schId", Store.str(call.user, "schId"));
        feedback.addProperty("userId", Store.str(call.user, "userId"));
        feedback.addProperty("orgNm", call.str("orgNm"));
        feedback.addProperty("userNm", call.str("userNm"));
        feedback.addProperty("feedbackWords", words);
        feedback.addProperty("createDt", Store.now());
        store.list("feedbacks").add(feedback);
        call.say("感谢您的反馈");
        return null;
    }

    /** About us ("1") or the service agreement ("2") (MAboutUs); none when there is no such text. Request: aboutFlg. */
    private JsonElement aboutUs(Call call) {
        for (JsonObject about : store.where("aboutUs", "aboutFlg", call.str("aboutFlg"))) {
            if (!"1".equals(Store.str(about, "delFlg"))) {
                JsonObject dto = new JsonObject();
                for (String key : ABOUT_KEYS) {
                    dto.addProperty(key, Store.str(about, key));
                }
                return dto;
            }
        }
        return null;
    }

    /**
     * One page of the signed-in student's favourites (Wc0080AllCollectDto), latest first.
     * Request: current_page_no.
     */
    private JsonElement getMyCollectList(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject collect : store.ofStudent("collects", call.student())) {
            JsonObject row = new JsonObject();
            for (String key : COLLECT_KEYS) {
                row.addProperty(key, Store.str(collect, key));
            }
            rows.add(row);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = Store.str(b, "collectDate").compareTo(Store.str(a, "collectDate"));
                return byDate != 0 ? byDate : Store.str(a, "id").compareTo(Store.str(b, "id"));
            }
        });
        return Wc0020.page(rows, call.num("current_page_no", 1), "暂无收藏");
    }

    /** Takes one favourite of the signed-in student out. Request: id, type (its collectType). */
    private JsonElement deleteMyColl(Call call) {
        for (JsonObject collect : store.ofStudent("collects", call.student())) {
            if (call.str("id").equals(Store.str(collect, "id"))
                    && call.str("type").equals(Store.str(collect, "collectType"))) {
                store.list("collects").remove(collect);
                call.say("删除成功");
                return null;
            }
        }
        throw SchoolServer.refuse("该收藏已不存在");
    }

    /** Takes all favourites of the signed-in student out. Request: allColl (the list's last page). */
    private JsonElement deleteAllMyColl(Call call) {
        for (JsonObject collect : store.ofStudent("collects", call.student())) {
            store.list("collects").remove(collect);
        }
        call.say("删除成功");
        return null;
    }

    /**
     * Adds a record of the user to the cloud table (Wst0040AMapRetMsgDto: status "1" and the new
     * _id). Request: _name, _location ("latitude,longitude"), _address, schId, schNm, userNm,
     * userId, key, tableId.
     */
    private JsonElement insertTable(Call call) {
        JsonObject rec = new JsonObject();
        rec.addProperty("_id", UUID.randomUUID().toString().replace("-", ""));
        for (String key : YUNTU_KEYS) {
            rec.addProperty(key, call.str(key));
        }
        rec.addProperty("updateDt", Store.now());
        store.list("amapYuntuRecs").add(rec);
        JsonObject dto = new JsonObject();
        dto.addProperty("status", "1");
        dto.addProperty("_id", Store.str(rec, "_id"));
        return dto;
    }

    /**
     * Moves the user's record of the cloud table (Wst0040AMapRetMsgDto: status "1", or "0" when
     * the record is not there). Request: _id and the keys of insertTable.
     */
    private JsonElement updateTable(Call call) {
        JsonObject dto = new JsonObject();
        JsonObject rec = store.find("amapYuntuRecs", "_id", call.str("_id"));
        dto.addProperty("_id", call.str("_id"));
        if (rec == null || !call.str("tableId").equals(Store.str(rec, "tableId"))) {
            dto.addProperty("status", "0");
            return dto;
        }
        for (String key : YUNTU_KEYS) {
            rec.addProperty(key, call.str(key));
        }
        rec.addProperty("updateDt", Store.now());
        dto.addProperty("status", "1");
        return dto;
    }

    /**
     * Sends the check mail to the signed-in student's address (kept in "emailValidations"); the
     * address becomes the student's, not yet checked (eMailAuthFlg "0"). Request: eMail.
     */
    private JsonElement validateEmail(Call call) {
        JsonObject stu = call.student();
        String eMail = call.str("eMail").trim();
        if (!eMail.matches("[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+")) {
            throw SchoolServer.refuse("邮箱格式错误，请重试");
        }
        stu.addProperty("eMail", eMail);
        stu.addProperty("eMailAuthFlg", "0");
        JsonObject check = new JsonObject();
        check.addProperty("schId", Store.str(stu, "schId"));
        check.addProperty("userId", Store.str(stu, "userId"));
        check.addProperty("eMail", eMail);
        check.addProperty("sendDt", Store.now());
        store.list("emailValidations").add(check);
        call.say("验证邮件已发送至" + eMail + "，请登录邮箱完成验证");
        return null;
    }
}
