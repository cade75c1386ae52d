package cn.com.fenlatro.sjjx2.bis.stu.dto;

import java.util.List;

/**
 * Pairs a course id and name with a list of UserClsDto classes.
 */
public class UserTaughtDto {
  public String courseId;
  public String courseNm;
  public List<UserClsDto> clsDtoList;
}
