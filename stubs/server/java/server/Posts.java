/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId ws0040, the posts a
 * student applies for at the companies of a practice period (AS0210, AS0211, AS0212) and the
 * company's appraisal of the student's internship (AS0220, AS0221), with the seed data
 * server/posts.json. The appraisal's picture comes through /UploadServlet (SchoolServer).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import server.SchoolServer.Call;

/**
 * ws0040: getStationCmpList, getStationList, setStation, deleteStation (posts);
 * getCmpAppraisalInfo, setCmpAppraisal (the company's appraisal).
 * <p>
 * Data: "stations", the posts of a student (schId, stuId) in a period at a company: stationId,
 * cmpId, cmpNm, stationNm, stationMajorFlg and indepUndertakeFlg ("1" yes, "0" no),
 * stationStartDate and stationEndDate yyyyMMdd, createDt, updateDt; "cmpAppraisals", the
 * appraisal of a student (schId, stuId) in a period: peaNm, peaPath, teaConfirmFlg ("0" not yet
 * confirmed by the teacher, "1" confirmed), updateDt. Read: "prcReqs" and "prcCmpChgReqs" (the
 * companies of a period), "companies", "endRpts" (Summary's: the period's summary).
 */
public class Posts {

    private static final String WS0040 = "ws0040";

    private static final String STATIONS = "stations";

    private static final String APPRAISALS = "cmpAppraisals";

    /** Posts a student may apply for at one company */
    private static final int MAX_STATIONS = 3;

    private final Store store;

    public Posts(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/posts.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.method(WS0040, "getStationCmpList", true, this::getStationCmpList);
        server.method(WS0040, "getStationList", true, this::getStationList);
        server.method(WS0040, "setStation", true, this::setStation);
        server.method(WS0040, "deleteStation", true, this::deleteStation);
        server.method(WS0040, "getCmpAppraisalInfo", true, this::getCmpAppraisalInfo);
        server.method(WS0040, "setCmpAppraisal", true, this::setCmpAppraisal);
    }

    /**
     * The companies of the student's internship in a period (List of Ws0210CmpDto: cmpId, cmpNm):
     * the company of its practice application (unless rejected), then those of its approved
     * company changes. Request: prcPeriodId.
     */
    private JsonElement getStationCmpList(Call call) {
        JsonObject stu = call.student();
        JsonArray list = new JsonArray();
        for (JsonObject cmp : companies(stu, call.period(stu, call.str("prcPeriodId")))) {
            JsonObject dto = new JsonObject();
            dto.addProperty("cmpId", Store.str(cmp, "cmpId"));
            dto.addProperty("cmpNm", Store.str(cmp, "cmpNm"));
            list.add(dto);
        }
        return list;
    }

    /**
     * The student's posts of a period at a company, oldest first (List of Ws0210PostDto, dates
     * yyyy-MM-dd). Request: prcPeriodId, cmpId.
     */
    private JsonElement getStationList(Call call) {
        JsonObject stu = call.student();
        String prcPeriodId = Store.str(call.period(stu, call.str("prcPeriodId")), "prcPeriodId");
        JsonArray list = new JsonArray();
        for (JsonObject station : stations(stu, prcPeriodId, call.str("cmpId"))) {
            JsonObject dto = new JsonObject();
            for (String key : new String[] {"stationId", "cmpId", "cmpNm", "stationNm", "stationMajorFlg",
                    "indepUndertakeFlg"}) {
                dto.addProperty(key, Store.str(station, key));
            }
            dto.addProperty("stationStartDate", showDt(Store.str(station, "stationStartDate")));
            dto.addProperty("stationEndDate", showDt(Store.str(station, "stationEndDate")));
            list.add(dto);
        }
        return list;
    }

