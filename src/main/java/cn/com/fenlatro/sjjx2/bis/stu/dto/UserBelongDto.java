package cn.com.fenlatro.sjjx2.bis.stu.dto;

import java.io.Serializable;

/**
 * Serializable department and post assignment; its flags and start and end dates are all plain
 * strings.
 */
public class UserBelongDto implements Serializable {
  private static final long serialVersionUID = 1L;
  public String deptId;
  public String deptNm;
  public String postId;
  public String postNm;
  public String mainFlg;
  public String managerFlg;
  public String startDate;
  public String endDate;
}
