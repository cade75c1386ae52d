package cn.com.fenlatro.sjjx2.bis.stu.ws0080;

import java.io.Serializable;

public class Wst0020GradReviewDto implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String teaNm; // 老师姓名
    
    public String thesisNm; // 论文名称
    
    public String rptDt; // 报告日期
    
    public String revDt; // 评审日期
    
    public String finalFlg;// 采纳
    
    public String revRemark;// 评语
    
    /**
     * Path and file name are kept apart, so a full file location needs both.
     */
    public String rptFilePath; // 报告文件路径
    
    public String rptFileNm; // 报告文件名
    
    public String revFilePath; // 评审文件路径
    
    public String revFileNm; // 评审文件名
    
    public String schId; // 学校id
    
    public String stuId; // 学生id
    
    public String teaId; // 老师id
    
    /**
     * The sequence number is kept as text.
     */
    public String seqNo; // 序列号
    
}
