/*
 * Serializable practice plan entry of a given plan category for a student. It holds the subject,
 * creation date, an approval flag and the approval opinion text.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class Ws0040ProtocolDto implements Serializable {
  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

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
   * 実習計画の区分
   */
  public String planCtg;

  /**
   * 生成日期
   */
  public String createDt;

  /**
   * 承認
   */
  public String approveFlg;

  /**
   * 承認コメント
   */
  public String approvalOpinion;

}
