/*
 * Role id and name pair, listed in UserStuDto.userRoleDtoList.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

public class UserRoleDto {
  public String roleId;
  public String roleNm;
}
