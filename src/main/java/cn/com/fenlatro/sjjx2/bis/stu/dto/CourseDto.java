/*
 * Serializable field-only record of one lesson: course, area, building, room, teacher, class,
 * dates and times, plus chg-prefixed and repl-prefixed groups that repeat some of those fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

import java.io.Serializable;

public class CourseDto implements Serializable {
  private static final long serialVersionUID = 1L;
  public String lessonId;
  public String courseId;
  public String courseNm;
  public String areaId;
  public String areaNm;
  public String buildingId;
  public String buildingNm;
  public String roomId;
  public String roomNm;
  public String atFloorNo;
  public String lessonStatus;
  public String teaId;
  public String teaMtrlNm;
  public String teaNm;
  public String classId;
  public String classNm;

  /**
   * The chg-prefixed fields repeat lesson, area, building, room, teacher and course ids and names;
   * chgAttendDate and the chg times sit at the end.
   */
  public String chgLessonId;
  public String chgAreaId;
  public String chgAreaNm;
  public String chgBuildingId;
  public String chgBuildingNm;
  public String chgRoomId;
  public String chgRoomNm;

  public String chgTeaId;
  public String chgTeaNm;
  public String chgCourseId;
  public String chgCourseNm;
  public String attendDate;
  public String beginTime;
  public String endTime;
  public String courseNature;
  public String courseNatureNm;
  public String courseType;
  public String chgExplain;
  public String chgReason;

  public String replCourseId;
  public String replCourseNm;
  public String replTeaId;
  public String replTeaNm;
  public String replExplain;
  public String replReason;
  public String weekNo;
  public String schYear;

  public String schId;

  /**
   * lessonMins and termId are boxed Integers, so they read null, not zero, when unset; every other
   * field is a string.
   */
  public Integer lessonMins;

  public Integer termId;

  public String credits;

  public String chgEndTime;

  public String chgAttendDate;

  public String chgBeginTime;


}
