/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId wst0030, the school's
 * questionnaires and the students' answers to them (AC0100-AC0102).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.SchoolServer.Call;

/**
 * wst0030: getQueListInfo, getQueInfo, setQueReplyInfo.
 * <p>
 * Data (server/questionnaires.json): questionnaires (schId, queId, queTitle, queExplain, startDt and
 * endDt yyyyMMdd, mustAnswerFlg "1" when every student must answer it, optionally deptId, majorId or
 * classId when only those students get it, and its questions: seqNo, queCtg 01 single choice / 02
 * multiple choice / 03 short answer, question, mustAnswerFlg, items: itemSeqNo, itemContent),
 * queReplies (written: schId, queId, inSchId, name, deptId, majorId, classId, replyDt, answers:
 * seqNo, queCtg, answer: the chosen itemSeqNo, the chosen ones joined by ",", or the text).
 */
public class Questionnaires {

    private static final String PRG_ID = "wst0030";

    /** Rows of one page of the list */
    static final int PAGE_SIZE = 10;

    private final Store store;

    public Questionnaires(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/questionnaires.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.method(PRG_ID, "getQueListInfo", true, this::getQueListInfo);
        server.method(PRG_ID, "getQueInfo", true, this::getQueInfo);
        server.method(PRG_ID, "setQueReplyInfo", true, this::setQueReplyInfo);
    }

