/*
 * Serializable row for one student's defense result: group, student and teacher names, teacher and
 * group scores, grade level and total, all held as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0080;

import java.io.Serializable;

public class Wst0020StuResult implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String teamNm; // 小组名称
    
    public String stuNm; // 学生姓名
    
    public String teaScore; // 辅导老师评分
    
    public String teamScore; // 学生小组综合评分
    
    public String scoreRankCtg; // 成绩等级
    
    public String teaNm; // 指导老师
    
    public String totalScore; // 毕业答辩总成绩
}
