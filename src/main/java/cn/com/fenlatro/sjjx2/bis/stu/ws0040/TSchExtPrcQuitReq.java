/*
 * Serializable record of a student's request to quit a placement: student, company, contact,
 * reason, requested quit dates and the school's decision. It has the same fields as TSchExtQuitReq
 * plus quitEndDt.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class TSchExtPrcQuitReq implements Serializable {
  /** serialVersionUID */

  private static final long serialVersionUID = 1L;
  public String quitReqId;
  public String prcPeriodId;
  public String schYearId;
  public String termId;
  public String schId;
  public String stuId;
  public String stuNm;
  public String empNm;
  public String empMobile;
  public String empEmail;
  public String cmpId;
  public String cmpNm;
  public String recruitWayCtg;
  public String quitResonId;
  public String quitResonDescription;
  public String quitDt;
  /**
   * This is the one field that TSchExtQuitReq lacks, so code that copies between the two types
   * must handle it separately.
   */
  public String quitEndDt;
  public String applyDt;
  public String applyInSchId;
  public String applyInSchNm;
  /**
   * adoptFlg through disadoptReason hold the school's decision. No rule here ties a rejection
   * reason to the flag's value.
   */
  public String adoptFlg;
  public String adoptDt;
  public String adoptInSchId;
  public String adoptInSchNm;
  public String disadoptReason;
  public String newDataFlg;
  public String delFlg;
  public String createDt;
  public String createrId;
  public String updateDt;
  public String updaterId;
}
