package cn.com.fenlatro.sjjx2.bis.stu.ws0190;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 实习成绩（考核结果）明细dto
 */
public class Ws0190ListDto implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** 评分区分（"2"：校内评分，其他：校外评分） */
    public String reviewCtg;

    /** 考核内容 */
    public String reviewContent;

    /** 评分标准 */
    public String reviewStandard;

    /** 所占分数 */
    public BigDecimal maxScore;

    /** 得分 */
    public BigDecimal score;

    /** 实际得分 */
    public BigDecimal actualScore;
}
