/*
 * Serializable page of company rows with the total page count and a no-data marker. Both
 * constructors store the list in the field named Ws0040CmpDto, not in detailDtoList.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;
import java.util.List;

public class Ws0040CmpPagingDto implements Serializable {

  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /** detailDtoList */
  public List<Ws0040CmpDto> detailDtoList;

  public int totalPageNo;
  public String noData;

  /** 企业列表 */
  public List<Ws0040CmpDto> Ws0040CmpDto;

  public Ws0040CmpPagingDto(int totalPageNo, String noData, List<Ws0040CmpDto> list) {
    super();
    this.totalPageNo = totalPageNo;
    this.Ws0040CmpDto = list;
    this.noData = noData;
  }

  /**
   * This overload leaves noData null, so a caller that needs the marker must use the
   * three-argument constructor.
   */
  public Ws0040CmpPagingDto(int totalPageNo, List<Ws0040CmpDto> list) {
    super();
    this.totalPageNo = totalPageNo;
    this.Ws0040CmpDto = list;
  }


}
