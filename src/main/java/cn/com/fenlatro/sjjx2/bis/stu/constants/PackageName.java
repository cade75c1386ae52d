/*
 * Holds the fully qualified class names of the app's screens and helper classes as String
 * constants, grouped into student, teacher and common sections. Nothing in the interface uses
 * these values; callers refer to a constant by name and get back a plain class-name string. The
 * entries are compile-time constants, so code that reads them has the string copied in, and a
 * changed value only takes effect once that code is recompiled. Student screens are split between
 * the stu.stu package and the stu package, teacher screens sit under tea, and the common section
 * mixes the stu.activity, tea and util packages. The values are plain strings, so the compiler
 * does not check that the named classes exist; renaming or moving a target class needs a matching
 * edit here.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants;

/**
 * 小程序画面Activity的路径
 */
public interface PackageName {

    /************************** 以下为学生端画面 ***********************/

    // 登录画面
    String AS0020 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020";
    // 密码找回画面
    String AS0021 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0021";
    // 主画面
    String AS0030 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030";
    // 主画面（学校端）
    String AS0031 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0031";
    // 资讯主画面
    String AS0032 = "cn.com.fenlatro.sjjx2.bis.stu.AS0032";
    // 资讯主画面（学校端）
    String AS0033 = "cn.com.fenlatro.sjjx2.bis.stu.AS0033";
    // 消息中心画面
    String AS0034 = "cn.com.fenlatro.sjjx2.bis.stu.AS0034";
    // 全企业画面
    String AS0051 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0051";
    // 企业资讯画面
    String AS0052 = "cn.com.fenlatro.sjjx2.bis.stu.AS0052";
    // 顶岗实习画面
    String AS0061 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0061";
    // 互动中心画面
    String AS0070 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0070";
    // 互动中心(学生申诉中) 模块类型（1:顶岗实习, 2:毕业论文）
    String AS0070ReqSz = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0070ReqSz";
    /**
     * Sits under the AS0070ReqSz comment and uses the same stu.stu package, but the module-type
     * note above is attached only to AS0070ReqSz.
     */
    String AS0070ChgReqSz = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0070ChgReqSz";

    /**
     * Points into the stu.stu package like most student entries; it has no descriptive comment of
     * its own.
     */
    String AS0075 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0075";

    // 作业反馈画面
    String AS0077 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0077";
    // 教师评语画面
    String AS0078 = "cn.com.fenlatro.sjjx2.bis.stu.AS0078";
    // 面谈体检画面
    String AS0080 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0080";
    // 面谈体检（学校端）
    String AS008A = "cn.com.fenlatro.sjjx2.bis.stu.AS008A";
    // 毕业论文画面
    String AS0100 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0100";
    // 申请查重画面
    String AS0110 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0110";
    // 申请延期答辩画面
    String AS0120 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0120";
    // 毕业论文申报-选题申请
    String AS0121 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0121";
    // 申请论文答辩画面
    String AS0130 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0130";
    // 开题论文画面
    String AS0131 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0131";
    // 通讯录画面
    String AS0142 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0142";
    // 设置画面
    String AS0150 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0150";
    // 修改密码画面
    String AS0160 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0160";
    // 个人信息画面
    String AS0170 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0170";
    // 个人信息申请画面
    String AS0180 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0180";
    // 会话详细画面
    String AS0180Add = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0180Add";
    // 发起毕业论文申请画面
    String AS0190 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0190";
    // 发起事件申请画面
    String AS0200 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0200";
    // 课程表画面
    String AS0210 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0210";
    // 工作考勤画面
    String AS0220 = "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0220";

    /************************** 以上为学生端画面 ***********************/

    /************************** 以下为教师端画面 ***********************/

