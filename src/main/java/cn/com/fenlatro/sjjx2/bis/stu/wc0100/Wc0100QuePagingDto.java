/*
 * Wraps one page of question rows together with the total page count and a no-data flag.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0100;

import java.io.Serializable;
import java.util.List;

public class Wc0100QuePagingDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Wc0100QueDto> wst0030QueDtoList;

    public int totalPageNo;
  /**
   * 是否有数据
   */
    public String              noData;
}
