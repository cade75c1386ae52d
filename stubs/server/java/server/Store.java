/*
 * Stand-in for the school's server (the real server is not rebuilt): the data it holds. It starts
 * from server/seed.json and keeps everything the app writes in memory, for the life of the JVM.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory data of the stand-in: the seed's lists (schools, depts, majors, classes, students,
 * teachers, prcPeriods, prcReqs, companies, actionLogs, codes, ...), the issued tokens, the
 * stored files and the sent SMS codes.
 */
public class Store {

    /** Seed dates may be written "today", "today-30" or "today+150"; they become yyyyMMdd. */
    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)?");

    /** All lists, by name */
    private final JsonObject data;

    /** Issued token -> the account it was issued to (a record of "students" or "teachers") */
    private final Map<String, JsonObject> tokens = new HashMap<>();

    /** Stored files: server-relative path ("/upload/...") -> content */
    private final Map<String, byte[]> files = new HashMap<>();

    /** Sent SMS: bizId -> {mobilePhoneNo, smsCd} */
    private final Map<String, String[]> smsSent = new HashMap<>();

    /** Mobile numbers whose SMS code has been checked (they may set a new password) */
    private final List<String> smsVerified = new ArrayList<>();

    public Store(JsonObject seed) {
        this.data = seed;
        resolveDates(data);
    }

    /** Loads server/seed.json from the class path. */
    public static Store fromSeed() throws IOException {
        return new Store(read("/server/seed.json"));
    }

    /** Adds the lists of another seed file on the class path (a job's own data) to the store. */
    public void addSeed(String resource) throws IOException {
        JsonObject more = read(resource);
        resolveDates(more);
        for (Map.Entry<String, JsonElement> e : more.entrySet()) {
            list(e.getKey()).addAll(e.getValue().getAsJsonArray());
        }
    }

    private static JsonObject read(String resource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException(resource + " is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The list of this name (created empty when the seed has none). */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** Records of a list whose key holds value. */
    public List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key))) {
                found.add(o);
            }
        }
        return found;
    }

    /** First record of a list whose key holds value, or null. */
    public JsonObject find(String name, String key, String value) {
        List<JsonObject> found = where(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Record of a list of one school whose key holds value, or null. */
    public JsonObject find(String name, String schId, String key, String value) {
        for (JsonObject o : where(name, key, value)) {
            if (schId.equals(str(o, "schId"))) {
                return o;
            }
        }
        return null;
    }

    /** Name of a code ("codes": {"sexKind": {"1": "男"}}), or "" */
    public String codeNm(String ctg, String cd) {
        JsonObject codes = data.getAsJsonObject("codes");
        if (codes == null || !codes.has(ctg) || cd == null) {
            return "";
        }
        return str(codes.getAsJsonObject(ctg), cd);
    }

    public JsonObject school(String schId) {
        return find("schools", "schId", schId);
    }

    /** Common codes of a codeId ("mCodes") as MCode: subCd, subNm */
    public JsonArray mCodes(String codeId) {
        JsonArray list = new JsonArray();
        for (JsonObject code : where("mCodes", "codeId", codeId)) {
            JsonObject dto = new JsonObject();
            dto.addProperty("subCd", str(code, "subCd"));
            dto.addProperty("subNm", str(code, "subNm"));
            list.add(dto);
        }
        return list;
    }

    /** A school's own codes of a codeId ("mSchCodes") as MSchCode: subCd, subNm */
    public JsonArray mSchCodes(String schId, String codeId) {
        JsonArray list = new JsonArray();
        for (JsonObject code : where("mSchCodes", "codeId", codeId)) {
            if (schId.equals(str(code, "schId"))) {
                JsonObject dto = new JsonObject();
                dto.addProperty("subCd", str(code, "subCd"));
                dto.addProperty("subNm", str(code, "subNm"));
                list.add(dto);
            }
        }
        return list;
    }

    /** Records of a list that belong to the student (schId, stuId) */
    public List<JsonObject> ofStudent(String name, JsonObject stu) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : where(name, "stuId", str(stu, "stuId"))) {
            if (str(stu, "schId").equals(str(o, "schId"))) {
                found.add(o);
            }
        }
        return found;
    }

    /** Records of a list that belong to the student (schId, stuId) and a period */
    public List<JsonObject> ofStudent(String name, JsonObject stu, String prcPeriodId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ofStudent(name, stu)) {
            if (prcPeriodId.equals(str(o, "prcPeriodId"))) {
                found.add(o);
            }
        }
        return found;
    }

    /** The next free id of a list: prefix and four digits (SP0001, SP0002, ...) */
    public String nextId(String name, String key, String prefix) {
        int max = 0;
        for (JsonElement e : list(name)) {
            String id = str(e.getAsJsonObject(), key);
            if (id.matches(prefix + "\\d+")) {
                max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
            }
        }
        return String.format("%s%04d", prefix, max + 1);
    }

    // ---- tokens ----

    public void putToken(String token, JsonObject account) {
        tokens.put(token, account);
    }

    public JsonObject account(String token) {
        return token == null ? null : tokens.get(token);
    }

    // ---- files ----

    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    public byte[] file(String path) {
        return files.get(path);
    }

    public byte[] removeFile(String path) {
        return files.remove(path);
    }

    /** Moves uploaded files to prefix_now_N.ext and answers them as records (seqNo, fileNm, filePath). */
    public JsonArray keep(JsonArray tempPaths, String prefix, String now) {
        JsonArray kept = new JsonArray();
        for (int i = 0; i < tempPaths.size(); i++) {
            String temp = tempPaths.get(i).getAsString();
            String fileNm = temp.substring(temp.lastIndexOf('/') + 1);
            String filePath = prefix + "_" + now + "_" + (i + 1) + fileNm.substring(Math.max(0, fileNm.lastIndexOf('.')));
            putFile(filePath, removeFile(temp));
            JsonObject file = new JsonObject();
            file.addProperty("seqNo", i + 1);
            file.addProperty("fileNm", fileNm);
            file.addProperty("filePath", filePath);
            kept.add(file);
        }
        return kept;
    }

    // ---- SMS ----

    public void putSms(String bizId, String mobileNo, String smsCd) {
        smsSent.put(bizId, new String[] {mobileNo, smsCd});
    }

    /** {mobilePhoneNo, smsCd} sent under bizId, or null */
    public String[] sms(String bizId) {
        return smsSent.get(bizId);
    }

    /** The last code sent to a mobile number, or null */
    public String lastSmsCode(String mobileNo) {
        String code = null;
        for (String[] sent : smsSent.values()) {
            if (sent[0].equals(mobileNo)) {
                code = sent[1];
            }
        }
        return code;
    }

    public void setSmsVerified(String mobileNo, boolean verified) {
        smsVerified.remove(mobileNo);
        if (verified) {
            smsVerified.add(mobileNo);
        }
    }

    public boolean isSmsVerified(String mobileNo) {
        return smsVerified.contains(mobileNo);
    }

    // ---- helpers ----

    /** String value of a key ("" when absent or null) */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Number value of a key (0 when absent or not a number) */
    public static long number(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether a record is the student's (schId and stuId) */
    public static boolean owns(JsonObject stu, JsonObject record) {
        return str(stu, "schId").equals(str(record, "schId")) && str(stu, "stuId").equals(str(record, "stuId"));
    }

    /** Name of a code in a list of codes (subCd, subNm), or "" */
    public static String codeNm(JsonArray codes, String subCd) {
        for (JsonElement e : codes) {
            if (subCd.equals(str(e.getAsJsonObject(), "subCd"))) {
                return str(e.getAsJsonObject(), "subNm");
            }
        }
        return "";
    }

    /** Today as yyyyMMdd */
    public static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** Now as yyyyMMddHHmmss */
    public static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** Days from one yyyyMMdd date to another (0 when one is not a date) */
    public static long daysBetween(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            return Math.round((f.parse(to).getTime() - f.parse(from).getTime()) / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Replaces "today±N" strings of the seed by dates. */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    String date = date(v.getAsString());
                    if (date != null) {
                        entry.setValue(new JsonPrimitive(date));
                    }
                } else {
                    resolveDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                resolveDates(v);
            }
        }
    }

    private static String date(String text) {
        Matcher m = RELATIVE_DATE.matcher(text);
        if (!m.matches()) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        if (m.group(1) != null) {
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
        }
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }
}
