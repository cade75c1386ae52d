/*
 * Page of monthly report rows with the total page count, the queried begin and end dates and a
 * no-data marker, filled field by field after default construction.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.util.List;

/**
 *
 * 月报分页Dto
 *
 */
public class Ws0040MonthPagingDto {
  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /** detailDtoList */
  public List<Ws0040MonthInfoDto> detailDtoList;

  /** totalPageNo */

  public int totalPageNo;
  public String beginDate;
  public String endDate;
  public String noData;

}