    /**
     * Adds a post (stationId empty) or changes one of the student's. Request: prcPeriodId, cmpId,
     * cmpNm, stuNm, stationId, stationNm, stationMajorFlg, indepUndertakeFlg, stationStartDate,
     * stationEndDate (yyyyMMdd).
     */
    private JsonElement setStation(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        String prcPeriodId = Store.str(period, "prcPeriodId");
        JsonObject cmp = null;
        for (JsonObject o : companies(stu, period)) {
            if (call.str("cmpId").equals(Store.str(o, "cmpId"))) {
                cmp = o;
            }
        }
        if (cmp == null) {
            throw SchoolServer.refuse("请选择实习企业");
        }
        String stationNm = call.str("stationNm").trim();
        String start = call.str("stationStartDate").replace("-", "");
        String end = call.str("stationEndDate").replace("-", "");
        if (stationNm.isEmpty() || start.isEmpty() || end.isEmpty()) {
            throw SchoolServer.refuse("请完善岗位信息");
        }
        if (start.compareTo(end) > 0) {
            throw SchoolServer.refuse("实习开始时间不能晚于实习结束时间");
        }
        JsonObject station;
        if (call.str("stationId").isEmpty()) {
            if (stations(stu, prcPeriodId, Store.str(cmp, "cmpId")).size() >= MAX_STATIONS) {
                throw SchoolServer.refuse("每个企业最多申请三个岗位，请删除后新增");
            }
            station = new JsonObject();
            station.addProperty("schId", Store.str(stu, "schId"));
            station.addProperty("stuId", Store.str(stu, "stuId"));
            station.addProperty("prcPeriodId", prcPeriodId);
            station.addProperty("stationId", store.nextId(STATIONS, "stationId", "SP"));
            station.addProperty("createDt", Store.now());
            store.list(STATIONS).add(station);
        } else {
            station = mine(stu, call.str("stationId"));
        }
        station.addProperty("cmpId", Store.str(cmp, "cmpId"));
        station.addProperty("cmpNm", Store.str(cmp, "cmpNm"));
        station.addProperty("stuNm", Store.str(stu, "name"));
        station.addProperty("stationNm", stationNm);
        station.addProperty("stationMajorFlg", "1".equals(call.str("stationMajorFlg")) ? "1" : "0");
        station.addProperty("indepUndertakeFlg", "1".equals(call.str("indepUndertakeFlg")) ? "1" : "0");
        station.addProperty("stationStartDate", start);
        station.addProperty("stationEndDate", end);
        station.addProperty("updateDt", Store.now());
        call.say("保存成功");
        return null;
    }

    /** Deletes one of the student's posts. Request: stationId. */
    private JsonElement deleteStation(Call call) {
        store.list(STATIONS).remove(mine(call.student(), call.str("stationId")));
        call.say("删除成功");
        return null;
    }

    /**
     * The company's appraisal of the student's internship in a period: "0" while the period's
     * summary is not submitted, else Ws0220CmpAppraisalDto (peaNm, peaPath, teaConfirmFlg), empty
     * when none is uploaded yet. Request: prcPeriodId.
     */
    private JsonElement getCmpAppraisalInfo(Call call) {
        JsonObject stu = call.student();
        String prcPeriodId = Store.str(call.period(stu, call.str("prcPeriodId")), "prcPeriodId");
        if (!summarySubmitted(stu, prcPeriodId)) {
            return new JsonPrimitive("0");
        }
        JsonObject dto = new JsonObject();
        JsonObject pea = appraisal(stu, prcPeriodId);
        if (pea != null) {
            for (String key : new String[] {"peaNm", "peaPath", "teaConfirmFlg"}) {
                dto.addProperty(key, Store.str(pea, key));
            }
        }
        return dto;
    }

