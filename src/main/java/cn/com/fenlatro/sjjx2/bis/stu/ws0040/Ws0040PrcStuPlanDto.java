/*
 * Serializable view of a student's practice plan with a description, one attachment path and name,
 * a rich-text path, the teacher's review fields and a temporary-save flag. It shares
 * Ws0040PlanDto's review fields but has no plan ID, subject or creation date.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class Ws0040PrcStuPlanDto implements Serializable {

  /**
   * 学生ＩＤ
   */
  public String stuId;

  /**
   * 説明
   */
  public String name;

  /**
   * 检查附件路径
   */
  public String attachFilePath;

  /**
   * 检查附件名称
   */
  public String attachFileNm;

  /**
   * リッチテキスト形式
   */
  public String richTextPath;

  /**
   * 讲师ＩＤ
   */
  public String teaId;

  /**
   * 讲师名称
   */
  public String teaNm;

  /**
   * 讲师确认标志
   */
  public String teaConfirmFlg;

  /**
   * 讲师确认日期
   */
  public String teaConfirmDt;

  /**
   * 讲师评价
   */
  public String teaRemark;

  /**
   * 讲师评星数
   */
  public String teaJudgeStarCnt;

  /**
   * 暂存标志
   */
  public String tempSaveFlg;
}
