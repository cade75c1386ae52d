/*
 * Pairs each authority with a numeric-string id and a Chinese label; toString returns the id, so
 * printing XSSX gives "2001".
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants;

/**
 * 权限
 */

public enum ZjyAuthority {
    SXSGLY("1001", "实训室管理权限"), XNZDJS("1002", "校内指导教师权限"),
    LWZDJS("1003", "论文指导教师权限"), XSSX("2001", "顶岗实习权限"),
    XSLW("2002", "毕业论文权限");

    private String auId;
    private String auNm;

    ZjyAuthority(String auId, String auNm) {
        this.auId = auId;
        this.auNm = auNm;
    }

    public String toString() {
        return this.auId;
    }

    public String getName() {
        return this.auNm;
    }
}
