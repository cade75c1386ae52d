/*
 * Class record listed under UserTaughtDto.clsDtoList, carrying major, entry year and department.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

public class UserClsDto {
  public String classId;
  public String classNm;
  public String majorId;
  public String majorNm;
  public String enterYear;
  public String deptId;
  public String deptNm;
}
