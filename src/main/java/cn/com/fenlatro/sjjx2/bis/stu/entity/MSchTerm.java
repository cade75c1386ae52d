/*
 * Serializable record of one school term: its school, numeric term ID, school-year label, name,
 * begin and end dates and week count, with a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * termId is an Integer here, while MSchExtPrcPeriod and both request entities hold termId as a
 * String, so matching them needs a conversion.
 */
public class MSchTerm implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：学期ID
     */
    public Integer termId;

    /**
     * 说明：学年（例如：2016-2017）
     */
    public String schYear;

    /**
     * 说明：学期名称（例如：第1学期）
     */
    public String termNm;

    /**
     * 说明：学期开始日期
     */
    public String beginDate;

    /**
     * 说明：学期结束日期
     */
    public String endDate;

    /**
     * 说明：总周数
     */
    public Integer weeks;

    /**
     * 说明：删除标记
     */
    public String delFlg;

    /**
     * 说明：创建者ID
     */
    public String createrId;

    /**
     * 说明：创建日期
     */
    public String createDt;

    /**
     * 说明：更新者ID
     */
    public String updaterId;

    /**
     * 说明：更新日期
     */
    public String updateDt;
}
