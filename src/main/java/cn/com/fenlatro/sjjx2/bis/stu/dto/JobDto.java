/*
 * Serializable job posting record in which several coded fields pair a code with an Nm field, such
 * as eduCtg with eduCtgNm and salaryCtg with salaryCtgNm.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

import java.io.Serializable;

public class JobDto implements Serializable {
  private static final long serialVersionUID = 1L;
  public String jobId;
  public String jobNm;
  public String jobTypeNm;
  public String endDate;
  public String cmpNm;
  public String workPlace;
  public String eduCtg;
  public String eduCtgNm;
  public String workJobNm;
  public String salaryCtg;
  public String salaryCtgNm;
  public String langCtg;
  public String langCtgNm;
  public String langLevel;
  public String langLevelNm;
  public String jobDescribe;
  public String jobType;
  public String releaseDate;
  public String refreshDate;
  public String cmpId;
  public Integer resumeId;
  public String workJobId;
  /**
   * sendedFlg is a primitive boolean initialised to false, so it is never null.
   */
  public boolean sendedFlg = false;
}
