/*
 * Serializable aggregate of one student's profile, school and term, report counts and submit
 * flags, photo paths, upload limits, and nested lists of periods, function ids and roles. Most
 * fields are strings, including flags, dates and sizes, so callers must parse them. Nested
 * references such as currentPeriod, thisTerm, mThirdServiceKeyInfo and the lists stay null when
 * not set.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchTerm;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MThirdServiceKeyInfo;

import java.io.Serializable;
import java.util.List;

public class UserStuDto implements Serializable {
  private static final long serialVersionUID = 1L;
  public String stuId;
  public String userId;
  public String activePeriodFlg;
  public String deptId;
  public String deptNm;
  public String majorId;
  public String majorNm;
  public String classId;
  public String classNm;
  public String enterSchYear;
  public String finishYear;
  public String prcCtg;
  public String appVersionFlg;
  public String schId;
  public String termId;
  public String schYear;
  /**
   * weeklyCnt, dailyCnt and monthlyCnt are primitive longs, so an absent value reads as 0 rather
   * than null.
   */
  public long weeklyCnt;
  public long dailyCnt;
  public long monthlyCnt;
  public String weeklyRptSubmitFlg;
  public String dailyRptSubmitFlg;
  public String monthlyRptSubmitFlg;
  public String prcFlg;
  public String termNm;
  public String schYearNm;
  public String planSubmitFlg;
  public String subsidyApplyFlg;
  public String reportRptSubmitFlg;
  public String dissertRptSubmitFlg;
  public String prcProtocolSubmitFlg;
  public String prcReqSubmitFlg;
  public String updateDt;
  public String eMail;
  public String qqId;
  public String wechatId;
  public String sexKind;
  public String graduTrackFlg;
  public String firstLoginFlg;
  public String currentAddr;
  public String photoPath;
  public String inSchId;
  public String mobileNo;
  public String prcPeriodId;
  public String name;
  public String schNm;
  public UserStuCurrentPrcDto currentPeriod;
  public String eMailAuthCd;
  public String eMailAuthFlg;
  public String prcWeeklyRptNm;
  public String prcMonthlyRptNm;
  public String prcDailyRptNm;
  public String prcPlanNm;
  public String sexKindNm;
  /**
   * extPrcPassedDays is also a primitive long and defaults to 0.
   */
  public long extPrcPassedDays;
  /**
   * Each element carries its own period id, term dates and limit counts.
   */
  public List<UserStuExtPrcPeriodListDto> extPrcPeriodList;
  public MSchTerm thisTerm;
  public List<UserFunctionId> functionIdList;
  public String prcweekSignInFlg;
  public String isSubmitEmployFlg;
  public String photoPathM;
  public String leftSchFlg;
  public String profile;
  public String releaseUrl;
  public String identity;
  public String photoPathS;
  public String appTokenKey;
  public String photoPathSrc;
  public String fixAssessFlg;
  public String stuCtg;

  /**
   * ulMaxFileSize and ulMaxImgSize are strings; convert them before comparing them with a file
   * length.
   */
  public String ulMaxFileSize;
  public String ulMaxImgSize;
  public List<UserRoleDto> userRoleDtoList;

  public MThirdServiceKeyInfo mThirdServiceKeyInfo;

}
