/*
 * Names the day-to-day internship operations. These cover daily, weekly and monthly reports with
 * their history, detail, share links and deletion, as well as check-in and check-out, guidance
 * agreements and study plans. They also cover company lists and lookups, change, quit and
 * resignation requests, employment status, company appraisal, rankings and certificate lists.
 * Several values differ from their constant names; for example, GET_SIGN_HISTORY is
 * "getMonthlyCheckinHist" and INIT_LEARN_TASK is "getQuestion".
 */
package cn.com.fenlatro.sjjx2.bis.stu.web_method;

/**
 * The values are compile-time constants copied into each class that reads them, so changing one
 * needs those classes rebuilt. ADD_SUBS_SIDY_APPLY and ADD_SUBs_SIDY_APPLY both hold
 * "addSubsidyApply": code comparing by value treats them as one, and a switch listing both as case
 * labels would not compile. SET_PRE_CMP_INFO is "setPrcCmpInfo" and GET_NO_QA_CNT is
 * "judgingQuestionCount", so search by value when tracing a call.
 */
public interface WS0040Method {

    /** 写日志 */
    public static final String WRITE_DAILY = "writeDaily";

    /** 写周报 */
    public static final String WRITE_WeekLY = "writeWeekly";

    /** 写月报 */
    public static final String WRITE_MonthLY = "writeMonthly";

    /** 签到列表展示 */
    public static final String GET_SIGN_HISTORY = "getMonthlyCheckinHist";

    /** 获取日历信息 */
    public static final String GET_TERM_WEEKS = "getTermWeeks";

    /** 获取签到信息 */
    public static final String GET_SIGN_INFO = "getSignInfo";

    /** 获取子任务列表 */
    public static final String GET_SUB_LIST = "getSubList";

    /** 指导协议信息 */
    public static final String GET_PRCCON_INFO = "getPrcConInfo";

    /** 更新签到地点 */
    public static final String UPDATE_CHECK_POS = "updateCheckPos";

    /** 设置指导协议 */
    public static final String SET_PRCCON = "setPrcCon";

    /** 校验是否需要填写 学习计划和考核规范 */
    public static final String GET_PLAN_INFO = "getPlanInfo";

    /** 设置学习计划和考核规范 */
    public static final String SET_EXT_PRC_PLAN = "setExtPrcPlan";

    /** 上传学习计划和考核规范附件 */
    public static final String SET_EXTPRC_PLANFILES = "setExtPrcPlanFiles";

    /** 获取实习道德 */
    public static final String GET_TRA_BASE_LIST = "getTraBaseList";

    /** 实习重新获取 */
    public static final String REFER_SUB_INFO = "referSubInfo";

    /** 基本信息 */
    public static final String BASIC_INFO = "basicInfo";

    /** 根据地址获取分类信息 */
    public static final String GET_CLS1_TO_CLS2 = "getCls1ToCls2";

    /** 设置预签到公司信息 */
    public static final String SET_PRE_CMP_INFO = "setPrcCmpInfo";

    /** 获取信息状况 */
    public static final String GET_INIT_SUB_DATA = "getInitSubData";

    /** 公司列表获取 */
    public static final String GET_CMP_LIST = "getCmpList";

    /** 签到 */
    public static final String SET_SIGN_IN = "setSignIn";

    /** 点击签退 */
    public static final String SET_SIGN_OUT = "setSignOut";

    /** 获取签到信息  */
    public static final String GET_SIGN_IN_BASIC_INFO = "getSignInBasicInfo";

    /** 获取学生列表 */
    public static final String GET_STU_LIST = "getStuList";

    /** 变更申请一览 */
    public static final String GET_CHGREQ_LIST_INFO = "getChgReqListInfo";

    /** 取得公司类型列表种类0 */
    public static final String GET_CMP_KIND = "getCmpKind";

    /** 取得公司行业列表种类1 */
    public static final String GET_CMP_INDUSTRY = "getCmpIndustry";

    /** 取得公司规模列表 */
    public static final String GET_CMP_SCALE = "getCmpScale";

    /** 变更添加申请取得 */
    public static final String GET_CHG_REQ_INFO = "getChgReqInfo";

    /** 签到信息设置（当前时间） */
    public static final String SET_SIGN_IN_NOTE = "setSignInNote";

    /** 签到信息设置（补签到） */
    public static final String SET_SIGN_IN_DAILY_NOTE = "setSignInDailyNote";

    /** 变更申请设置 */
    public static final String SET_CHG_REQ_INFO = "setChgReqInfo";

