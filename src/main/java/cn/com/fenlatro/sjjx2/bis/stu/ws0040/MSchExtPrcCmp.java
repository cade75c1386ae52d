/*
 * Serializable record of one company: its identifiers, name, location, category codes, contact
 * channels, cooperation and block flags, and audit fields. Every field is a public String, with no
 * checks here.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class MSchExtPrcCmp implements Serializable {
  /** serialVersionUID */

  private static final long serialVersionUID = 1L;
  public String cmpId;
  public String schId;
  public String orgCd;
  public String cmpNm;
  /**
   * Province and city are each held as a name and an ID. Nothing in this class keeps each pair in
   * step.
   */
  public String province;
  public String provinceId;
  public String city;
  public String cityId;
  public String industryCtg;
  public String cmpAddr;
  public String cmpScaleCtg;
  public String cmpKindCtg;
  public String contactNm;
  public String contactMobile;
  public String cmpTel;
  public String cmpFax;
  public String cmpEmail;
  public String coopFlg;
  public String blockFlg;
  public String remarks;
  public String delFlg;
  public String createDt;
  public String createrId;
  public String updateDt;
  public String updaterId;
}
