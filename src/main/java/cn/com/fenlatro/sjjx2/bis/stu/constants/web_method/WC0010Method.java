/*
 * String constants of method names; several values differ from their constant names, for example
 * CHECK_APPLY holds isStuAppliedReq and GET_SMS_CODE holds reqSmsCode.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants.web_method;

public interface WC0010Method {
  String LOGIN_BY_STU = "loginByStu";
  String LOGIN_BY_SCH_TEA = "loginBySchTea";
  String CHECK_APPLY = "isStuAppliedReq";
  String VALIDATE_PW_EMAIL = "validatePwEmail";
  String VALID_SMS_CD = "validSmsCd";
  String SET_NEW_PASSWORD = "setNewPassword";
  String NOT_SUB_RPT = "notSubRpt";
  String GET_SMS_CODE = "reqSmsCode";
  String INIT_SCH = "initSch";
  String GET_PRC_PERIOD_ID = "getPrcPeriodId";
}
