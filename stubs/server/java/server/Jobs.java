/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId ws0030, the job
 * search (AS0100 and its filters AS0030FilterJobType, AS0030FilterCls2, AS0030FilterJobAddList),
 * the job details (AS0102), the company (AS0103) and its jobs (AS0104). The province and city
 * lists serve every picker that calls them (AS0072AddProvinceCity too).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.SchoolServer.Call;

/**
 * ws0030: getJobInfo, getJobTypeInfo, getJobCls2Info, getProvinceInfo, getCityInfo,
 * getJobDetails, doJobCollect, sendResume, getShareJobUrl, getCmpInfo, getJobInfoOfCmp.
 * <p>
 * Data (server/jobs.json): "jobs" (posted by the companies of seed.json for one school's
 * students), "jobTypes" and "jobCls2s" (subCd/subNm), "provinces", "cities", "industries".
 * What the app writes: "collects" (a student's favourites, collectType "2" for a job, with the
 * fields of Wc0080MyCollectDto) and "resumeSends" (the resumes sent to jobs).
 */
public class Jobs {

    private static final String PRG_ID = "ws0030";

    /** collectType of a collected job */
    static final String COLLECT_TYPE_JOB = "2";

    private final SchoolServer server;
    private final Store store;

    public Jobs(SchoolServer server) {
        this.server = server;
        this.store = server.store();
        try {
            store.addSeed("/server/jobs.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.method(PRG_ID, "getJobInfo", true, this::getJobInfo);
        server.method(PRG_ID, "getJobTypeInfo", true, this::getJobTypeInfo);
        server.method(PRG_ID, "getJobCls2Info", true, this::getJobCls2Info);
        server.method(PRG_ID, "getProvinceInfo", true, this::getProvinceInfo);
        server.method(PRG_ID, "getCityInfo", true, this::getCityInfo);
        server.method(PRG_ID, "getJobDetails", true, this::getJobDetails);
        server.method(PRG_ID, "doJobCollect", true, this::doJobCollect);
        server.method(PRG_ID, "sendResume", true, this::sendResume);
        server.method(PRG_ID, "getShareJobUrl", true, this::getShareJobUrl);
        server.method(PRG_ID, "getCmpInfo", true, this::getCmpInfo);
        server.method(PRG_ID, "getJobInfoOfCmp", true, this::getJobInfoOfCmp);
    }

    /**
     * One page of the jobs posted for the student's school (Ws0030JobPagingDto), newest first
     * (newHotFlg "0") or most viewed first ("1"). Request: jobNm (a word of the job's or the
     * company's name), jobType, cls2Id, provinceId, cityId (each empty or absent: all),
     * newHotFlg, current_page_no.
     */
    private JsonElement getJobInfo(Call call) {
        JsonObject stu = call.student();
        String word = call.str("jobNm").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : jobsOf(Store.str(stu, "schId"))) {
            if (!word.isEmpty() && !Store.str(job, "jobNm").contains(word)
                    && !Store.str(company(job), "cmpNm").contains(word)) {
                continue;
            }
            if (!matches(call, job, "jobType") || !matches(call, job, "cls2Id")
                    || !matches(call, job, "provinceId") || !matches(call, job, "cityId")) {
                continue;
            }
            found.add(job);
        }
        final boolean hottest = "1".equals(call.str("newHotFlg"));
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order = hottest ? Long.compare(Store.number(b, "browseTimes"), Store.number(a, "browseTimes"))
                        : Store.str(b, "releaseDate").compareTo(Store.str(a, "releaseDate"));
                return order != 0 ? order : Store.str(a, "jobId").compareTo(Store.str(b, "jobId"));
            }
        });
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject job : found) {
            JsonObject row = new JsonObject();
            row.addProperty("schId", Store.str(job, "schId"));
            row.addProperty("cmpId", Store.str(job, "cmpId"));
            row.addProperty("cmpNm", Store.str(company(job), "cmpNm"));
            row.addProperty("jobId", Store.str(job, "jobId"));
            row.addProperty("jobNm", Store.str(job, "jobNm"));
            row.addProperty("browseTimes", Store.str(job, "browseTimes"));
            row.addProperty("scount", String.valueOf(sendsOf(job).size()));
            row.addProperty("releaseDate", Store.str(job, "releaseDate"));
            // the list screens read endDate as the overdue flag ("0" hides the mark)
            row.addProperty("endDate", overDueFlg(job));
            rows.add(row);
        }
        return Wc0020.page(rows, call.num("current_page_no", 1), "暂无符合条件的职位");
    }

    /** A filter key of the request is empty or equals the job's value. */
    private static boolean matches(Call call, JsonObject job, String key) {
        return call.str(key).isEmpty() || call.str(key).equals(Store.str(job, key));
    }

    /** Job types (Ws0030MCodeSpinnerDto), "全部" (empty code) first. */
    private JsonElement getJobTypeInfo(Call call) {
        return codes("jobTypes");
    }

    /** Job categories (Ws0030MCodeSpinnerDto), "全部" (empty code) first. */
    private JsonElement getJobCls2Info(Call call) {
        return codes("jobCls2s");
    }

    private JsonArray codes(String listNm) {
        JsonArray list = new JsonArray();
        list.add(code("", "全部"));
        for (JsonElement e : store.list(listNm)) {
            JsonObject o = e.getAsJsonObject();
            list.add(code(Store.str(o, "subCd"), Store.str(o, "subNm")));
        }
        return list;
    }

    private static JsonObject code(String subCd, String subNm) {
        JsonObject dto = new JsonObject();
        dto.addProperty("subCd", subCd);
        dto.addProperty("subNm", subNm);
        return dto;
    }

    /** All provinces (Ws0030ProvinceListDto). */
    private JsonElement getProvinceInfo(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("provinces")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject dto = new JsonObject();
            dto.addProperty("provinceId", Store.str(o, "provinceId"));
            dto.addProperty("province", Store.str(o, "province"));
            list.add(dto);
        }
        return list;
    }

    /** The cities of a province (Ws0030CityListDto). Request: provinceId. */
    private JsonElement getCityInfo(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject o : store.where("cities", "provinceId", call.str("provinceId"))) {
            JsonObject dto = new JsonObject();
            dto.addProperty("provinceId", Store.str(o, "provinceId"));
            dto.addProperty("cityId", Store.str(o, "cityId"));
            dto.addProperty("city", Store.str(o, "city"));
            list.add(dto);
        }
        return list;
    }

    /**
     * A job with its company (Ws0030GetJobInfoDetailDto); each call counts a view. collectFlg and
     * sendedFlg ("0"/"1") tell whether the student collected it and sent a resume to it.
     * Request: cmpId, jobId.
     */
    private JsonElement getJobDetails(Call call) {
        JsonObject stu = call.student();
        JsonObject job = job(stu, call.str("jobId"));
        JsonObject cmp = company(job);
        job.addProperty("browseTimes", String.valueOf(Store.number(job, "browseTimes") + 1));

        JsonObject dto = new JsonObject();
        dto.addProperty("jobNm", Store.str(job, "jobNm"));
        dto.addProperty("browseTimes", Store.str(job, "browseTimes"));
        dto.addProperty("scount", String.valueOf(sendsOf(job).size()));
        dto.addProperty("cmpType", store.codeNm("cmpKindCtg", Store.str(cmp, "cmpKindCtg")));
        dto.addProperty("cmpScale", store.codeNm("cmpScaleCtg", Store.str(cmp, "cmpScaleCtg")));
        dto.addProperty("homepage", Store.str(cmp, "homepage"));
        dto.addProperty("jobType", name("jobTypes", Store.str(job, "jobType")));
        dto.addProperty("releaseDate", Store.str(job, "releaseDate"));
        dto.addProperty("endDate", Store.str(job, "endDate"));
        dto.addProperty("province", Store.str(store.find("provinces", "provinceId", Store.str(job, "provinceId")),
                "province"));
        dto.addProperty("city", Store.str(store.find("cities", "cityId", Store.str(job, "cityId")), "city"));
        dto.addProperty("address", Store.str(job, "address"));
        dto.addProperty("recruitCnt", Store.number(job, "recruitCnt"));
        dto.addProperty("salary", Store.str(job, "salary"));
        dto.addProperty("edu", Store.str(job, "edu"));
        dto.addProperty("languageType", Store.str(job, "languageType"));
        dto.addProperty("jobDescribe", Store.str(job, "jobDescribe"));
        dto.addProperty("collectFlg", collect(stu, job) != null ? "1" : "0");
        dto.addProperty("sendedFlg", send(stu, job) != null ? "1" : "0");
        return dto;
    }

    /**
     * Collects a job, or takes it out of the favourites when it is collected already. Request:
     * jobId. Answer: the new state, "1" collected, "0" not.
     */
    private JsonElement doJobCollect(Call call) {
        JsonObject stu = call.student();
        JsonObject job = job(stu, call.str("jobId"));
        JsonObject collect = collect(stu, job);
        if (collect != null) {
            store.list("collects").remove(collect);
            call.say("已取消收藏");
            return new JsonPrimitive("0");
        }
        collect = new JsonObject();
        collect.addProperty("schId", Store.str(stu, "schId"));
        collect.addProperty("stuId", Store.str(stu, "stuId"));
        collect.addProperty("collectType", COLLECT_TYPE_JOB);
        collect.addProperty("id", Store.str(job, "jobId"));
        collect.addProperty("name", Store.str(job, "jobNm"));
        collect.addProperty("cmpId", Store.str(job, "cmpId"));
        collect.addProperty("cmpNm", Store.str(company(job), "cmpNm"));
        collect.addProperty("releaseDate", Store.str(job, "releaseDate"));
        collect.addProperty("endDate", Store.str(job, "endDate"));
        collect.addProperty("collectDate", Store.today());
        store.list("collects").add(collect);
        call.say("收藏成功");
        return new JsonPrimitive("1");
    }

    /** Sends the student's resume to a job (once; not to an overdue job). Request: jobId, cmpId, jobNm. */
    private JsonElement sendResume(Call call) {
        JsonObject stu = call.student();
        JsonObject job = job(stu, call.str("jobId"));
        if (send(stu, job) != null) {
            throw SchoolServer.refuse("您已投递过该职位");
        }
        if ("1".equals(overDueFlg(job))) {
            throw SchoolServer.refuse("该职位已过期，无法投递");
        }
        JsonObject send = new JsonObject();
        send.addProperty("schId", Store.str(stu, "schId"));
        send.addProperty("stuId", Store.str(stu, "stuId"));
        send.addProperty("jobId", Store.str(job, "jobId"));
        send.addProperty("cmpId", Store.str(job, "cmpId"));
        send.addProperty("jobNm", Store.str(job, "jobNm"));
        send.addProperty("sendDt", Store.now());
        store.list("resumeSends").add(send);
        call.say("简历投递成功");
        return null;
    }

    /**
     * The address of a page showing a job, to be shared (a string). The page is made from the
     * job and kept among the served files. Request: jobId.
     */
    private JsonElement getShareJobUrl(Call call) {
        JsonObject stu = call.student();
        JsonObject job = job(stu, call.str("jobId"));
        JsonObject cmp = company(job);
        String path = "/share/job/" + Store.str(job, "schId") + "/" + Store.str(job, "jobId") + ".html";
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + html(Store.str(job, "jobNm"))
                + "</title></head><body><h1>" + html(Store.str(job, "jobNm")) + "</h1><p>"
                + html(Store.str(cmp, "cmpNm")) + "</p><p>" + html(Store.str(job, "salary")) + "</p><p>"
                + html(Store.str(job, "address")) + "</p><p>" + html(Store.str(job, "jobDescribe"))
                + "</p></body></html>";
        store.putFile(path, page.getBytes(StandardCharsets.UTF_8));
        return new JsonPrimitive(server.url() + path);
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * A company (Ws0030CmpDto): its data, the number of its jobs for the student's school and
     * its jobs, newest first (limitFlg "1": only the newest). Request: cmpId, limitFlg.
     */
    private JsonElement getCmpInfo(Call call) {
        JsonObject stu = call.student();
        JsonObject cmp = store.find("companies", "cmpId", call.str("cmpId"));
        if (cmp == null) {
            throw SchoolServer.refuse("该企业不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("logoImgPath", Store.str(cmp, "logoImgPath"));
        info.addProperty("cmpNm", Store.str(cmp, "cmpNm"));
        info.addProperty("cmpKind", store.codeNm("cmpKindCtg", Store.str(cmp, "cmpKindCtg")));
        info.addProperty("cmpScale", store.codeNm("cmpScaleCtg", Store.str(cmp, "cmpScaleCtg")));
        info.addProperty("industryType", Store.str(store.find("industries", "industryCtg",
                Store.str(cmp, "industryCtg")), "industryNm"));
        for (String key : new String[] {"homepage", "EMail", "zipCode", "phoneNo", "faxNo", "provinceNm", "cityNm",
                "address", "profile"}) {
            info.addProperty(key, Store.str(cmp, key));
        }
        JsonArray infos = new JsonArray();
        infos.add(info);

        List<JsonObject> rows = cmpJobRows(stu, cmp);
        JsonArray jobs = new JsonArray();
        for (JsonObject row : rows) {
            if ("1".equals(call.str("limitFlg")) && jobs.size() == 1) {
                break;
            }
            jobs.add(row);
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("jobListCount", rows.size());
        dto.add("ws0030CmpInfoDtoList", infos);
        dto.add("ws0030JobInfoOfCmpDtoList", jobs);
        return dto;
    }

    /**
     * One page of a company's jobs for the student's school (Ws0030JobInfoOfCmpPagingDto), newest
     * first. Request: cmpId, current_page_no.
     */
    private JsonElement getJobInfoOfCmp(Call call) {
        JsonObject stu = call.student();
        JsonObject cmp = store.find("companies", "cmpId", call.str("cmpId"));
        if (cmp == null) {
            throw SchoolServer.refuse("该企业不存在");
        }
        return Wc0020.page(cmpJobRows(stu, cmp), call.num("current_page_no", 1), "该企业暂无职位");
    }

    /** A company's jobs for the student's school as Ws0030JobInfoOfCmpDto, newest first. */
    private List<JsonObject> cmpJobRows(JsonObject stu, JsonObject cmp) {
        List<JsonObject> jobs = store.where("jobs", "cmpId", Store.str(cmp, "cmpId"));
        jobs.retainAll(jobsOf(Store.str(stu, "schId")));
        Collections.sort(jobs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = Store.str(b, "releaseDate").compareTo(Store.str(a, "releaseDate"));
                return byDate != 0 ? byDate : Store.str(a, "jobId").compareTo(Store.str(b, "jobId"));
            }
        });
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject job : jobs) {
            JsonObject row = new JsonObject();
            row.addProperty("jobId", Store.str(job, "jobId"));
            row.addProperty("jobNm", Store.str(job, "jobNm"));
            row.addProperty("cmpNm", Store.str(cmp, "cmpNm"));
            row.addProperty("browseTimes", Store.str(job, "browseTimes"));
            row.addProperty("scount", String.valueOf(sendsOf(job).size()));
            row.addProperty("releaseDate", Store.str(job, "releaseDate"));
            // the screens read endDate as the overdue flag, like the job list
            row.addProperty("endDate", overDueFlg(job));
            row.addProperty("OverDueFlg", overDueFlg(job));
            rows.add(row);
        }
        return rows;
    }

    /** The jobs (not withdrawn) posted for a school's students. */
    private List<JsonObject> jobsOf(String schId) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject job : store.where("jobs", "schId", schId)) {
            if (!"1".equals(Store.str(job, "delFlg"))) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    /** A job the student may see, or a refusal. */
    private JsonObject job(JsonObject stu, String jobId) {
        for (JsonObject job : jobsOf(Store.str(stu, "schId"))) {
            if (jobId.equals(Store.str(job, "jobId"))) {
                return job;
            }
        }
        throw SchoolServer.refuse("该职位已不存在");
    }

    private JsonObject company(JsonObject job) {
        return store.find("companies", "cmpId", Store.str(job, "cmpId"));
    }

    /** "1" when the job's end date has passed, else "0" */
    private static String overDueFlg(JsonObject job) {
        return Store.str(job, "endDate").compareTo(Store.today()) < 0 ? "1" : "0";
    }

    /** The student's favourite record of a job, or null */
    private JsonObject collect(JsonObject stu, JsonObject job) {
        for (JsonObject o : store.where("collects", "id", Store.str(job, "jobId"))) {
            if (COLLECT_TYPE_JOB.equals(Store.str(o, "collectType")) && Store.owns(stu, o)) {
                return o;
            }
        }
        return null;
    }

    /** The student's resume sent to a job, or null */
    private JsonObject send(JsonObject stu, JsonObject job) {
        for (JsonObject o : sendsOf(job)) {
            if (Store.owns(stu, o)) {
                return o;
            }
        }
        return null;
    }

    /** The resumes sent to a job */
    private List<JsonObject> sendsOf(JsonObject job) {
        List<JsonObject> sends = new ArrayList<>();
        for (JsonObject o : store.where("resumeSends", "jobId", Store.str(job, "jobId"))) {
            if (Store.str(job, "schId").equals(Store.str(o, "schId"))) {
                sends.add(o);
            }
        }
        return sends;
    }

    /** Name of a code of a code list (subCd/subNm), or "" */
    private String name(String listNm, String subCd) {
        return Store.str(store.find(listNm, "subCd", subCd), "subNm");
    }
}
