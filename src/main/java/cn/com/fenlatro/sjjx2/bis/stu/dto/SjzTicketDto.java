package cn.com.fenlatro.sjjx2.bis.stu.dto;

/**
 * 此类为说明类，此 DTO 对象与后台 JSON 返回的数据相对应
 */
public class SjzTicketDto {
  private static final long serialVersionUID = 1L;
  public String msg;
  public String status;
  /**
   * TGT stays uppercase to match its key.
   */
  public String TGT;
}
