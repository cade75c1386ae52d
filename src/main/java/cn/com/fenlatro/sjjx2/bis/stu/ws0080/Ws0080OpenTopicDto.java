/*
 * Serializable row for one topic application: student name, title, content change, date and
 * status, all as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0080;

import java.io.Serializable;

public class Ws0080OpenTopicDto implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String stuNm; // 学生姓名
    
    public String topicTitle; // 课题名称
    
    public String updateContent; // 课题内容变更
    
    public String date; // 申请日期
    
    public String status;// 状态

}
