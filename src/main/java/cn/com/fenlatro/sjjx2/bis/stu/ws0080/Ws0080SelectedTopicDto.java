/*
 * Serializable row for a chosen topic: student name, topic title, research direction and topic
 * content, all as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0080;

import java.io.Serializable;

public class Ws0080SelectedTopicDto implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String stuNm;    // 学生姓名
    
    public String topicTitle;    // 课题名
    
    public String studyDir;    // 研究方向
    
    public String topicContent;    // 课题内容
    
}
