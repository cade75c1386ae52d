/*
 * Serializable record of one major within a school department. The major sits in a hierarchy of
 * category, sub-category, major and direction, each stored as an ID plus a name. The record also
 * carries the study length, a source category, the approval and first-intake year-months, and the
 * heading and responsible teachers with their staffing markers. It ends with enrolment counts by
 * start route and by grade, counts by admission category with a total, two marker flags and the
 * audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * clsTtl and atSchStus are stored values, not computed from the counts beside them: with category
 * counts 10, 20, 5, 3 and 2, clsTtl reads 40 only if it was assigned 40. importMajorFlg and
 * shtickMajorFlg have no initializer, so a new instance holds null in both, not "0", until a value
 * is set.
 */
public class MSchMajor implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：部门ID
     */
    public String deptId;

    /**
     * 说明：专业（群）大类ID
     */
    public String majorLevel1Id;

    /**
     * 说明：专业（群）大类名称
     */
    public String majorLevel1Nm;

    /**
     * 说明：专业（群）小类ID
     */
    public String majorLevel2Id;

    /**
     * 说明：专业（群）小类名称
     */
    public String majorLevel2Nm;

    /**
     * 说明：大专业ID
     */
    public String majorId;

    /**
     * 说明：大专业名称
     */
    public String majorNm;

    /**
     * 说明：专业方向ID
     */
    public String majorDireId;

    /**
     * 说明：专业方向名称
     */
    public String majorDireNm;

    /**
     * 说明：学制
     */
    public Integer studyYears;

    /**
     * 说明：生源分类
     */
    public String stuCtg;

    /**
     * 说明：批准设立年月(转入年月)
     */
    public String approveSetYm;

    /**
     * 说明：首次招生年月
     */
    public String firstNewStuYm;

    /**
     * 说明：专业带头人ID
     */
    public String majorHeadTeaId;

    /**
     * 说明：专业带头人名称
     */
    public String majorHeadTeaNm;

    /**
     * 说明：专业带头人配备情况
     */
    public String majorHeadFullFlg;

    /**
     * 说明：专业负责人ID
     */
    public String majorChargeTeaId;

    /**
     * 说明：专业负责人名称
     */
    public String majorChargeTeaNm;

    /**
     * 说明：专业负责人配备情况
     */
    public String majorChargefullFlg;

    /**
     * 说明：在校生人数
     */
    public Integer atSchStus;

    /**
     * 说明：首届初中起点三二分段
     */
    public Integer secVocStart32Stus;

    /**
     * 说明：首届初中起点三年
     */
    public Integer secVocStartStus;

    /**
     * 说明：首届高中起点三年
     */
    public Integer seniorHighStartStus;

    /**
     * 说明：1年级在校生
     */
    public Integer grade1Stus;

    /**
     * 说明：2年级在校生
     */
    public Integer grade2Stus;

    /**
     * 说明：3年级在校生
     */
    public Integer grade3Stus;

    /**
     * 说明：其他在校生
     */
    public Integer otherStus;

    /**
     * 说明：分类招生人数-计算机类型
     */
    public Integer clsTypeSortType;

    /**
     * 说明：分类招生人数-数理化类
     */
    public Integer clsTypeSortStudy;

    /**
     * 说明：分类招生人数-志愿定向类型
     */
    public Integer clsTypeSortDire;

    /**
     * 说明：分类招生人数-其他
     */
    public Integer clsTypeSortOther;

    /**
     * 说明：分类招生人数-无序
     */
    public Integer clsTypeNoSort;

    /**
     * 说明：分类招生人数-合计
     */
    public Integer clsTtl;

    /**
     * 说明：导入专业群标记。默认"0",导入专业群时，"1"
     */
    public String importMajorFlg;

    /**
     * 说明：特色专业标记。默认"0",特色专业时，"1"
     */
    public String shtickMajorFlg;

    /**
     * 说明 删除标记
     */
    public String delFlg;

    /**
     * 说明：创建者ID
     */
    public String createrId;

    /**
     * 说明：创建日期
     */
    public String createDt;

    /**
     * 说明：更新者ID
     */
    public String updaterId;

    /**
     * 说明：更新日期
     */
    public String updateDt;
}
