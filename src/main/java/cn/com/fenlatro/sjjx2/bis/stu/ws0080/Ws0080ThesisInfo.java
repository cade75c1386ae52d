package cn.com.fenlatro.sjjx2.bis.stu.ws0080;

import java.io.Serializable;

public class Ws0080ThesisInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String schId; // 学校id

    public String thesisId; // 论文id

    public String schYearId; // 学年id

    public String stuId; // 学生id

    public String stuNm; // 学生姓名

    public String adoptTeaId;// 指导老师id

    public String adoptTeaNm;// 指导老师姓名

    /**
     * Dates and times here are strings, so their format is whatever the filling code uses.
     */
    public String chooseDt; // 选题日期

    public String thesisNm; // 论文名称

    public String thesisType; // 论文类型

    public String adoptFlg; // 采用状态

    /**
     * Pairs with adoptFlg, but this class does not check that the two agree.
     */
    public String disadoptReason; // 不采用理由

    public String adoptDt; // 采用日期

    public String remarks; // 备注

    public String createrId; // 创建人ID

    public String createDt; // 创建时间

    public String updaterId; // 更新人ID

    public String updateDt; // 更新时间

    public String delFlg; // 删除标记

}
