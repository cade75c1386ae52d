/*
 * Wraps one page of leave records with the total page count and a no-data flag.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0120;

import java.io.Serializable;
import java.util.List;

public class Wc0120PageDto implements Serializable {

  /**
   * 请假详细信息
   */
  public List<Wc0120StuLeaveDto> detailDtoList;
  
  /**
   * 总页数
   */
  public int totalPageNo;
  
  /**
   * 是否有数据
   */
  public String              noData;
}
