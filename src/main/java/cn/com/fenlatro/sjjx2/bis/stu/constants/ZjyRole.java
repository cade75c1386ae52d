/*
 * Lists nine staff roles, each with a string id and a Chinese label, plus fixed role subsets built
 * once in a static block; getNmById maps an id back to its role.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants;

/**
 * 身份
 */
public enum ZjyRole {

    PTJS("01", "教学"), SXSGLJS("01_2", "实训室管理员"), XNZDJS("01_3", "校内指导教师"), LWZDJS("01_4", "论文指导教师"), FDY("03", "辅导员"), EJXYGL("05",
            "二级学院管理"), JWC("06", "教务处"), JYS("08", "教研室"), BZR("09", "班主任");

    public static final ZjyRole[] ALL;
    public static final ZjyRole[] EJXYGL_ALL;
    public static final ZjyRole[] CAN_SET_ROLE;
    public static final ZjyRole[] EJXY_GL_CAN_SET_ROLE;
    public static final ZjyRole[] EXCEL_CAN_SET_ROLE;
    public static final ZjyRole[] CAN_NOT_SET_ROLE;
    private String roleId;
    private String roleNm;

    static {
        // EJXYGL_ALL is ALL minus JWC. CAN_SET_ROLE and CAN_NOT_SET_ROLE do not cover every role:
        // BZR appears in neither.
        ALL = new ZjyRole[]{PTJS, SXSGLJS, XNZDJS, LWZDJS, FDY, EJXYGL, JWC, JYS, BZR};
        EJXYGL_ALL = new ZjyRole[]{PTJS, SXSGLJS, XNZDJS, LWZDJS, FDY, EJXYGL, JYS, BZR};
        CAN_SET_ROLE = new ZjyRole[]{PTJS, EJXYGL, JWC, JYS};
        EJXY_GL_CAN_SET_ROLE = new ZjyRole[]{PTJS};
        EXCEL_CAN_SET_ROLE = new ZjyRole[]{EJXYGL, JWC};
        CAN_NOT_SET_ROLE = new ZjyRole[]{SXSGLJS, XNZDJS, LWZDJS, FDY};
    }

    ZjyRole(String roleId, String roleNm) {
        this.roleId = roleId;
        this.roleNm = roleNm;
    }

    /**
     * Returns the id rather than the constant name, so concatenating SXSGLJS into a string yields
     * "01_2"; getRoleId returns the same value.
     */
    public String toString() {
        return this.roleId;
    }

    public String getName() {
        return this.roleNm;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getRoleNm() {
        return this.roleNm;
    }

    /**
     * Matches the id exactly against the nine ids. An unknown id returns null, and a null id
     * throws NullPointerException, because a switch on a String dereferences it.
     */
    public static ZjyRole getNmById(String id) {
        switch (id) {
            case "01":
                return PTJS;
            case "01_2":
                return SXSGLJS;
            case "01_3":
                return XNZDJS;
            case "01_4":
                return LWZDJS;
            case "03":
                return FDY;
            case "05":
                return EJXYGL;
            case "06":
                return JWC;
            case "08":
                return JYS;
            case "09":
                return BZR;
        }
        return null;
    }

}
