/*
 * Serializable row for one defense group's name, date, start and end times, place, student group
 * name and remarks.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0080;

import java.io.Serializable;

public class Wst0020StuExamTeamDto implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String teamNm; // 小组名称
    
    public String examDt; // 答辩日期
    
    public String examBeginTm; // 开始时间
    
    public String examEndTm; // 结束时间
    
    public String examPlace;// 答辩地点
    
    public String stuTeamNm;// 学生小组名称
    
    public String remarks; // 备注
    
    /**
     * Held as a string, not a number.
     */
    public String stuCnt; // 学生人数
    
}
