/*
 * Serializable page of daily report rows with the total page count, the queried begin and end
 * dates and a no-data marker. It has only the default constructor, so callers assign each field.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 日报分页Dto
 *
 */
public class Ws0040DailyPagingDto implements Serializable {
  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /** detailDtoList */
  public List<Ws0040DailyInfoDto> detailDtoList;

  public int totalPageNo;
  public String beginDate;
  public String endDate;
  public String noData;
}
