/*
 * Serializable salary detail: one salary list row, stored in the field named wc0030SalaryDto, plus
 * its picture files.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;
import java.util.List;

public class Ws0040SalaryDto implements Serializable {

  /** 工资信息 **/
  public Ws0040SalaryListDto wc0030SalaryDto;

  /** 图片明细 **/
  public List<Ws0040SalaryFileDto> picList;

}
