/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId ws0040, the student's
 * application for the internship subsidy (AS0170, AS0170Add, AS0170ChoosePeriod, AS0170ChooseBank,
 * AS0171).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.SchoolServer.Call;

/**
 * ws0040: getSubList, getInitSubData, getSubPeriodList, addSubsidyApply, referSubInfo.
 * <p>
 * Data (server/subsidy.json): "subsidySettings" (m_subsidy_apply_settings: a school's subsidy of a
 * year, open for applications from saStartDt to saEndDt, yyyyMMdd), "subsidyBanks" (the banks a
 * student of the school may name: Ws0170BankDto), "subsidyApplies" (one application of a student
 * for a setting: subsidyApplyId, schId, stuId, saSettingId, periods [{prcPeriodId,
 * schePrcStartDate, schePrcEndDate}], accOpBank (subCd of a bank), bkCdNo, bkCdidCd, the checking
 * and the approving teacher's checkTeaConfirmCtg / approveTeaConfirmCtg (0 not yet, 1 passed, 9
 * rejected) with their dates, createDt, files {proveAttachFile, bkCdAttachFile, cdIdAttachFile:
 * attachFileCtg, fileType 1 picture / 2 other, filePath, attachFileNm}, and once approved the
 * month and day counts and subsidyInfo (subsidyAmount, deductionAmount, subsidyTotalAmount)).
 * The periods a student may claim for are the student's periods whose subsidyApplyFlg is 1.
 */
public class Subsidy {

    private static final String WS0040 = "ws0040";

    /** The three files of an application: key, attachFileCtg */
    private static final String[][] FILES = {{"proveAttachFile", "1"}, {"bkCdAttachFile", "2"},
        {"cdIdAttachFile", "3"}};

    /** Keys of a stored application copied into its detail (tPrcPeriodSubsidyApply) */
    private static final String[] APPLY_KEYS = {"subsidyApplyId", "saSettingId", "schId", "stuId",
        "accOpBank", "bkCdNo", "bkCdidCd", "checkTeaConfirmCtg", "checkTeaConfirmDt", "checkTeaRejectInfo",
        "approveTeaConfirmCtg", "approveTeaConfirmDt", "approveTeaRejectInfo", "internshipsTotalMonths",
        "internshipsActuallMonths", "internshipsTotalDays", "internshipsActualDays", "leaveAbsenceDays",
        "lateLeaveEarlyCnt", "updateDt"};

    private final Store store;

    public Subsidy(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/subsidy.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.method(WS0040, "getSubList", true, this::getSubList);
        server.method(WS0040, "getInitSubData", true, this::getInitSubData);
        server.method(WS0040, "getSubPeriodList", true, this::getSubPeriodList);
        server.method(WS0040, "addSubsidyApply", true, this::addSubsidyApply);
        server.method(WS0040, "referSubInfo", true, this::referSubInfo);
    }

    /**
     * The student's applications, newest first (a list of Ws0170StuSubSidyDto); with none, the
     * name of the subsidy open now (saSettingNm, "" when none is open), which the app shows as
     * the standard of a new application.
     */
    private JsonElement getSubList(Call call) {
        JsonObject stu = call.student();
        List<JsonObject> applies = store.ofStudent("subsidyApplies", stu);
        if (applies.isEmpty()) {
            return new JsonPrimitive(Store.str(currentSetting(stu), "saSettingNm"));
        }
        Collections.sort(applies, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "createDt").compareTo(Store.str(a, "createDt"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject apply : applies) {
            JsonObject dto = new JsonObject();
            for (String key : new String[] {"subsidyApplyId", "saSettingId", "stuId", "accOpBank", "bkCdNo",
                    "bkCdidCd", "checkTeaConfirmCtg", "checkTeaConfirmDt", "approveTeaConfirmCtg",
                    "approveTeaConfirmDt", "createDt"}) {
                dto.addProperty(key, Store.str(apply, key));
            }
            dto.addProperty("name", Store.str(stu, "name"));
            dto.addProperty("subNm", Store.str(bank(stu, Store.str(apply, "accOpBank")), "subNm"));
            list.add(dto);
        }
        return list;
    }

    /** The banks of the student's school, in their order (a list of Ws0170BankDto). */
    private JsonElement getInitSubData(Call call) {
        JsonObject stu = call.student();
        List<JsonObject> banks = store.where("subsidyBanks", "schId", Store.str(stu, "schId"));
        Collections.sort(banks, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(Integer.parseInt(Store.str(a, "sortKey")),
                        Integer.parseInt(Store.str(b, "sortKey")));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject bank : banks) {
            list.add(bank.deepCopy());
        }
        return list;
    }

    /**
     * The periods the student may claim for (Ws0170PeriodPagingDto of MSchExtPrcPeriod, with the
     * period's dates as schePrcStartDate / schePrcEndDate). Request: current_page_no.
     */
    private JsonElement getSubPeriodList(Call call) {
        JsonObject stu = call.student();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject period : periods(stu)) {
            JsonObject dto = new JsonObject();
            for (String key : new String[] {"schId", "prcPeriodId", "prcPeriodCtg", "schYearId", "schYearNm",
                    "termId", "termNm", "termBeginDate", "termEndDate"}) {
                dto.addProperty(key, Store.str(period, key));
            }
            dto.addProperty("schePrcStartDate", Store.str(period, "termBeginDate"));
            dto.addProperty("schePrcEndDate", Store.str(period, "termEndDate"));
            rows.add(dto);
        }
        return Wc0020.page(rows, call.num("current_page_no", 1), "暂无可申请补贴的实习阶段");
    }

