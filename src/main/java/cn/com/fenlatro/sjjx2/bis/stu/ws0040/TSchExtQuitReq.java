/*
 * Serializable quit-request record with the same fields as TSchExtPrcQuitReq except the quit end
 * date. Ws0040QuitInfoDto embeds one as its request part.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class TSchExtQuitReq implements Serializable {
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
  public String applyDt;
  public String applyInSchId;
  public String applyInSchNm;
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
