/*
 * Carries a promote list and a course list together in one serializable object.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0010;

import cn.com.fenlatro.sjjx2.bis.stu.entity.MPromote;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchCourse;

import java.io.Serializable;
import java.util.List;

public class Ws0010RecCoursePromoteDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Because this mode flag is static, every instance shares it and it is not part of the
     * serialized state.
     */
    public static String temp = "0"; //0:近期课程  1:精选推荐 ,默认为近期课程view
    public List<MPromote> mPrpmoteList; //精选推荐列表
    public List<TSchCourse> tSchCourseList;
}
