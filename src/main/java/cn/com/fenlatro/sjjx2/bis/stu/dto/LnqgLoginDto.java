package cn.com.fenlatro.sjjx2.bis.stu.dto;

/**
 * 此类为说明类，此 DTO 对象与后台 JSON 返回的数据相对应
 */
public class LnqgLoginDto {
  private static final long serialVersionUID = 1L;
  /**
   * The name must match the content key, or the nested object stays null.
   */
  public LnqgLoginContentDto content;
}
