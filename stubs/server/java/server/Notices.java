/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId wst0030, the school's
 * notices, who received them and who has read them (AC0086-AC0089, AC00881, AC008A).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.SchoolServer.Call;

/**
 * wst0030: getNoticeListInfo, setNoticeConfirmInfo, getMyNoticeListInfo, getNoticeConfirmListInfo.
 * <p>
 * Data (server/notices.json): notices (schId, noticeId, noticeTitle, noticeContent as HTML,
 * noticePublishDate yyyyMMdd, createrId the teacher's userId, confirmFlg "1" when receipts are
 * asked for, and who receives it: identityCtg STU or TEA with noticeUserActorId CLA class, DPT
 * department, STU one student or T one teacher, and noticeUserId the id of that class, department
 * or user), noticeAttaches (noticeId, attachSeqNo, attachFileNm, attachFilePath, content: the
 * file served at attachFilePath), noticeReads (written: schId, noticeId, userId, confirmDt).
 */
public class Notices {

    private static final String PRG_ID = "wst0030";

    private final Store store;

    public Notices(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/notices.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : store.list("noticeAttaches")) {
            JsonObject attach = e.getAsJsonObject();
            store.putFile(Store.str(attach, "attachFilePath"),
                    Store.str(attach, "content").getBytes(StandardCharsets.UTF_8));
        }
        server.method(PRG_ID, "getNoticeListInfo", true, this::getNoticeListInfo);
        server.method(PRG_ID, "setNoticeConfirmInfo", true, this::setNoticeConfirmInfo);
        server.method(PRG_ID, "getMyNoticeListInfo", true, this::getMyNoticeListInfo);
        server.method(PRG_ID, "getNoticeConfirmListInfo", true, this::getNoticeConfirmListInfo);
    }

    /**
     * Notices the signed-in user receives (Wst0030NoticePagingDto), newest first; confirmFlg is
     * "1" for those the user has read. Request: current_page_no.
     */
    private JsonElement getNoticeListInfo(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject notice : noticesOf(call.user)) {
            if (recipients(notice).contains(call.user)) {
                JsonObject dto = noticeDto(notice);
                dto.addProperty("recUserId", Store.str(call.user, "userId"));
                dto.addProperty("confirmFlg", read(notice, call.user) ? "1" : "0");
                rows.add(dto);
            }
        }
        return Wc0020.page(rows, call.num("current_page_no", 1), "wst0030NoticeDtoList", "暂无通知");
    }

    /**
     * Notices the signed-in user wrote (Wst0030NoticePagingDto), newest first; confirmFlg is "1"
     * for those that ask for receipts. Request: current_page_no.
     */
    private JsonElement getMyNoticeListInfo(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject notice : noticesOf(call.user)) {
            if (Store.str(notice, "createrId").equals(Store.str(call.user, "userId"))) {
                JsonObject dto = noticeDto(notice);
                dto.addProperty("confirmFlg", Store.str(notice, "confirmFlg"));
                rows.add(dto);
            }
        }
        return Wc0020.page(rows, call.num("current_page_no", 1), "wst0030NoticeDtoList", "暂无通知");
    }

    /**
     * Marks a notice read by the signed-in user when it is one of its receivers, and answers the
     * notice with its attachments, the numbers of receivers who have and have not read it and its
     * writer's name (Wst0030NoticeInfoDto). Request: noticeId.
     */
    private JsonElement setNoticeConfirmInfo(Call call) {
        JsonObject notice = notice(call);
        List<JsonObject> recipients = recipients(notice);
        if (recipients.contains(call.user) && !read(notice, call.user)) {
            JsonObject read = new JsonObject();
            read.addProperty("schId", Store.str(notice, "schId"));
            read.addProperty("noticeId", Store.str(notice, "noticeId"));
            read.addProperty("userId", Store.str(call.user, "userId"));
            read.addProperty("confirmDt", Store.now());
            store.list("noticeReads").add(read);
        }
        JsonObject tSchNotice = new JsonObject();
        for (String key : new String[] {"schId", "noticeId", "noticeKindCtg", "scopeCtg", "identityCtg",
                "noticeTitle", "noticeContent", "noticeUserId", "noticePublishDate", "noticeUserActorId",
                "confirmFlg", "delFlg", "createDt", "createrId"}) {
            tSchNotice.addProperty(key, Store.str(notice, key));
        }
        int readCnt = 0;
        for (JsonObject user : recipients) {
            if (read(notice, user)) {
                readCnt++;
            }
        }
        JsonObject dto = new JsonObject();
        dto.add("tSchNotice", tSchNotice);
        dto.add("tSchNoticeAttachList", attaches(notice));
        dto.addProperty("confirmFlgCnt", readCnt);
        dto.addProperty("notConfirmFlgCnt", recipients.size() - readCnt);
        dto.addProperty("name", Store.str(writer(notice), "name"));
        return dto;
    }

    /**
     * Receivers of a notice who have read it (adoptFlg "1") or not yet (adoptFlg "0")
     * (Wst0030NoticeUsersPagingDto), by their in-school id. Request: noticeId, adoptFlg,
     * current_page_no.
     */
    private JsonElement getNoticeConfirmListInfo(Call call) {
        JsonObject notice = notice(call);
        boolean wantRead = "1".equals(call.str("adoptFlg"));
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : recipients(notice)) {
            if (read(notice, user) == wantRead) {
                users.add(user);
            }
        }
        Collections.sort(users, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(a, "inSchId").compareTo(Store.str(b, "inSchId"));
            }
        });
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : users) {
            JsonObject dto = new JsonObject();
            dto.addProperty("noticeId", Store.str(notice, "noticeId"));
            dto.addProperty("recUserId", Store.str(user, "userId"));
            dto.addProperty("identityCtg", Store.str(notice, "identityCtg"));
            dto.addProperty("name", Store.str(user, "name"));
            if (store.list("students").contains(user)) {
                // a student is shown with its class
                JsonObject cls = store.find("classes", Store.str(user, "schId"), "classId", Store.str(user, "classId"));
                dto.addProperty("deptNm", Store.str(cls, "classNm"));
                dto.addProperty("deptId", deptIdOf(user));
            } else {
                dto.addProperty("deptNm", Store.str(user, "deptNm"));
                dto.addProperty("deptId", Store.str(user, "deptId"));
            }
            dto.addProperty("confirmFlg", wantRead ? "1" : "0");
            for (String key : new String[] {"photoPathSrc", "photoPathM", "photoPath", "photoPathS"}) {
                dto.addProperty(key, Store.str(user, key));
            }
            rows.add(dto);
        }
        String noData = wantRead ? "暂无已读人员" : "暂无未读人员";
        return Wc0020.page(rows, call.num("current_page_no", 1), "wst0030NoticeUsersDtoList", noData);
    }

    /** The notice of the request's noticeId in the signed-in user's school */
    private JsonObject notice(Call call) {
        for (JsonObject notice : noticesOf(call.user)) {
            if (call.str("noticeId").equals(Store.str(notice, "noticeId"))) {
                return notice;
            }
        }
        throw SchoolServer.refuse("该通知已不存在");
    }

    /** Notices of the user's school that are not deleted, newest first */
    private List<JsonObject> noticesOf(JsonObject user) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject notice : store.where("notices", "schId", Store.str(user, "schId"))) {
            if (!"1".equals(Store.str(notice, "delFlg"))) {
                notices.add(notice);
            }
        }
        Collections.sort(notices, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = Store.str(b, "noticePublishDate").compareTo(Store.str(a, "noticePublishDate"));
                return byDate != 0 ? byDate : Store.str(b, "noticeId").compareTo(Store.str(a, "noticeId"));
            }
        });
        return notices;
    }

    /** The accounts (students or teachers) a notice is sent to */
    private List<JsonObject> recipients(JsonObject notice) {
        String schId = Store.str(notice, "schId");
        String actor = Store.str(notice, "noticeUserActorId");
        String id = Store.str(notice, "noticeUserId");
        List<JsonObject> found = new ArrayList<>();
        if ("TEA".equals(Store.str(notice, "identityCtg"))) {
            for (JsonObject tea : store.where("teachers", "schId", schId)) {
                if ("DPT".equals(actor) && id.equals(Store.str(tea, "deptId"))
                        || "T".equals(actor) && id.equals(Store.str(tea, "userId"))) {
                    found.add(tea);
                }
            }
            return found;
        }
        for (JsonObject stu : store.where("students", "schId", schId)) {
            if ("CLA".equals(actor) && id.equals(Store.str(stu, "classId"))
                    || "DPT".equals(actor) && id.equals(deptIdOf(stu))
                    || "STU".equals(actor) && id.equals(Store.str(stu, "userId"))) {
                found.add(stu);
            }
        }
        return found;
    }

    private String deptIdOf(JsonObject stu) {
        String schId = Store.str(stu, "schId");
        JsonObject cls = store.find("classes", schId, "classId", Store.str(stu, "classId"));
        return Store.str(store.find("majors", schId, "majorId", Store.str(cls, "majorId")), "deptId");
    }

    /** Whether a user has read a notice */
    private boolean read(JsonObject notice, JsonObject user) {
        for (JsonObject read : store.where("noticeReads", "noticeId", Store.str(notice, "noticeId"))) {
            if (Store.str(read, "schId").equals(Store.str(notice, "schId"))
                    && Store.str(read, "userId").equals(Store.str(user, "userId"))) {
                return true;
            }
        }
        return false;
    }

    /** The teacher who wrote a notice, or null */
    private JsonObject writer(JsonObject notice) {
        return store.find("teachers", Store.str(notice, "schId"), "userId", Store.str(notice, "createrId"));
    }

    /** Attachments of a notice (TSchNoticeAttach), by attachSeqNo */
    private JsonArray attaches(JsonObject notice) {
        List<JsonObject> found = store.where("noticeAttaches", "noticeId", Store.str(notice, "noticeId"));
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("attachSeqNo").getAsInt(), b.get("attachSeqNo").getAsInt());
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject attach : found) {
            JsonObject dto = new JsonObject();
            dto.addProperty("noticeId", Store.str(attach, "noticeId"));
            dto.addProperty("attachSeqNo", attach.get("attachSeqNo").getAsInt());
            dto.addProperty("attachFileNm", Store.str(attach, "attachFileNm"));
            dto.addProperty("attachFilePath", Store.str(attach, "attachFilePath"));
            dto.addProperty("delFlg", "0");
            list.add(dto);
        }
        return list;
    }

    /** A notice as a list row (Wst0030NoticeDto) with its writer's name and photo */
    private JsonObject noticeDto(JsonObject notice) {
        JsonObject dto = new JsonObject();
        for (String key : new String[] {"noticeId", "schId", "noticePublishDate", "noticeTitle", "noticeContent",
                "noticeKindCtg", "scopeCtg", "noticeUserId", "noticeUserActorId", "createrId", "createDt",
                "delFlg", "identityCtg"}) {
            dto.addProperty(key, Store.str(notice, key));
        }
        JsonObject writer = writer(notice);
        dto.addProperty("createrNm", Store.str(writer, "name"));
        dto.addProperty("gender", Store.str(writer, "sexKind"));
        dto.addProperty("deptNm", Store.str(writer, "deptNm"));
        for (String key : new String[] {"photoPathSrc", "photoPathM", "photoPath", "photoPathS"}) {
            dto.addProperty(key, Store.str(writer, key));
        }
        dto.addProperty("fileFlg", attaches(notice).size() > 0 ? "1" : "0");
        return dto;
    }
}
