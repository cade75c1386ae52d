package cn.com.fenlatro.sjjx2.bis.stu.modules;

/**
 * AS modules Constant
 *
 */
public interface AS008xConst {
    // 代码
    public static final String PRG_ID = "wst0020";
    // request code

    interface StartActivityForResult {
        // 申请类别
        int CHG_CTG_CODE = 11;
        // 时间
        int DATE_REQ_CODE = 2;
        // 状态请求
        int STATUS_REQ_CODE = 1;
        // 撰写请求
        int WRITE_REQ_CODE = 3;
        // 选择开始时间
        int REQUEST_SELECT_BEGIN_WEEK = 4;
        // 选择结束时间
        int REQUEST_SELECT_END_WEEK = 5;
        // 招聘方式
        int REC_RUIT_CODE = 6;
        // 所属行业
        int TRADE_CODE = 7;
        // 所属行业分类
        int TRADE_CLS2_CODE = 8;
        // 承担企业选择
        int ENTERPRISE_CODE = 9;
        // 命题选择
        int PROPOSOTION_CODE = 12;
    }

    // 数据接收
    interface IntentKey {
        /**
         * These are the same strings as AS004xConst.IntentKey, so extras written with either
         * interface read the same.
         */
        String TERM_BEGIN_DATE = "termBeginDate";
        String TERM_END_DATE = "termEndDate";
        String TERM_WEEKS = "termWeeks";
        // 传递各种分类
        String CHG_CTG = "chgCtg";
        /**
         * This is the same value as AS021xConst.IntentKey.COMLIST.
         */
        String COMLIST = "comlist";
        // 招聘方式
        String REC_RUIT_LIST = "recruitList";
        // 所属行业
        String TRADELIST = "tradeList";
        String TRADE_CLS2_NM = "tradeCls2Nm";
        /**
         * This value starts with an uppercase letter, unlike its neighbours. Keys are
         * case-sensitive, so keep it as written.
         */
        String GRAD_TASK_REPT = "GradTaskRept";
        //业务分类
        String COMMON_CODE = "commoncode";
    }

    // 学号
    String SEQ_NO = "seqNo";
    // 老师名称
    String TEA_NM = "teaNm";
    // 证明课题ID
    String THESIS_ID = "thesisId";
    // 证明课题名
    String THESIS_NM = "thesisNm";
    // 学号名前
    String STU_NM = "stuNm";
    // 申请日
    String APPLY_DT = "applyDt";
    // 课题申请文件名
    String RPTFILE_NM = "rptFileNm";
    // 课题申请文件路径
    String RPTFILE_PATH = "rptFilePath";
    // 指导老师确认日
    String REV_DT = "revDt";
    // 课题评审文件名
    String REVFILE_NM = "revFileNm";
    // 课题评审文件路径
    String REVFILE_PATH = "revFilePath";
    // 领域
    String RESE_AREA = "reseArea";
    // 备注
    String REMARK = "remark";
    // 学部采用标志
    String DEPT_ADOPT_FLG = "deptAdoptFlg";
    // 最终稿标志
    String FINAL_FLG = "finalFlg";
    // 报告完成修改日
    String RPT_DT = "rptDt";
    // 报告审阅文件名
    String RPT_FILE_NM = "rptFileNm";
    // 审阅备注
    String REV_REMARK = "revRemark";
    // 老师意见(or论文评阅备注)
    String RPT_REMARK = "rptRemark";
    /**
     * The outer RPTFILE_NM and RPT_FILE_NM both hold "rptFileNm" and read the same field.
     */
    String REQ_REMARK = "reqRemark";
    // 采用标志
    String ADOPT_FLG = "adoptFlg";
    // 专业名
    String MAJOR_NM = "majorNm";
    //分配
    int DISTRIBUTION = 1;
    //老师认可
    int TEA_CONFIRM = 2;
    //审核完了
    int EXAMINATION = 3;
    //选题承认
    int SEL_APPROVAL = 4;
    //选题待审核
    int SEL_UN_APPROVAL = 5;
    //约定
    int COMMITMENTS = 6;
    //调查报告未完成
    int REPORT_UN_FINALIZED = 7;
    //调查报告审查退回
    int REPORT_UN_QUALIFIED = 8;
    //调查报告审查通过
    int REPORT_FINALIZED = 9;
    //入门审查未完成
    int PAPER_UN_FINALIZED = 10;
    //入门审查退回
    int PAPER_UN_QUALIFIED = 11;
    //入门审查通过
    int PAPER_FINALIZED = 12;
    //答辩
    int PIEA_EXAMINATION = 13;
    //答辩未通过
    int PIEA_UN_PASS = 14;
    //答辩通过
    int PIEA_PASS = 15;
    //答辩记录
    int PIEA_RECORD = 16;
    //论文评阅
    int PAPER_GRADE = 17;
    //论文评阅审核
    int PAPER_AUDIT = 18;
    //论文评阅未通过
    int PAPER_UN_PASS = 19;
    //论文评阅通过
    int GRADE_PASS = 20;

}
