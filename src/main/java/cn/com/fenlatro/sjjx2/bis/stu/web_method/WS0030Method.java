/*
 * Names the job search operations: industry, province and city lookups, job lists and details, job
 * types, company names, a share link, saving a job, and resume setup and sending. Interface fields
 * are implicitly public static final, so the modifiers written here change nothing.
 */
package cn.com.fenlatro.sjjx2.bis.stu.web_method;

public interface WS0030Method {
	
    /** 行业分类细类查询 */
    public static final String GET_JOB_CLS2_INFO = "getJobCls2Info";

    /** 省份查询 */
    public static final String GET_PROVINCE_INFO = "getProvinceInfo";

    /** 查询城市信息 */
    public static final String GET_CITY_INFO = "getCityInfo";

    /** 查询就业岗位信息 */
    public static final String GET_JOB_INFO = "getJobInfo";

    /** 查询自个收藏简历公司名 */
    public static final String GET_CMP_INFO = "getCmpInfo";

    /** 查询就业岗位类型信息 */
    public static final String GET_JOB_TYPE_INFO = "getJobTypeInfo";

    /** 获取分享岗位地址 */
    public static final String GET_SHARE_JOB_URL = "getShareJobUrl";

    /** 查询就业信息明细 */
    public static final String GET_JOB_DETAILS = "getJobDetails";

    /** 收藏工作 */
    public static final String DO_JOB_COLLECT = "doJobCollect";

    /** 取得就业岗位信息接口 */
    public static final String GET_JOB_INFO_OF_CMP = "getJobInfoOfCmp";

    /** 简历初始化 */
    public static final String INI_T_RESUME_INFO = "initResumeInfo";

    /** 简历发送 */
    public static final String SEND_RESUME = "sendResume";

}
