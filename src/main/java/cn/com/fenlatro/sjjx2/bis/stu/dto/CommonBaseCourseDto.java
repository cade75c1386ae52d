/*
 * Serializable lesson reference with course id, name and week number, each stored as a string.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

import java.io.Serializable;

public class CommonBaseCourseDto implements Serializable {
  private static final long serialVersionUID = 1L;
  public String lessonId;
  public String courseId;
  public String courseNm;
  public String weekNo;
}
