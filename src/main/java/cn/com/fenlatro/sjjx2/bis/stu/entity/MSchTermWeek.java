/*
 * Serializable record of one numbered week inside a school term, with that week's begin and end
 * dates, a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * termId and weekNo are Integer and schYearId is a String, matching the types MSchTerm and
 * MSchExtPrcPeriod use for those fields.
 */
public class MSchTermWeek implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：学年ID
     */
    public String schYearId;

    /**
     * 说明：学期ID
     */
    public Integer termId;

    /**
     * 说明：周次
     */
    public Integer weekNo;

    /**
     * 说明：开始时间（周）
     */
    public String beginDate;

    /**
     * 说明：结束时间（周）
     */
    public String endDate;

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