    /**
     * Questionnaires of the user's school that have started and are meant for the request's deptId,
     * majorId and classId, newest first (Wc0100QuePagingDto); finishFlg is "1" for those the user
     * has answered. Request: deptId, majorId, classId, current_page_no.
     */
    private JsonElement getQueListInfo(Call call) {
        List<JsonObject> ques = new ArrayList<>();
        for (JsonObject que : store.where("questionnaires", "schId", Store.str(call.user, "schId"))) {
            if (Store.str(que, "startDt").compareTo(Store.today()) <= 0 && meantFor(que, call)) {
                ques.add(que);
            }
        }
        Collections.sort(ques, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = Store.str(b, "startDt").compareTo(Store.str(a, "startDt"));
                return byDate != 0 ? byDate : Store.str(b, "queId").compareTo(Store.str(a, "queId"));
            }
        });
        int pageNo = call.num("current_page_no", 1);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (pageNo - 1) * PAGE_SIZE); i < ques.size() && i < pageNo * PAGE_SIZE; i++) {
            JsonObject que = ques.get(i);
            JsonObject dto = new JsonObject();
            for (String key : new String[] {"queId", "queTitle", "queExplain", "startDt", "endDt", "mustAnswerFlg"}) {
                dto.addProperty(key, Store.str(que, key));
            }
            dto.addProperty("queCnt", String.valueOf(que.getAsJsonArray("questions").size()));
            dto.addProperty("finishFlg", reply(que, call.user) != null ? "1" : "0");
            list.add(dto);
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("totalPageNo", (ques.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        paging.add("wst0030QueDtoList", list);
        if (ques.isEmpty()) {
            paging.addProperty("noData", "暂无问卷");
        }
        return paging;
    }

    /**
     * A questionnaire with its questions by seqNo and the user's answers (Wc0100QueInfoDto):
     * replyFlag "1" when the user has answered it; each question's answer, and replyFlag "1" on
     * the options the user chose. Request: queId.
     */
    private JsonElement getQueInfo(Call call) {
        JsonObject que = questionnaire(call);
        JsonObject reply = reply(que, call.user);
        JsonArray queList = new JsonArray();
        for (JsonObject question : questions(que)) {
            String answer = answer(reply, Store.str(question, "seqNo"));
            List<String> chosen = Arrays.asList(answer.split(","));
            JsonObject dto = new JsonObject();
            dto.addProperty("queId", Store.str(que, "queId"));
            for (String key : new String[] {"seqNo", "queCtg", "question", "mustAnswerFlg"}) {
                dto.addProperty(key, Store.str(question, key));
            }
            dto.addProperty("answer", answer);
            JsonArray contentList = new JsonArray();
            for (JsonElement e : question.getAsJsonArray("items")) {
                JsonObject item = new JsonObject();
                item.addProperty("itemSeqNo", Store.str(e.getAsJsonObject(), "itemSeqNo"));
                item.addProperty("itemContent", Store.str(e.getAsJsonObject(), "itemContent"));
                item.addProperty("replyFlag", reply != null && chosen.contains(Store.str(item, "itemSeqNo")) ? "1" : "0");
                contentList.add(item);
            }
            dto.add("contentList", contentList);
            queList.add(dto);
        }
        JsonObject info = new JsonObject();
        info.addProperty("queTitle", Store.str(que, "queTitle"));
        info.addProperty("replyFlag", reply != null ? "1" : "0");
        info.add("queList", queList);
        return info;
    }

    /**
     * Stores the user's answers to a questionnaire it has not answered yet and that has not ended.
     * Request: queId, seqNos and answers (JSON arrays of strings, side by side: the number of a
     * question in seqNo order, from 1, and its answer), deptId, majorId, classId, name.
     */
    private JsonElement setQueReplyInfo(Call call) {
        JsonObject que = questionnaire(call);
        if (reply(que, call.user) != null) {
            throw SchoolServer.refuse("您已经回答过此问卷");
        }
        if (Store.today().compareTo(Store.str(que, "endDt")) > 0) {
            throw SchoolServer.refuse("问卷已过期");
        }
        List<JsonObject> questions = questions(que);
        JsonArray seqNos = JsonParser.parseString(call.str("seqNos")).getAsJsonArray();
        JsonArray answers = JsonParser.parseString(call.str("answers")).getAsJsonArray();
        JsonArray stored = new JsonArray();
        for (int i = 0; i < seqNos.size(); i++) {
            JsonObject question = questions.get(seqNos.get(i).getAsInt() - 1);
            JsonObject answer = new JsonObject();
            answer.addProperty("seqNo", Store.str(question, "seqNo"));
            answer.addProperty("queCtg", Store.str(question, "queCtg"));
            answer.addProperty("answer", answers.get(i).isJsonNull() ? "" : answers.get(i).getAsString());
            stored.add(answer);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("schId", Store.str(que, "schId"));
        reply.addProperty("queId", Store.str(que, "queId"));
        reply.addProperty("inSchId", Store.str(call.user, "inSchId"));
        for (String key : new String[] {"name", "deptId", "majorId", "classId"}) {
            reply.addProperty(key, call.str(key));
        }
        reply.addProperty("replyDt", Store.now());
        reply.add("answers", stored);
        store.list("queReplies").add(reply);
        call.say("提交成功");
        return null;
    }

    /** Whether a questionnaire is meant for the request's department, major and class */
    private static boolean meantFor(JsonObject que, Call call) {
        for (String key : new String[] {"deptId", "majorId", "classId"}) {
            if (!Store.str(que, key).isEmpty() && !Store.str(que, key).equals(call.str(key))) {
                return false;
            }
        }
        return true;
    }

    /** The questionnaire of the request's queId in the user's school */
    private JsonObject questionnaire(Call call) {
        JsonObject que = store.find("questionnaires", Store.str(call.user, "schId"), "queId", call.str("queId"));
        if (que == null) {
            throw SchoolServer.refuse("该问卷已不存在");
        }
        return que;
    }

    /** Questions of a questionnaire, by seqNo */
    private static List<JsonObject> questions(JsonObject que) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement e : que.getAsJsonArray("questions")) {
            questions.add(e.getAsJsonObject());
        }
        Collections.sort(questions, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(Integer.parseInt(Store.str(a, "seqNo")), Integer.parseInt(Store.str(b, "seqNo")));
            }
        });
        return questions;
    }

    /** The user's answers to a questionnaire, or null */
    private JsonObject reply(JsonObject que, JsonObject user) {
        for (JsonObject reply : store.where("queReplies", "queId", Store.str(que, "queId"))) {
            if (Store.str(reply, "schId").equals(Store.str(que, "schId"))
                    && Store.str(reply, "inSchId").equals(Store.str(user, "inSchId"))) {
                return reply;
            }
        }
        return null;
    }

    /** The answer of a reply to a question ("" when none) */
    private static String answer(JsonObject reply, String seqNo) {
        if (reply == null) {
            return "";
        }
        for (JsonElement e : reply.getAsJsonArray("answers")) {
            if (seqNo.equals(Store.str(e.getAsJsonObject(), "seqNo"))) {
                return Store.str(e.getAsJsonObject(), "answer");
            }
        }
        return "";
    }
}
