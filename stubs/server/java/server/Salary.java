/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId wc0030, the salary the
 * student reports for each month of a practice period (AS0140-AS0143).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.SchoolServer.Call;

/**
 * wc0030: reportSalaryInfo, getSalaryList, getSalaryDetailInfo, salaryOverview.
 * <p>
 * "salaries": one record per student, period and month: schId, stuId, prcPeriodId, salaryMonth
 * (yyyyMM; a seed record may give a day of it), salary, salaryDate (yyyyMMdd), reportRemark,
 * reportDt, verifyFlg (9 under review, 1 approved, 0 refused), verifyTeaId, verifyDt,
 * verifyRemark, pics (Ws0040SalaryFileDto).
 */
public class Salary {

    private static final String PRG_ID = "wc0030";

    private final Store store;

    public Salary(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/salary.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // a seed month may be written as a day ("today-280"): its month
        for (JsonElement e : store.list("salaries")) {
            JsonObject salary = e.getAsJsonObject();
            salary.addProperty("salaryMonth", Store.str(salary, "salaryMonth").substring(0, 6));
        }
        server.method(PRG_ID, "reportSalaryInfo", true, this::reportSalaryInfo);
        server.method(PRG_ID, "getSalaryList", true, this::getSalaryList);
        server.method(PRG_ID, "getSalaryDetailInfo", true, this::getSalaryDetailInfo);
        server.method(PRG_ID, "salaryOverview", true, this::salaryOverview);
    }