    /** 终止报告获取 */
    public static final String GET_END_RPT_INFO = "getEndRpt";

    /** 获取实习去向列表 */
    public static final String GET_WORK_TIME_INFO_LIST = "getWorkTimeInfoList";

    /** 取得公司评价 */
    public static final String GET_CMP_APPRAISAL_INFO = "getCmpAppraisalInfo";

    /** 取得公司实习总结 */
    public static final String GET_SUB_PERIOD_LIST = "getSubPeriodList";

    /** 公司评价设置 */
    public static final String SET_CMP_APPRAISAL = "setCmpAppraisal";

    /** 获取就业状况 */
    public static final String GET_EMPLOY_INFO = "getEmployInfo";
    
    /** 获取当前任务 */
    public static final String INIT_LEARN_TASK = "getQuestion";

    /** 获取就业状况设置 */
    public static final String SET_EMPLOY_INFO = "setEmployInfo";

    /**就业状况一览*/
    public static final String GET_EMPLOY_INDEX_INFO = "getEmployIndexInfo";

    /**辞职信息*/
    public static final String GET_QUIT_INFO = "getQuitInfo";

    /**辞职申请*/
    public static final String GET_REQ_INFO = "getReqInfo";

    /**辞職申請*/
    public static final String GET_REQ_QUIT_INFO = "getReqQuitInfo";

    /**辞職設置*/
    public static final String SET_REQ_INFO = "setReqInfo";

    /**逃離設置*/
    public static final String SET_QUIT_REQ_INFO = "setQuitReqInfo";

    /**月度排行榜*/
    public static final String GET_STU_RANKING_LIST = "getStuRankingList";
    
    /** 判断是否可点评 */
    public static final String GET_NO_QA_CNT = "judgingQuestionCount";
    
    /** 返回分享日志H5地址 */
    public static final String GET_SHARE_DAILY_RPT_URL = "getShareDailyRptUrl";
    
    /** 返回分享周报H5地址 */
    public static final String GET_SHARE_WEEK_RPT_URL = "getShareWeekRptUrl";
    
    /** 返回分享月报H5地址 */
    public static final String GET_SHARE_MONTH_RPT_URL = "getShareMonthRptUrl";
    
    /** 周报详细 */
    public static final String GET_WEEKLY_Hist_INFO = "getWeeklyHistInfo";
    
    /** 周报历史 */
    public static final String GET_WEEKLY_Hist = "getWeeklyHist";
    
    /** 月报历史 */
    public static final String GET_MONTHLY_Hist = "getMonthlyHist";
    
    /** 日志历史 */
    public static final String GET_DAILY_Hist = "getDailyHist";
    
    /** 日志详细 */
    public static final String GET_DAILY_Hist_INFO = "getDailyHistInfo";
    
    /** 日志  */
    public static final String GET_DAILY_INFO = "getDailyInfo";
    
    /** 周报  */
    public static final String GET_WEEKLY_INFO = "getWeeklyInfo";
    
    /** 月报  */
    public static final String GET_MONTHLY_INFO = "getMonthlyInfo";
    
    /** 月报信息  */
    public static final String GET_MONTHLY_Hist_INFO = "getMonthlyHistInfo";
    
    /** 删除日志  */
    public static final String DELETE_DAILY = "deleteDaily";
    
    /** 删除周报  */
    public static final String DELETE_WEEKLY = "deleteWeekly";
    
    /** 删除月报  */
    public static final String DELETE_MONTHLY = "deleteMonthly";
    
    /** 判断是否可以填写论文开题 */
    public static final String GET_RPT_IS_END = "judgmentReport";
    
    /** 取得学生态度与能力评价的项目及答案 */
    public static final String GET_SELF_EVAL_DETAIL = "getSelfEvalDetail";
    
    /** 用于增加实习申请增加初始化值 */
    public static final String ADD_SUBS_SIDY_APPLY = "addSubsidyApply";
    
    /** 用于增加实习申请增加初始化值 */
    public static final String ADD_SUBs_SIDY_APPLY = "addSubsidyApply";
    
    /** 获取扩展实习学生阶段审核数据 */
    public static final String GET_EXT_PRC_STU_PLAN_INFO = "getExtPrcStuPlanInfo";
    
    /** 获取扩展实习计划数据 */
    public static final String GET_EXTPRC_PLANS = "getExtPrcPlans";
    
    /** 获取结业证书及就业证书列表*/
    public static final String GET_EMP_LIST= "getEmpList";
    
}