    // 工作台
    String AT0020 = "cn.com.fenlatro.sjjx2.bis.tea.AT0020";
    // 消息中心
    String AT0021 = "cn.com.fenlatro.sjjx2.bis.tea.AT0021";
    /**
     * Declared out of numeric order between AT0021 and AT0022; declaration order has no effect,
     * because each constant is read by its name.
     */
    String AT0101 = "cn.com.fenlatro.sjjx2.bis.tea.AT0101";
    /**
     * 通用查询学生备选画面
     */
    String AT0022 = "cn.com.fenlatro.sjjx2.bis.tea.AT0022";
    // 企业资讯列表
    String AT0030 = "cn.com.fenlatro.sjjx2.bis.tea.AT0030";
    // 日常管理画面
    String AT0040 = "cn.com.fenlatro.sjjx2.bis.tea.AT0040";
    // 工作考勤画面
    String AT0041 = "cn.com.fenlatro.sjjx2.bis.tea.AT0041";
    // 请假
    String AT0042 = "cn.com.fenlatro.sjjx2.bis.tea.AT0042";
    // 请假学生选择列表
    String AT0043 = "cn.com.fenlatro.sjjx2.bis.tea.AT0043";
    // 请假审批
    String AT0044 = "cn.com.fenlatro.sjjx2.bis.tea.AT0044";
    // 请假审批学生选择列表
    String AT0045 = "cn.com.fenlatro.sjjx2.bis.tea.AT0045";
    // 缺勤预警
    String AT0046 = "cn.com.fenlatro.sjjx2.bis.tea.AT0046";
    // 缺勤预警班级选择列表
    String AT0047 = "cn.com.fenlatro.sjjx2.bis.tea.AT0047";
    // 休闲统计列表
    String AT0048 = "cn.com.fenlatro.sjjx2.bis.tea.AT0048";
    // 休闲统计班级选择列表
    String AT0049 = "cn.com.fenlatro.sjjx2.bis.tea.AT0049";
    // 休闲统计学生选择列表
    String AT0050 = "cn.com.fenlatro.sjjx2.bis.tea.AT0050";
    // 顶岗实习画面
    String AT0060 = "cn.com.fenlatro.sjjx2.bis.tea.AT0060";
    // 顶岗实习实习生选择列表
    String AT0070 = "cn.com.fenlatro.sjjx2.bis.tea.AT0070";
    // 候选学生信息列表
    String AT0073 = "cn.com.fenlatro.sjjx2.bis.tea.AT0073";
    // 实习日程安排
    String AT0076 = "cn.com.fenlatro.sjjx2.bis.tea.AT0076";
    // 实习日志批改画面
    String AT0077 = "cn.com.fenlatro.sjjx2.bis.tea.AT0077";
    // 提交实习日程
    String AT0080 = "cn.com.fenlatro.sjjx2.bis.tea.AT0080";
    // 顶岗列表选择
    String AT0090 = "cn.com.fenlatro.sjjx2.bis.tea.AT0090";
    // 毕业论文画面
    String AT0100 = "cn.com.fenlatro.sjjx2.bis.tea.AT0100";
    // 毕业论文选择列表
    String AT0110 = "cn.com.fenlatro.sjjx2.bis.tea.AT0110";
    /**
     * 发出合作申请选择企业画面
     */
    String AT0120 = "cn.com.fenlatro.sjjx2.bis.tea.AT0120";
    /**
     * 设置学生信息画面
     */
    String AT0140 = "cn.com.fenlatro.sjjx2.bis.tea.AT0140";
    /**
     * 设置明细画面
     */
    String AT0150 = "cn.com.fenlatro.sjjx2.bis.tea.AT0150";
    /**
     * 分班结果列表画面
     */
    String AT0131 = "cn.com.fenlatro.sjjx2.bis.tea.AT0131";
    // 选择企业导师画面
    String AT0151 = "cn.com.fenlatro.sjjx2.bis.tea.AT0151";


    /************************** 以上为教师端画面 ***********************/

    /************************** 以下为公共画面 ***********************/
    String AC0100 = "cn.com.fenlatro.sjjx2.bis.stu.activity.AC0100";
    // 通讯录画面 社区
    String MAIL = "cn.com.fenlatro.sjjx2.bis.stu.activity.SearchFriendActivity";
    // 会话列表界面
    String CONVERSATION_LIST = "cn.com.fenlatro.sjjx2.bis.stu.activity.ConversationListActivity";
    // 社区
    String MessageBoard = "cn.com.fenlatro.sjjx2.bis.stu.activity.MessageBoardActivity";
    // 回访画面
    String VisitRecord = "cn.com.fenlatro.sjjx2.bis.tea.VisitRecordInfoActivity";
    /**
     * Uses the tea package even though it is listed in the common section, next to VisitRecord in
     * the same package.
     */
    String VisitList = "cn.com.fenlatro.sjjx2.bis.tea.VisitRecordListActivity";
    // 考勤画面
    String CheckInfoActivity = "cn.com.fenlatro.sjjx2.bis.tea.CheckInfoActivity";

    /**
     * Unlike the screen entries, this points into a util package inside the student tree rather
     * than to a screen class; TEA_TEMP below is its teacher counterpart.
     */
    String STU_TEMP = "cn.com.fenlatro.sjjx2.bis.stu.util.StuTemp";

    /**
     * Path is cn.com.fenlatro.sjjx2.util, outside the bis tree. It does not mirror the STU_TEMP
     * path, so the two cannot be derived from each other.
     */
    String TEA_TEMP = "cn.com.fenlatro.sjjx2.util.TeaTemp";

    /************************** 以上为公共画面 ***********************/
}
