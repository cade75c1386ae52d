/*
 * Serializable record that links a student to a company, training base, company employee and
 * school teacher for one practice period. It also holds the trade classes, the planned and actual
 * date ranges, the status with its stop reason, and the check-in position. Because every field is
 * a String, dates and flags arrive unparsed.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class TSchExtPrcAsign implements Serializable {
  /** serialVersionUID */

  private static final long serialVersionUID = 1L;
  public String prcPeriodId;
  public String schYearId;
  public String schId;
  public String empId;
  public String stuId;
  public String seqNo;
  public String cmpId;
  public String traBaseId;
  public String tradeCls1Id;
  public String tradeCls1Nm;
  public String tradeCls2Id;
  public String tradeCls2Nm;
  public String schTeaId;
  public String schTeaNm;
  public String recruitWayCtg;
  public String prcFromCtg;
  /**
   * The scheduled and actual date pairs are kept apart. Nothing here checks that a start comes
   * before its end or that actual dates fall within the schedule.
   */
  public String schePrcStartDate;
  public String schePrcEndDate;
  public String actualPrcStartDate;
  public String actualPrcEndDate;
  public String prcStatusCtg;
  public String prcStopReason;
  public String prcStation;
  public String prcDept;
  public String checkinPos;
  public String checkinPosFlg;
  public String checkinPosNm;

  public String empNm;
  public String stuNm;
  public String empMobile;
  public String empEmail;
  public String newDataFlg;
  public String empPosition;
  public String delFlg;
  public String createDt;
  public String createrId;
  public String updateDt;
  public String updaterId;
}
