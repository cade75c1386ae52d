/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId wc0110, the message
 * board where a student leaves subjects (with pictures) and he and the teachers reply
 * (MessageBoardActivity, AddMessageActivity, MessageInfoActivity, ReplyMessageActivity).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import server.SchoolServer.Call;

/**
 * wc0110: getStuSubjectList, createBbsSubject, createBbsReply, getBbsReplyList.
 * <p>
 * Data (server/messageboard.json): bbsSubjects (schId, subjectId, bbsId "1" a practice period's
 * board or "2" the thesis board, userId of the writer, identityCtg 01 student / 02 teacher,
 * deptNm, content, subjectDt yyyyMMdd, openFlg, prcPeriodId, schYearId, termId, attachFiles),
 * bbsReplies (subjectId, replySeqNo, replyUserId, identityCtg, deptNm, replyContent, replyDt,
 * attachFiles). attachFiles: [{fileNm, filePath, thumbFilePath}], the files served at the paths.
 */
public class MessageBoard {

    private static final String PRG_ID = "wc0110";

    /** Largest side of a picture's thumbnail, in pixels */
    private static final int THUMB_SIZE = 160;

    private final Store store;

    public MessageBoard(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/messageboard.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.method(PRG_ID, "getStuSubjectList", true, this::getStuSubjectList);
        server.method(PRG_ID, "createBbsSubject", true, this::createBbsSubject);
        server.method(PRG_ID, "createBbsReply", true, this::createBbsReply);
        server.method(PRG_ID, "getBbsReplyList", true, this::getBbsReplyList);
    }

