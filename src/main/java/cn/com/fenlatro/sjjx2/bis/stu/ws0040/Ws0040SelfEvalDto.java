/*
 * Serializable self-evaluation record for a school, student and practice period. It holds the
 * student's and the teacher's evaluation text and the audit fields, all as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class Ws0040SelfEvalDto implements Serializable {

  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /**
   * 学校id
   */
  public String schId;
  public String stuId;
  public String stuEval;
  public String teaEval;
  /**
   * 删除标志
   */
  public String delFlg;
  /**
   * 创建时间
   */
  public String createDt;
  /**
   * 创建人
   */
  public String createrId;
  /**
   * 更新时间
   */
  public String updateDt;
  /**
   * 更新人
   */
  public String updaterId;

  public String prcPeriodId;

}
