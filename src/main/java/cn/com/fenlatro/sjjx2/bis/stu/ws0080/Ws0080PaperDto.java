/*
 * Serializable row for one paper application: student name, paper title, date, remark and status,
 * all as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0080;

import java.io.Serializable;

public class Ws0080PaperDto implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String stuNm; // 学生姓名
    
    public String paperTitle; // 论文名称
    
    public String date; // 申请日期

    public String remark; //备注
    
    public String status;// 状态
    
}
