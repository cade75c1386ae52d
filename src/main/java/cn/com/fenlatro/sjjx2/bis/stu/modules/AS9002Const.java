/*
 * Holds search-subject labels and mode codes paired by name: course, resource and job use 0, 1 and
 * 2.
 */
package cn.com.fenlatro.sjjx2.bis.stu.modules;

/**
 * AS bis Constant
 *
 */
public interface AS9002Const {
    // 上个页面值
    String INTENT_KEY_SEARCH = "intentKeySearch";
    // 查询科目
    String COURSE = "课程";
    String RESOURSE = "资源";
    String JOB = "工作";
    // 模式
    String COURSE_FLG = "0";
    String RESOURSE_FLG = "1";
    String JOB_FLG = "2";
}
