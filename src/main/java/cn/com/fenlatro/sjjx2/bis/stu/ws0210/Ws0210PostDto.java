package cn.com.fenlatro.sjjx2.bis.stu.ws0210;

import java.io.Serializable;

/**
 * 实习岗位dto
 */
public class Ws0210PostDto implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** 岗位ID */
    public String stationId;

    /** 企业ID */
    public String cmpId;

    /** 企业名称 */
    public String cmpNm;

    /** 岗位名称 */
    public String stationNm;

    /** 是否与所学专业强关联（"1"：是） */
    public String stationMajorFlg;

    /** 是否独立承担工作（"1"：是） */
    public String indepUndertakeFlg;

    /** 实习开始日期 */
    public String stationStartDate;

    /** 实习结束日期 */
    public String stationEndDate;
}
