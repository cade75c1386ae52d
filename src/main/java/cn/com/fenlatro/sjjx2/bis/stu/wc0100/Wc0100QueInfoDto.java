/*
 * Groups question rows under one title, one category text and one reply flag.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0100;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Wc0100QueInfoDto implements Serializable {
  private static final long serialVersionUID = 1L;

  public String queTitle;  
  
  public String queCtgs;  
  
  public String replyFlag;
  
  
  /**
   * Starts as an empty list rather than null, so rows can be added directly.
   */
  public List<Wc0100QueDto> queList = new ArrayList<Wc0100QueDto>();
}
