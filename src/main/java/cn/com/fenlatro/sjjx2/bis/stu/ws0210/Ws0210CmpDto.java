package cn.com.fenlatro.sjjx2.bis.stu.ws0210;

import java.io.Serializable;

/**
 * 岗位申请用实习企业dto
 */
public class Ws0210CmpDto implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** 企业ID */
    public String cmpId;

    /** 企业名称 */
    public String cmpNm;
}
