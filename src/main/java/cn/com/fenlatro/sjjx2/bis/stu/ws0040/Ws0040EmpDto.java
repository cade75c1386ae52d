/*
 * Serializable lookup row for a company employee, holding ID, name and mobile number.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class Ws0040EmpDto implements Serializable {

  private static final long serialVersionUID = 1L;

  /** 企业人员ID **/
  public String empId;

  /** 企业人员姓名 **/
  public String empNm;

  /** 电话 **/
  public String mobileNo;

}