    /**
     * The signed-in student's subjects (Wc0110BbsSubjectPagingDto), newest first, each with its
     * replies and pictures. Request: replyFlg ("0" not replied, "1" replied, empty: all),
     * current_page_no.
     */
    private JsonElement getStuSubjectList(Call call) {
        String replyFlg = call.str("replyFlg");
        List<JsonObject> subjects = new ArrayList<>();
        for (JsonObject subject : store.where("bbsSubjects", "userId", Store.str(call.user, "userId"))) {
            int replyCnt = store.where("bbsReplies", "subjectId", Store.str(subject, "subjectId")).size();
            if (Store.str(subject, "schId").equals(Store.str(call.user, "schId"))
                    && (replyFlg.isEmpty() || replyFlg.equals(replyCnt > 0 ? "1" : "0"))) {
                subjects.add(subject);
            }
        }
        Collections.sort(subjects, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = Store.str(b, "subjectDt").compareTo(Store.str(a, "subjectDt"));
                return byDate != 0 ? byDate : Store.str(b, "subjectId").compareTo(Store.str(a, "subjectId"));
            }
        });
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject subject : subjects) {
            JsonObject writer = account(Store.str(subject, "schId"), Store.str(subject, "userId"));
            JsonObject dto = new JsonObject();
            for (String key : new String[] {"subjectId", "bbsId", "userId", "content", "subjectDt", "openFlg",
                    "prcPeriodId", "schYearId", "termId", "identityCtg", "deptNm"}) {
                dto.addProperty(key, Store.str(subject, key));
            }
            dto.addProperty("name", Store.str(writer, "name"));
            dto.addProperty("userNm", Store.str(writer, "name"));
            dto.addProperty("photoPathM", Store.str(writer, "photoPathM"));
            JsonObject period = store.find("prcPeriods", Store.str(subject, "schId"), "prcPeriodId",
                    Store.str(subject, "prcPeriodId"));
            dto.addProperty("prcPeriodCtg", Store.str(period, "prcPeriodCtg"));
            JsonArray replies = replies(subject);
            dto.addProperty("replyCnt", replies.size());
            dto.add("replyDtoList", replies);
            if (subject.has("attachFiles")) {
                dto.add("attachFileDtoList", subject.get("attachFiles").deepCopy());
            }
            rows.add(dto);
        }
        return Wc0020.page(rows, call.num("current_page_no", 1), "暂无留言");
    }

    /**
     * Stores a subject of the signed-in user with its uploaded pictures. Request:
     * bbsSubjectInfoJSON (Wc0110BbsSubjectDto as JSON text: bbsId, prcPeriodId, deptNm, subjectDt,
     * schYearId, termId, identityCtg, content), bbsImgInfoJSON (Wc0110BbsAttachFileDto list as
     * JSON text, filePath: the path the upload answered).
     */
    private JsonElement createBbsSubject(Call call) {
        JsonElement given = json(call.req.get("bbsSubjectInfoJSON"));
        JsonObject info = given != null && given.isJsonObject() ? given.getAsJsonObject() : new JsonObject();
        if (Store.str(info, "content").trim().isEmpty()) {
            throw SchoolServer.refuse("请输入留言内容");
        }
        String schId = Store.str(call.user, "schId");
        String bbsId = Store.str(info, "bbsId");
        String prcPeriodId = "";
        if ("1".equals(bbsId)) {
            prcPeriodId = Store.str(info, "prcPeriodId");
            boolean ofUser = false;
            if (call.user.has("prcPeriodIds")) {
                for (JsonElement id : call.user.getAsJsonArray("prcPeriodIds")) {
                    ofUser |= id.getAsString().equals(prcPeriodId);
                }
            }
            if (!ofUser) {
                throw SchoolServer.refuse("请选择实习阶段");
            }
        }
        String subjectId = String.format("BS%06d", store.list("bbsSubjects").size() + 1);
        JsonObject subject = new JsonObject();
        subject.addProperty("schId", schId);
        subject.addProperty("subjectId", subjectId);
        subject.addProperty("bbsId", bbsId);
        subject.addProperty("userId", Store.str(call.user, "userId"));
        subject.addProperty("identityCtg", Store.str(info, "identityCtg"));
        subject.addProperty("deptNm", Store.str(info, "deptNm"));
        subject.addProperty("content", Store.str(info, "content"));
        subject.addProperty("subjectDt", Store.str(info, "subjectDt").isEmpty() ? Store.today()
                : Store.str(info, "subjectDt"));
        subject.addProperty("openFlg", "0");
        subject.addProperty("prcPeriodId", prcPeriodId);
        subject.addProperty("schYearId", Store.str(info, "schYearId"));
        subject.addProperty("termId", Store.str(info, "termId"));
        subject.addProperty("createDt", Store.now());
        JsonArray files = keepFiles(call.req.get("bbsImgInfoJSON"), schId, subjectId);
        if (files != null) {
            subject.add("attachFiles", files);
        }
        store.list("bbsSubjects").add(subject);
        call.say("留言成功");
        return null;
    }

    /**
     * Stores a reply of the signed-in user to one of its subjects, with its uploaded pictures.
     * Request: subjectId, replyContent, identityCtg, bbsImgInfoJSON (optional, as for a subject).
     */
    private JsonElement createBbsReply(Call call) {
        JsonObject subject = subject(call);
        if (call.str("replyContent").trim().isEmpty()) {
            throw SchoolServer.refuse("回复内容不能为空");
        }
        List<JsonObject> replies = store.where("bbsReplies", "subjectId", Store.str(subject, "subjectId"));
        int seqNo = replies.size() + 1;
        JsonObject reply = new JsonObject();
        reply.addProperty("subjectId", Store.str(subject, "subjectId"));
        reply.addProperty("replySeqNo", seqNo);
        reply.addProperty("replyUserId", Store.str(call.user, "userId"));
        reply.addProperty("identityCtg", call.str("identityCtg"));
        reply.addProperty("deptNm", Store.str(subject, "deptNm"));
        reply.addProperty("replyContent", call.str("replyContent"));
        reply.addProperty("replyDt", Store.today());
        JsonArray files = keepFiles(call.req.get("bbsImgInfoJSON"), Store.str(subject, "schId"),
                Store.str(subject, "subjectId") + "_" + seqNo);
        if (files != null) {
            reply.add("attachFiles", files);
        }
        store.list("bbsReplies").add(reply);
        call.say("回复成功");
        return null;
    }

    /** The replies of one of the signed-in user's subjects (Wc0110BbsReplyPagingDto). Request: subjectId. */
    private JsonElement getBbsReplyList(Call call) {
        JsonArray replies = replies(subject(call));
        JsonObject dto = new JsonObject();
        dto.add("detailDtoList", replies);
        dto.addProperty("totalPageNo", replies.size() > 0 ? 1 : 0);
        if (replies.size() == 0) {
            dto.addProperty("noData", "暂无回复");
        }
        return dto;
    }

    /** The request's subjectId among the signed-in user's subjects */
    private JsonObject subject(Call call) {
        for (JsonObject subject : store.where("bbsSubjects", "subjectId", call.str("subjectId"))) {
            if (Store.str(subject, "schId").equals(Store.str(call.user, "schId"))
                    && Store.str(subject, "userId").equals(Store.str(call.user, "userId"))) {
                return subject;
            }
        }
        throw SchoolServer.refuse("该留言已不存在");
    }

    /** The replies of a subject in their order (Wc0110BbsReplyDto) */
    private JsonArray replies(JsonObject subject) {
        List<JsonObject> replies = store.where("bbsReplies", "subjectId", Store.str(subject, "subjectId"));
        Collections.sort(replies, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("replySeqNo").getAsInt() - b.get("replySeqNo").getAsInt();
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject reply : replies) {
            JsonObject replier = account(Store.str(subject, "schId"), Store.str(reply, "replyUserId"));
            JsonObject dto = new JsonObject();
            for (String key : new String[] {"subjectId", "replyUserId", "identityCtg", "deptNm", "replyContent",
                    "replyDt"}) {
                dto.addProperty(key, Store.str(reply, key));
            }
            dto.addProperty("replySeqNo", reply.get("replySeqNo").getAsInt());
            dto.addProperty("replyUserNm", Store.str(replier, "name"));
            dto.addProperty("photoPathM", Store.str(replier, "photoPathM"));
            if (reply.has("attachFiles")) {
                dto.add("attachFileDtoList", reply.get("attachFiles").deepCopy());
            }
            list.add(dto);
        }
        return list;
    }

    /** The student or teacher of a school with this userId, or null */
    private JsonObject account(String schId, String userId) {
        JsonObject student = store.find("students", schId, "userId", userId);
        return student != null ? student : store.find("teachers", schId, "userId", userId);
    }

    /**
     * Moves the uploaded files of a bbsImgInfoJSON to the board's folder, each with a thumbnail
     * (the picture itself when it is not one the server can read), and answers their records;
     * null when none were sent.
     */
    private JsonArray keepFiles(JsonElement given, String schId, String name) {
        JsonElement list = json(given);
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return null;
        }
        JsonArray files = new JsonArray();
        int no = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject uploaded = e.getAsJsonObject();
            byte[] content = store.removeFile(Store.str(uploaded, "filePath"));
            if (content == null) {
                throw SchoolServer.refuse("图片文件不存在，请重新上传");
            }
            no++;
            String fileNm = Store.str(uploaded, "fileNm");
            String ext = fileNm.lastIndexOf('.') >= 0 ? fileNm.substring(fileNm.lastIndexOf('.')) : "";
            String filePath = "/upload/bbs/" + schId + "/" + name + "_" + no + ext;
            store.putFile(filePath, content);
            String thumbFilePath = filePath;
            byte[] thumb = thumbnail(content);
            if (thumb != null) {
                thumbFilePath = "/upload/bbs/" + schId + "/thumb/" + name + "_" + no + "_s.png";
                store.putFile(thumbFilePath, thumb);
            }
            JsonObject file = new JsonObject();
            file.addProperty("fileNm", fileNm);
            file.addProperty("filePath", filePath);
            file.addProperty("thumbFilePath", thumbFilePath);
            files.add(file);
        }
        return files;
    }

    /** A PNG of the picture scaled to fit THUMB_SIZE, or null when it is no picture ImageIO reads */
    private static byte[] thumbnail(byte[] picture) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
            if (image == null) {
                return null;
            }
            double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(image.getWidth(), image.getHeight()));
            int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
            int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
            BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = thumb.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, width, height, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(thumb, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** A request value sent as JSON text (or as JSON), parsed; null when absent */
    private static JsonElement json(JsonElement given) {
        if (given == null || given.isJsonNull()) {
            return null;
        }
        return given.isJsonPrimitive() ? JsonParser.parseString(given.getAsString()) : given;
    }
}
