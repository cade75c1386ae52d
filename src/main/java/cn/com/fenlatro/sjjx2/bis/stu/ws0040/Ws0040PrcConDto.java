/*
 * Serializable header for a student's process confirmation under one practice period category. It
 * owns a list of Ws0040PrcConListDto file entries.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;
import java.util.List;

public class Ws0040PrcConDto implements Serializable {

  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /**
   * プロセスコンファメーションのID
   */
  public String conId;

  /**
   * 実習期間区分
   */
  public String prcPeriodCtg;

  /**
   * 学生ID
   */
  public String stuId;

  /**
   * 附件リスト
   */
  public List<Ws0040PrcConListDto> ws0040PrcConDtoList;

}