    /**
     * Files the company's appraisal (an uploaded picture) for a period whose summary is
     * submitted, or replaces one the teacher has not confirmed yet. Request: prcPeriodId, stuId,
     * filename, filepath (the temporary path /UploadServlet answered).
     */
    private JsonElement setCmpAppraisal(Call call) {
        JsonObject stu = call.student();
        String prcPeriodId = Store.str(call.period(stu, call.str("prcPeriodId")), "prcPeriodId");
        if (!summarySubmitted(stu, prcPeriodId)) {
            throw SchoolServer.refuse("实习总结未提交，无法上传企业鉴定书!");
        }
        String temp = call.str("filepath");
        if (temp.isEmpty() || store.file(temp) == null) {
            throw SchoolServer.refuse("附件不存在，请重新上传");
        }
        JsonObject pea = appraisal(stu, prcPeriodId);
        if (pea == null) {
            pea = new JsonObject();
            pea.addProperty("schId", Store.str(stu, "schId"));
            pea.addProperty("stuId", Store.str(stu, "stuId"));
            pea.addProperty("prcPeriodId", prcPeriodId);
            store.list(APPRAISALS).add(pea);
        } else if (!"0".equals(Store.str(pea, "teaConfirmFlg"))) {
            throw SchoolServer.refuse("企业鉴定书已认定，不能再次上传");
        }
        String now = Store.now();
        String fileNm = temp.substring(temp.lastIndexOf('/') + 1);
        String path = "/upload/cmpAppraisal/" + Store.str(stu, "schId") + "/" + Store.str(stu, "stuId") + "_" + now
                + (fileNm.lastIndexOf('.') >= 0 ? fileNm.substring(fileNm.lastIndexOf('.')) : "");
        store.putFile(path, store.removeFile(temp));
        pea.addProperty("peaNm", call.str("filename"));
        pea.addProperty("peaPath", path);
        pea.addProperty("teaConfirmFlg", "0");
        pea.addProperty("updateDt", now);
        call.say("上传成功");
        return null;
    }

    /** The companies of the student's internship in a period, each once */
    private List<JsonObject> companies(JsonObject stu, JsonObject period) {
        String prcPeriodId = Store.str(period, "prcPeriodId");
        List<String> ids = new ArrayList<>();
        for (JsonObject req : store.ofStudent("prcReqs", stu, prcPeriodId)) {
            if (!"0".equals(Store.str(req, "adoptFlg"))) {
                ids.add(Store.str(req, "cmpId"));
            }
        }
        for (JsonObject chg : store.ofStudent("prcCmpChgReqs", stu, prcPeriodId)) {
            if ("1".equals(Store.str(chg, "adoptFlg"))) {
                ids.add(Store.str(chg, "beforeCmpId"));
                ids.add(Store.str(chg, "cmpId"));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (String cmpId : ids) {
            JsonObject cmp = store.find("companies", "cmpId", cmpId);
            if (cmp != null && !found.contains(cmp)) {
                found.add(cmp);
            }
        }
        return found;
    }

    /** The student's posts of a period at a company, in the order they were added */
    private List<JsonObject> stations(JsonObject stu, String prcPeriodId, String cmpId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject station : store.ofStudent(STATIONS, stu, prcPeriodId)) {
            if (cmpId.equals(Store.str(station, "cmpId"))) {
                found.add(station);
            }
        }
        return found;
    }

    /** One of the student's posts, or a refusal */
    private JsonObject mine(JsonObject stu, String stationId) {
        for (JsonObject station : store.where(STATIONS, "stationId", stationId)) {
            if (Store.owns(stu, station)) {
                return station;
            }
        }
        throw SchoolServer.refuse("该岗位不存在");
    }

    /** Whether the student's summary of a period is submitted (Summary's "endRpts", subFlg 1) */
    private boolean summarySubmitted(JsonObject stu, String prcPeriodId) {
        for (JsonObject rpt : store.where("endRpts", "inSchId", Store.str(stu, "inSchId"))) {
            if (Store.str(stu, "schId").equals(Store.str(rpt, "schId"))
                    && prcPeriodId.equals(Store.str(rpt, "prcPeriodId")) && "1".equals(Store.str(rpt, "subFlg"))) {
                return true;
            }
        }
        return false;
    }

    /** The student's appraisal of a period, or null */
    private JsonObject appraisal(JsonObject stu, String prcPeriodId) {
        List<JsonObject> found = store.ofStudent(APPRAISALS, stu, prcPeriodId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** yyyyMMdd shown as yyyy-MM-dd */
    private static String showDt(String dt) {
        return dt.length() == 8 ? dt.substring(0, 4) + "-" + dt.substring(4, 6) + "-" + dt.substring(6) : dt;
    }
}
