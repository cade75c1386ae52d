/*
 * Serializable company row that combines the company's identity, its training base and its
 * province and city as ID and name pairs. Ws0040CmpPagingDto and Ws0040ReqPrcDetailDto carry lists
 * of it.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class Ws0040CmpDto implements Serializable {
  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  public String cmpId;

  public String cmpNm;

  public String orgCd;

  public String traBaseId;

  public String traBaseNm;

  public String provinceId;

  public String provinceNm;

  public String cityId;

  public String cityNm;

  public String industryCtg;

  public String address;

  public String subNm;

}
