/*
 * Serializable record with lessonId, lessonCnt and begin and end times, each a string.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

import java.io.Serializable;

public class CommonLessonDto implements Serializable {
  private static final long serialVersionUID = 1L;
  public String lessonId;
  public String lessonCnt;
  public String beginTime;
  public String endTime;
}
