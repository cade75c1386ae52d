/*
 * Serializable row that pairs a student and practice period with one month's salary, kept as
 * strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class Wc0030SalaryOverviewDto implements Serializable {

  public String prcPeriodId;
  public String stuId;
  public String stuNm;
  public String salaryMonth;
  public String salary;

}
