package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

//工资列表
public class Ws0040SalaryListDto implements Serializable {

  /** 实习期间ID **/
  public String prcPeriodId;

  /** 学生ID **/
  public String stuId;

  /** 学生名称 **/
  public String stuNm;

  /** 对应月份 **/
  public String salaryMonth;

  /** 工资 **/
  public String salary;

  /** 上报日期 **/
  public String reportDt;

  /** 讲师确认标志位 **/
  public String verifyFlg;

  /** 讲师确认者ID **/
  public String verifyTeaId;

  /** 讲师确认日期 **/
  public String verifyDt;

  /** 讲师确认评语 **/
  public String verifyRemark;

  /** 期间区分 **/
  public String prcPeriodCtg;

  /** 发工资日期 **/
  public String salaryDate;

  /** 上报备注 **/
  public String reportRemark;
}
