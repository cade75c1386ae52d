/*
 * Serializable per-period record listed in UserStuDto.extPrcPeriodList, with term dates, weekly,
 * daily and monthly limit times, creator and updater fields, and delFlg, all as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

import java.io.Serializable;

public class UserStuExtPrcPeriodListDto implements Serializable {
  private static final long serialVersionUID = 1L;
  public String prcPeriodId;
  public String termBeginDate;
  public String termEndDate;
  public String deptId;
  public String schId;
  public String weeklyRptLimitTimes;
  public String dailyRptLimitTimes;
  public String monthlyRptLimitTimes;
  public String schYearId;
  public String schYearNm;
  public String termId;
  public String termNm;
  public String typeAssessFlg;
  public String planId;
  public String majorGrpId;
  public String createrId;
  public String createDt;
  public String updaterId;
  public String updateDt;
  public String delFlg;
  public String weeklyRptSubmitFlg;
  public String dailyRptSubmitFlg;
  public String prcPeriodCtg;
  public String prcCtg;
  public String signInRate;
  /**
   * radiusOfSignIn is the only primitive int, so it reads 0 when unset, while signInRate stays a
   * string.
   */
  public int radiusOfSignIn;
}
