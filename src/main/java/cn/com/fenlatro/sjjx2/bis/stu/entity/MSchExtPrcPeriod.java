/*
 * Serializable settings for one internship phase of a school's plan, scoped by school, school year
 * and term. They cover the term's date window, the phase's own scheduled window, and per-phase
 * submission caps for monthly, daily and weekly reports. They also hold submitted-report markers,
 * switches for each linked plan template, agreement and task, and the split between school and
 * company evaluation. Fields are public and unvalidated, so nothing here checks that the phase
 * window lies inside the term window.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * The limit and proportion fields are Integer, not int, so an unset value is null and unboxing it
 * into an int throws NullPointerException. schProport and cmpProport are stored separately, so for
 * a 60/40 split both must be assigned; neither is derived from the other.
 */
public class MSchExtPrcPeriod implements Serializable {
    /**
     * Fixed at 1L. weeklyRptLimitTimes, schProport and cmpProport sit after the audit fields, and
     * adding fields like these keeps older serialized forms readable while the ID stays unchanged;
     * the new fields read back as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 说明：计划ID
     */
    public String planId;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：学年ID
     */
    public String schYearId;

    /**
     * 说明：学年名称开始、结束学年（例如 2016-2017）
     */
    public String schYearNm;

    /**
     * 说明：学期ID
     */
    public String termId;

    /**
     * 说明：学期名称
     */
    public String termNm;

    /**
     * 说明：学期开始日期(范围：检索对象学生实习开始日期有效期上限)
     */
    public String termBeginDate;

    /**
     * 说明：学期结束日期(范围：检索对象学生实习开始日期有效期上限)
     */
    public String termEndDate;

    /**
     * 说明：实习阶段ID
     */
    public String prcPeriodId;

    /**
     * 说明：实习阶段分类
     */
    public String prcPeriodCtg;

    /**
     * 说明：有效期开始日期(单个阶段实习有效期上限)
     */
    public String schePrcStartDate;

    /**
     * 说明：有效期结束日期(单个阶段实习有效期上限)
     */
    public String schePrcEndDate;

    /**
     * 说明：月报提交次数限制(限制本阶段提交月报次数)
     */
    public Integer monthlyRptLimitTimes;

    /**
     * 说明：日报提交次数限制(限制本阶段提交日报次数)
     */
    public Integer dailyRptLimitTimes;

    /**
     * 说明：类型评估标记
     */
    public String typeAssessFlg;

    /**
     * 说明：是否已提交月报
     */
    public String monthlyRptSubmitFlg;

    /**
     * 说明：是否已提交日报
     */
    public String dailyRptSubmitFlg;

    /**
     * 说明：是否已提交周报
     */
    public String weeklyRptSubmitFlg;

    /**
     * 说明：产品计划模板配置(标志本阶段实习是否需要关联产品计划模板功能）
     */
    public String productionPlanFlg;

    /**
     * 说明：专题计划模板配置(标志本阶段实习是否需要关联专题计划模板功能）
     */
    public String monographicPlanFlg;

    /**
     * 说明：研究计划模板配置
     */
    public String studyPlanFlg;

    /**
     * 说明：顶岗计划模板配置(标志本阶段实习是否需要关联顶岗计划模板功能）
     */
    public String postPracticePlanFlg;

    /**
     * 说明：实习协议(标志本阶段实习是否需要关联实习协议功能）
     */
    public String internshipAgreementFlg;

    /**
     * 说明：实习任务(标志本阶段实习是否需要关联实习任务功能）
     */
    public String practiceFlg;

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

    /**
     * 说明：周报提交次数限制
     */
    public Integer weeklyRptLimitTimes;

    /**
     * 说明：学校评价所占比例（%）
     */
    public Integer schProport;

    /**
     * 说明：企业评价所占比例（%）
     */
    public Integer cmpProport;
}