    /**
     * Stores the salary of a month of the period; a month reported before is replaced unless it
     * has been approved. The uploaded pictures (salaryAttachInfo: Wc0120AttachFileDto list as
     * JSON text, filePath from /UploadServlet) move to the report's folder. Request: prcPeriodId,
     * salaryMonth (yyyyMM), salaryDate (yyyyMMdd), salary, reportRemark, salaryAttachInfo.
     */
    private JsonElement reportSalaryInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        String salaryMonth = call.str("salaryMonth");
        String salaryDate = call.str("salaryDate");
        String amount = call.str("salary").trim();
        if (!salaryMonth.matches("\\d{6}") || !salaryDate.matches("\\d{8}")) {
            throw SchoolServer.refuse("薪资月份或发薪日期错误");
        }
        if (salaryMonth.compareTo(Store.str(period, "termBeginDate").substring(0, 6)) < 0
                || salaryMonth.compareTo(Store.str(period, "termEndDate").substring(0, 6)) > 0) {
            throw SchoolServer.refuse("薪资月份不在实习阶段内");
        }
        if (!amount.matches("\\d+(\\.\\d{1,2})?")) {
            throw SchoolServer.refuse("实习薪资请输入金额");
        }
        JsonObject salary = salary(stu, Store.str(period, "prcPeriodId"), salaryMonth);
        if (salary == null) {
            salary = new JsonObject();
            salary.addProperty("schId", Store.str(stu, "schId"));
            salary.addProperty("stuId", Store.str(stu, "stuId"));
            salary.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
            salary.addProperty("salaryMonth", salaryMonth);
            store.list("salaries").add(salary);
        } else if ("1".equals(Store.str(salary, "verifyFlg"))) {
            throw SchoolServer.refuse("该月薪资已审核通过，不能重新上报");
        } else {
            for (JsonElement pic : salary.getAsJsonArray("pics")) {
                store.removeFile(Store.str(pic.getAsJsonObject(), "filePath"));
            }
        }
        salary.addProperty("salary", amount);
        salary.addProperty("salaryDate", salaryDate);
        salary.addProperty("reportRemark", call.str("reportRemark"));
        salary.addProperty("reportDt", Store.now());
        salary.addProperty("verifyFlg", "9");
        for (String key : new String[] {"verifyTeaId", "verifyDt", "verifyRemark"}) {
            salary.addProperty(key, "");
        }
        salary.add("pics", pics(salary, call.str("salaryAttachInfo")));
        call.say("上报成功");
        return null;
    }

    /** Moves the uploaded pictures to the report's folder; their records as Ws0040SalaryFileDto */
    private JsonArray pics(JsonObject salary, String attachInfo) {
        JsonArray pics = new JsonArray();
        JsonElement given = attachInfo.isEmpty() ? null : JsonParser.parseString(attachInfo);
        if (given == null || !given.isJsonArray()) {
            return pics;
        }
        for (JsonElement e : given.getAsJsonArray()) {
            JsonObject file = e.getAsJsonObject();
            byte[] content = store.removeFile(Store.str(file, "filePath"));
            if (content == null) {
                throw SchoolServer.refuse("图片文件不存在，请重新上传");
            }
            String fileNm = Store.str(file, "fileNm");
            String seqNo = String.valueOf(pics.size() + 1);
            String path = "/upload/salary/" + Store.str(salary, "schId") + "/" + Store.str(salary, "stuId") + "/"
                    + Store.str(salary, "salaryMonth") + "_" + seqNo + "_" + fileNm;
            store.putFile(path, content);
            JsonObject pic = new JsonObject();
            pic.addProperty("stuId", Store.str(salary, "stuId"));
            pic.addProperty("salaryMonth", Store.str(salary, "salaryMonth"));
            pic.addProperty("seqNo", seqNo);
            pic.addProperty("schId", Store.str(salary, "schId"));
            pic.addProperty("fileNm", fileNm);
            pic.addProperty("filePath", path);
            pic.addProperty("delFlg", "0");
            pic.addProperty("createrId", Store.str(salary, "stuId"));
            pic.addProperty("createDt", Store.now());
            pics.add(pic);
        }
        return pics;
    }

    /**
     * The student's salary reports of a period, newest month first (Ws0040PageDto). Request:
     * prcPeriodId, current_page_no.
     */
    private JsonElement getSalaryList(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject salary : salaries(stu, period)) {
            rows.add(dto(stu, period, salary));
        }
        Collections.reverse(rows);
        return Wc0020.page(rows, call.num("current_page_no", 1), "暂无薪资上报记录");
    }

    /**
     * One month's report with its pictures (Ws0040SalaryDto: wc0030SalaryDto, picList). Request:
     * prcPeriodId, salaryMonth.
     */
    private JsonElement getSalaryDetailInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        JsonObject salary = salary(stu, Store.str(period, "prcPeriodId"), call.str("salaryMonth"));
        if (salary == null) {
            throw SchoolServer.refuse("该月薪资上报不存在");
        }
        JsonObject detail = new JsonObject();
        detail.add("wc0030SalaryDto", dto(stu, period, salary));
        detail.add("picList", salary.get("pics").deepCopy());
        return detail;
    }

    /**
     * The salaries of a student of a period by month, oldest first (Wc0030SalaryOverviewDto). A
     * student sees only the own ones. Request: prcPeriodId, stuId.
     */
    private JsonElement salaryOverview(Call call) {
        JsonObject stu = call.student();
        if (!call.str("stuId").equals(Store.str(stu, "stuId"))) {
            throw SchoolServer.refuse("只能查看自己的薪资");
        }
        JsonObject period = call.period(stu, call.str("prcPeriodId"));
        JsonArray list = new JsonArray();
        for (JsonObject salary : salaries(stu, period)) {
            JsonObject dto = new JsonObject();
            dto.addProperty("prcPeriodId", Store.str(period, "prcPeriodId"));
            dto.addProperty("stuId", Store.str(stu, "stuId"));
            dto.addProperty("stuNm", Store.str(stu, "name"));
            dto.addProperty("salaryMonth", Store.str(salary, "salaryMonth"));
            dto.addProperty("salary", Store.str(salary, "salary"));
            list.add(dto);
        }
        return list;
    }

    // ---- helpers ----

    /** The student's report of a month of a period, or null */
    private JsonObject salary(JsonObject stu, String prcPeriodId, String salaryMonth) {
        for (JsonObject salary : store.where("salaries", "salaryMonth", salaryMonth)) {
            if (Store.owns(stu, salary) && prcPeriodId.equals(Store.str(salary, "prcPeriodId"))) {
                return salary;
            }
        }
        return null;
    }

    /** The student's reports of a period, by month */
    private List<JsonObject> salaries(JsonObject stu, JsonObject period) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject salary : store.where("salaries", "prcPeriodId", Store.str(period, "prcPeriodId"))) {
            if (Store.owns(stu, salary)) {
                found.add(salary);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(a, "salaryMonth").compareTo(Store.str(b, "salaryMonth"));
            }
        });
        return found;
    }

    /** A report as Ws0040SalaryListDto */
    private static JsonObject dto(JsonObject stu, JsonObject period, JsonObject salary) {
        JsonObject dto = new JsonObject();
        dto.addProperty("stuNm", Store.str(stu, "name"));
        dto.addProperty("prcPeriodCtg", Store.str(period, "prcPeriodCtg"));
        for (String key : new String[] {"prcPeriodId", "stuId", "salaryMonth", "salary", "reportDt", "verifyFlg",
                "verifyTeaId", "verifyDt", "verifyRemark", "salaryDate", "reportRemark"}) {
            dto.addProperty(key, Store.str(salary, key));
        }
        return dto;
    }
}
