package cn.com.fenlatro.sjjx2.bis.stu.constants;

/**
 * 课程表用功能对象ID
 */
public interface SchAppFunctionId {
    // 个人空间==>我的课程
    String COURSE = "04";
    // 资源修改==>我的资源
    String RES = "03";
}
