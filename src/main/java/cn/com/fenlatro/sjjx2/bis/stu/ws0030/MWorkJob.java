/*
 * Serializable job entry holding its id and name and two levels of category ids and names.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

public class MWorkJob implements Serializable {
    private static final long serialVersionUID = 1L;
    public String jobId;
    public String jobNm;
    public String wtCls1Id;
    public String wtCls1Nm;
    public String wtCls2Id;
    public String wtCls2Nm;

}
