/*
 * Serializable wrapper around one subCd string; UserStuDto keeps these in functionIdList.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

import java.io.Serializable;

public class UserFunctionId implements Serializable {
  private static final long serialVersionUID = 1L;
  public String subCd;
}
