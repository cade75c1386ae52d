/*
 * Serializable page of salary list rows with the total page count and a no-data marker.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;
import java.util.List;

// 工资分页Dto
@SuppressWarnings("serial")
public class Ws0040PageDto implements Serializable {

  /** detailDtoList */
  public List<Ws0040SalaryListDto> detailDtoList;

  public int totalPageNo;

  /** noData */
  public String noData;

}
