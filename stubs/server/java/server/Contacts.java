/*
 * Stand-in for the school's server (the real server is not rebuilt): prgId ws0050, a student's
 * teachers to contact (SearchFriendActivity), with its seed data server/contacts.json. The chat
 * itself goes through the JMessage IM stand-in (stubs/lib/java/cn/jpush/im), not this server.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

import server.SchoolServer.Call;

/**
 * ws0050: getStuList.
 * <p>
 * Data: "schTeaAsigns" (a school teacher of a class in a period: teaInSchId of "teachers" and
 * teaRoleId, an id of constants.ZjyRole), "cmpEmps" (a company's staff: cmpId, empId, empNm,
 * gender, mobileNo, wechatId, qqId, photoPathM), "cmpTeaAsigns" (the company instructor, by
 * cmpId and empId, of a student in a period). Read: "teachers", "companies".
 */
public class Contacts {

    private static final String PRG_ID = "ws0050";

    /** Keys of a company instructor sent back as Ws0050CmpTeaDto */
    private static final String[] EMP_KEYS = {"cmpId", "empId", "empNm", "gender", "mobileNo", "photoPathM",
            "wechatId", "qqId"};

    private final Store store;

    public Contacts(SchoolServer server) {
        this.store = server.store();
        try {
            store.addSeed("/server/contacts.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.method(PRG_ID, "getStuList", true, this::getStuList);
    }

    /**
     * The teachers of a student in a practice period (Ws0050TeaDto): cmpTeaDto, the company
     * instructor assigned to the student, and schTeaDtoList, the school's teachers of the
     * student's class with their roles. Request: prcPeriodId, stuId, majorId, classId. No data
     * when the student has none.
     */
    private JsonElement getStuList(Call call) {
        String schId = Store.str(call.student(), "schId");
        String prcPeriodId = call.str("prcPeriodId");
        JsonObject dto = new JsonObject();
        for (JsonObject asign : store.where("cmpTeaAsigns", "stuId", call.str("stuId"))) {
            if (schId.equals(Store.str(asign, "schId")) && prcPeriodId.equals(Store.str(asign, "prcPeriodId"))) {
                for (JsonObject emp : store.where("cmpEmps", "empId", Store.str(asign, "empId"))) {
                    if (Store.str(asign, "cmpId").equals(Store.str(emp, "cmpId"))) {
                        JsonObject cmpTea = new JsonObject();
                        cmpTea.addProperty("schId", schId);
                        for (String key : EMP_KEYS) {
                            cmpTea.addProperty(key, Store.str(emp, key));
                        }
                        cmpTea.addProperty("cmpNm",
                                Store.str(store.find("companies", "cmpId", Store.str(emp, "cmpId")), "cmpNm"));
                        dto.add("cmpTeaDto", cmpTea);
                    }
                }
            }
        }
        JsonArray schTeas = new JsonArray();
        for (JsonObject asign : store.where("schTeaAsigns", "classId", call.str("classId"))) {
            JsonObject tea = store.find("teachers", schId, "inSchId", Store.str(asign, "teaInSchId"));
            if (tea != null && schId.equals(Store.str(asign, "schId"))
                    && prcPeriodId.equals(Store.str(asign, "prcPeriodId"))) {
                JsonObject schTea = new JsonObject();
                schTea.addProperty("teaId", Store.str(tea, "inSchId"));
                schTea.addProperty("schId", schId);
                schTea.addProperty("teaRoleId", Store.str(asign, "teaRoleId"));
                schTea.addProperty("teaNm", Store.str(tea, "name"));
                schTea.addProperty("gender", Store.str(tea, "sexKind"));
                for (String key : new String[] {"mobileNo", "photoPathM", "wechatId", "qqId"}) {
                    schTea.addProperty(key, Store.str(tea, key));
                }
                schTeas.add(schTea);
            }
        }
        if (!dto.has("cmpTeaDto") && schTeas.size() == 0) {
            return null;
        }
        dto.add("schTeaDtoList", schTeas);
        return dto;
    }
}
