/*
 * Serializable code-table row pairing ids with display names for department, major, class and
 * subject. Each id field is followed by its matching name field.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0020;

import java.io.Serializable;

public class Wt0050MCodeDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 单位编号*/
    public String deptId;
    /** 单位名称 */
    public String deptNm;
    /** 专业代码 */
    public String majorId;
    /** 专业名称 */
    public String majorNm;
    /** 班级标识 */
    public String classId;
    /** 班级名称 */
    public String classNm;
    /** 科目代码 */
    public String subCd;
    /** 科目名称 */
    public String subNm;
}
