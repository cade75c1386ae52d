/*
 * Serializable page of weekly report rows with the total page count, the queried date range and a
 * no-data marker. The constructors set only the count, the list and optionally the marker.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;
import java.util.List;

/**
 * 周报分页Dto
 *
 */
public class Ws0040EndPagingDto implements Serializable {

  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /**
   * 总页数
   **/
  public int totalPageNo;

  /**
   * 开始日期
   **/
  public String beginDate;

  /**
   * 结束日期
   **/
  public String endDate;

  /**
   * 无数据标志
   **/
  public String noData;

  /**
   * endDtoList
   **/
  public List<Ws0040EndInfoDto> endDtoList;

  /**
   * @param totalPageNo
   * @param endDtoList
   */
  public Ws0040EndPagingDto(int totalPageNo, List<Ws0040EndInfoDto> endDtoList) {
    // Because both constructors take arguments, the class has no no-argument constructor.
    super();
    this.totalPageNo = totalPageNo;
    this.endDtoList = endDtoList;
  }

  /**
   * @param totalPageNo
   * @param noData
   * @param endDtoList
   */
  public Ws0040EndPagingDto(int totalPageNo, String noData, List<Ws0040EndInfoDto> endDtoList) {
    // Only this overload sets noData. Neither constructor sets beginDate or endDate, so callers
    // must assign them afterwards.
    super();
    this.totalPageNo = totalPageNo;
    this.endDtoList = endDtoList;
    this.noData = noData;
  }


}
