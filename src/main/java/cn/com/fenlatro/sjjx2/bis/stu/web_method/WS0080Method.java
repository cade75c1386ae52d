/*
 * Names the graduation work operations: thesis lists and details, oral exam and review info,
 * graduation tasks and their submission, and exam team settings. It also names thesis upload,
 * teacher comments, an unread count and internship results by type. Matching is by value; for
 * example, GET_GRADSEL_THESIS_INFO is "getGradSeledThesisInfo".
 */
package cn.com.fenlatro.sjjx2.bis.stu.web_method;

public interface WS0080Method {

    /** 毕业论文列表取得 */
    public static final String GET_GRADSEL_THESIS_INFO = "getGradSeledThesisInfo";

    /** 根据毕业论文ID取得相应的毕业论文信息 */
    public static final String GET_GRADSEL_THESIS_LIST_INFO = "getGradSelThesisListInfo";

    /** 根据毕业论文ID取得相应的毕业论文审核信息 */
    public static final String GET_GRAD_ORAL_EXAM_INFO = "getGradOralExamInfo";

    /** 教师审核信息 */
    public static final String GET_GRAD_REVIEW_INFO = "getGradReviewInfo";

    /** 获取毕业任务信息 */
    public static final String GET_GRAD_TASK_INFO = "getGradTaskInfo";

    /** 毕业任务提交 */
    public static final String GET_GRAD_TASK_REPT_INFO = "getGradTaskReptInfo";
    
    /** 查询毕业论文设置信息 */
    public static final String GET_TSCHSTUEXAM_TEAM = "getTSchStuExamTeam";
    
    /** 毕业论文上传*/
    public static final String SET_GRAD_THESIS_INFO = "setGradThesisInfo";
    
    /** 教师写评字 */
    public static final String SET_TEA_THESIS_INFO = "setTeaThesisInfo";
    
    /** 获取未读总数 */
    public static final String GET_TOTLA_UNREAD_COUNT = "getTotlaUnreadCount";
    
    /** 根绝类型获取实习结果 */
    public static final String GET_STU_RESULT = "getStuResult";

}
