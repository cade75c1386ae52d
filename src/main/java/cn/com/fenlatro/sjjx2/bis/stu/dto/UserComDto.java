package cn.com.fenlatro.sjjx2.bis.stu.dto;

import java.io.Serializable;

/**
 * Serializable user record combining user, school and department names with address and location,
 * all as strings.
 */
public class UserComDto implements Serializable {
  private static final long serialVersionUID = 1L;
  public String id;
  public String userId;
  public String userNm;
  public String schId;
  public String schNm;
  public String deptNm;
  public String address;
  public String location;
}
