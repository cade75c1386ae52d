package cn.com.fenlatro.sjjx2.bis.stu.dto;

/**
 * 此类为说明类，此 DTO 对象与后台 JSON 返回的数据相对应
 */
public class LncjUserDto {
  private static final long serialVersionUID = 1L;
  public String id;
  /**
   * The field name must match its JSON key for the nested object to be filled.
   */
  public LncjUserInfoDto attributes;
}
