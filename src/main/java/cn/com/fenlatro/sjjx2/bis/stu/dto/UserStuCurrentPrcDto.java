/*
 * Serializable period record held in UserStuDto.currentPeriod; dates and signInRate are strings
 * and need parsing before comparison or arithmetic.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

import java.io.Serializable;

public class UserStuCurrentPrcDto implements Serializable {
  private static final long serialVersionUID = 1L;
  public String prcPeriodId;
  public String prcPeriodCtg;
  public String schYearId;
  public String termId;
  public String termBeginDate;
  public String termEndDate;
  public String signInRate;
}
