/*
 * Serializable check-in summary for one date: a sign-in rate plus leave and check-in status flags,
 * all stored as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class Ws0040CheckinStatusDto implements Serializable {

  /** serialVersionUID */

  private static final long serialVersionUID = 1L;
  public String date;
  public String signInRate;
  public String leaveFlg;
  public String chkinStatusFlg;

}
