/*
 * Serializable summary of a student's practice plan: plan ID, subject, a path to rich-text
 * content, the teacher's confirmation, remark and star count, a temporary-save flag and the
 * creation date.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

/**
 * The star count is a String here, while the report DTOs hold it as an Integer, so values that
 * move between them need converting.
 */
public class Ws0040PlanDto implements Serializable {

  /**
   * 実習計画ＩＤ
   */
  public String planId;

  /**
   * 学生ＩＤ
   */
  public String stuId;

  /**
   * 科目名
   */
  public String subNm;

  /**
   * 路径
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

  /**
   * 创建日期
   */
  public String createDt;

}
