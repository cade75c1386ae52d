package cn.com.fenlatro.sjjx2.bis.stu.constants.json_key;

/**
 * *说明：WC0100 request或response的json键值定义
 *
 */
public interface WC0100JsonKey {
    /**做过题的问卷主键*/
    String DISCUSS_ID = "KEY_DISCUSS_ID";
    /**序列号*/
    String SEQ_NO = "KEY_SEQ_NO";
    /**所有的序列号*/
    String SEQ_NO_S = "seqNos";
    /**题目编号*/
    String ITEM_SEQ_NO = "KEY_ITEM_SEQ_NO";
    /**答案*/
    String ANSWER_S = "answers";
    /**做过题标志*/
    String DONE_ANS_FLG = "KEY_DONE_ANS_FLG";
    /**专业主键.测试跳转用*/
    String MAJOR_ID = "majorId";
    /**专业名称*/
    String MAJOR_NM = "majorNm";
    /**学校名称*/
    String NAME = "name";
    /**班级id*/
    String CLASS_ID = "classId";
    /**部门id*/
    String DEPT_ID = "deptId";
    /**平台1.手机 2.网站*/
    String PLAT_FORM = "KEY_PLAT_FORM";
    /**问卷标题*/
    String TITLE = "KEY_TITLE";
    /**题目分数*/
    String ITEM_SCALE = "KEY_ITEM_SCALE";
    /**注意 共用 是否是主部门*/
    String MAIN_DEPT = "KEY_MAIN_DEPT";
    /**标志*/
    String FLG = "KEY_FLG";
    /**问卷的页面*/
    String QUE_PAGE = "KEY_QUE_PAGE";
    /**问题id*/
    String QUE_ID = "queId";
    /**其他主键开发阶段用来存储 map<String,String>   问卷type和问卷id */
    String OTHER_ID = "KEY_OTHER_ID";

}
