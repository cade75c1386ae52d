package cn.com.fenlatro.sjjx2.bis.stu.constants;

/**
 * school constants
 */
public interface SchConst {
    // key sch id
    String SCH_ID = "XQ_SCH_ID";
    // key user id
    String USERID = "KEY_USER_ID";
    // key role id
    String ROLEID = "KEY_ROLE_ID";
    // key dept id
    String DEPTID = "KEY_DEPT_ID";
    // key major id
    String MAJORID = "KEY_MAJOR_ID";
    // key class id
    String CLASSID = "KEY_CLASS_ID";
    // key in-school id
    String IN_SCH_ID = "XQ_IN_SCH_ID";

    //身份
    String IDENTITY = "XQ_IDENTITY";
    // FIRST_LOGIN_FLG
    String FIRST_LOGIN_FLG = "firstLoginFlg";

    /**
     * Uses the XQ_ prefix like SCH_ID, while the other keys use KEY_. Every key string here must
     * stay distinct.
     */
    String SCH_NM = "XQ_SCH_NM";

    String AMAP_YUNTU_REC_ID = "KEY_AMAP_YUNTU_REC_ID";
    /**
     * 身份
     */
    interface Identity {
        /**
         * Identity codes are two-digit strings compared as text, for example "01" and not 1. Codes
         * 05 to 08 are unassigned.
         */
        String STU = "01";
        String TEA = "02";
        String EMP = "03";
        String PT_TEA = "04";
        String ADMIN = "09";
    }
}
