/*
 * Serializable holder pairing a term id and name with its week count, kept as a string.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

/**
 * 组装学期和周数数据的周记参照界面
 */
public class Ws0040TermWeeksDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String termId;
    public String termNm;
    public String weeks;  //周数
}