    /**
     * Stores the student's application for the subsidy open now; the uploaded files move to the
     * application's folder. Request: subsidyInfo (Ws0170SubAddDto as JSON text: prcPeriodIdArr,
     * schePrcStartDateArr, schePrcEndDateArr, accOpBank, bkCdNo, bkCdidCd, proveAttachFile,
     * bkCdAttachFile, cdIdAttachFile: filePath from /UploadServlet, attachFileNm). Answers the
     * new subsidyApplyId.
     */
    private JsonElement addSubsidyApply(Call call) {
        JsonObject stu = call.student();
        JsonElement given = call.req.get("subsidyInfo");
        if (given != null && given.isJsonPrimitive()) {
            given = JsonParser.parseString(given.getAsString());
        }
        JsonObject info = given != null && given.isJsonObject() ? given.getAsJsonObject() : new JsonObject();
        JsonObject setting = currentSetting(stu);
        if (setting == null) {
            throw SchoolServer.refuse("当前不在补贴申请期间");
        }
        for (JsonObject apply : store.ofStudent("subsidyApplies", stu)) {
            if (Store.str(apply, "saSettingId").equals(Store.str(setting, "saSettingId"))) {
                throw SchoolServer.refuse("已提交过" + Store.str(setting, "saSettingNm") + "的申请");
            }
        }
        JsonArray ids = array(info, "prcPeriodIdArr");
        JsonArray starts = array(info, "schePrcStartDateArr");
        JsonArray ends = array(info, "schePrcEndDateArr");
        if (ids.size() == 0) {
            throw SchoolServer.refuse("请选择实习阶段");
        }
        JsonArray periods = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject period = null;
            for (JsonObject mine : periods(stu)) {
                if (Store.str(mine, "prcPeriodId").equals(ids.get(i).getAsString())) {
                    period = mine;
                }
            }
            if (period == null) {
                throw SchoolServer.refuse("该实习阶段不可申请补贴");
            }
            JsonObject p = new JsonObject();
            p.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
            p.addProperty("schePrcStartDate", i < starts.size() ? starts.get(i).getAsString() : "");
            p.addProperty("schePrcEndDate", i < ends.size() ? ends.get(i).getAsString() : "");
            periods.add(p);
        }
        if (bank(stu, Store.str(info, "accOpBank")) == null) {
            throw SchoolServer.refuse("请选择开户银行");
        }
        if (Store.str(info, "bkCdidCd").trim().isEmpty() || Store.str(info, "bkCdNo").trim().isEmpty()) {
            throw SchoolServer.refuse("请输入身份证号和银行卡号");
        }
        for (String[] kind : FILES) {
            if (store.file(Store.str(uploaded(info, kind[0]), "filePath")) == null) {
                throw SchoolServer.refuse("请上传相关附件");
            }
        }
        String subsidyApplyId = String.format("SA%04d", store.list("subsidyApplies").size() + 1);
        JsonObject files = new JsonObject();
        for (String[] kind : FILES) {
            files.add(kind[0], keepFile(uploaded(info, kind[0]), Store.str(stu, "schId"), subsidyApplyId, kind[1]));
        }
        String now = Store.now();
        JsonObject apply = new JsonObject();
        apply.addProperty("subsidyApplyId", subsidyApplyId);
        apply.addProperty("schId", Store.str(stu, "schId"));
        apply.addProperty("stuId", Store.str(stu, "stuId"));
        apply.addProperty("saSettingId", Store.str(setting, "saSettingId"));
        apply.add("periods", periods);
        apply.addProperty("accOpBank", Store.str(info, "accOpBank"));
        apply.addProperty("bkCdNo", Store.str(info, "bkCdNo").trim());
        apply.addProperty("bkCdidCd", Store.str(info, "bkCdidCd").trim());
        apply.addProperty("checkTeaConfirmCtg", "0");
        apply.addProperty("approveTeaConfirmCtg", "0");
        apply.add("files", files);
        apply.addProperty("createDt", now);
        apply.addProperty("updateDt", now);
        store.list("subsidyApplies").add(apply);
        call.say("提交成功");
        return new JsonPrimitive(subsidyApplyId);
    }

    /**
     * One of the student's applications with its periods, bank, setting and files
     * (Ws0170SubDetailDto). Request: subsidyApplyId.
     */
    private JsonElement referSubInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject apply = null;
        for (JsonObject mine : store.ofStudent("subsidyApplies", stu)) {
            if (Store.str(mine, "subsidyApplyId").equals(call.str("subsidyApplyId"))) {
                apply = mine;
            }
        }
        if (apply == null) {
            throw SchoolServer.refuse("该补贴申请不存在");
        }
        JsonObject detail = new JsonObject();
        JsonObject applyDto = new JsonObject();
        for (String key : APPLY_KEYS) {
            applyDto.addProperty(key, Store.str(apply, key));
        }
        detail.add("tPrcPeriodSubsidyApply", applyDto);
        for (String[] kind : FILES) {
            JsonObject file = apply.getAsJsonObject("files").getAsJsonObject(kind[0]).deepCopy();
            file.addProperty("subsidyApplyId", Store.str(apply, "subsidyApplyId"));
            detail.add(kind[0], file);
        }
        JsonObject setting = store.find("subsidySettings", Store.str(stu, "schId"), "saSettingId",
                Store.str(apply, "saSettingId"));
        if (setting != null) {
            detail.add("mSubsidyApplySettings", setting.deepCopy());
        }
        if (apply.has("subsidyInfo")) {
            detail.add("tStuSubsidyInfo", apply.get("subsidyInfo").deepCopy());
        }
        detail.addProperty("bankNm", Store.str(bank(stu, Store.str(apply, "accOpBank")), "subNm"));
        JsonArray referPeriods = new JsonArray();
        for (JsonElement e : apply.getAsJsonArray("periods")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonObject period = store.find("prcPeriods", Store.str(stu, "schId"), "prcPeriodId",
                    Store.str(p, "prcPeriodId"));
            p.addProperty("prcPeriodCtg", Store.str(period, "prcPeriodCtg"));
            referPeriods.add(p);
        }
        detail.add("referPeriodList", referPeriods);
        return detail;
    }

    // ---- helpers ----

    /** The subsidy of the student's school open for applications today, or null */
    private JsonObject currentSetting(JsonObject stu) {
        String today = Store.today();
        for (JsonObject setting : store.where("subsidySettings", "schId", Store.str(stu, "schId"))) {
            if (Store.str(setting, "saStartDt").compareTo(today) <= 0
                    && Store.str(setting, "saEndDt").compareTo(today) >= 0) {
                return setting;
            }
        }
        return null;
    }

    /** The student's periods whose subsidy may be claimed */
    private List<JsonObject> periods(JsonObject stu) {
        List<JsonObject> periods = new ArrayList<>();
        JsonArray ids = stu.has("prcPeriodIds") ? stu.getAsJsonArray("prcPeriodIds") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject period = store.find("prcPeriods", Store.str(stu, "schId"), "prcPeriodId", id.getAsString());
            if (period != null && "1".equals(Store.str(period, "subsidyApplyFlg"))) {
                periods.add(period);
            }
        }
        return periods;
    }

    /** A bank of the student's school by its subCd, or null */
    private JsonObject bank(JsonObject stu, String subCd) {
        return store.find("subsidyBanks", Store.str(stu, "schId"), "subCd", subCd);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** A file of the application as sent (Ws0170AddFileDto: filePath, attachFileNm) */
    private static JsonObject uploaded(JsonObject info, String key) {
        return info.has(key) && info.get(key).isJsonObject() ? info.getAsJsonObject(key) : new JsonObject();
    }

    /** Moves an uploaded file to the application's folder and answers its record. */
    private JsonObject keepFile(JsonObject uploaded, String schId, String subsidyApplyId, String attachFileCtg) {
        byte[] content = store.removeFile(Store.str(uploaded, "filePath"));
        String fileNm = Store.str(uploaded, "attachFileNm");
        String ext = fileNm.lastIndexOf('.') >= 0 ? fileNm.substring(fileNm.lastIndexOf('.')) : "";
        String filePath = "/upload/subsidy/" + schId + "/" + subsidyApplyId + "_" + attachFileCtg + ext;
        store.putFile(filePath, content);
        String type = URLConnection.guessContentTypeFromName(fileNm);
        JsonObject file = new JsonObject();
        file.addProperty("attachFileCtg", attachFileCtg);
        file.addProperty("fileType", type != null && type.startsWith("image/") ? "1" : "2");
        file.addProperty("filePath", filePath);
        file.addProperty("attachFileNm", fileNm);
        return file;
    }
}
