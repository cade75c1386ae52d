/*
 * Holds token fields as plain strings; expires_in must be parsed before any numeric use.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

/**
 * 此类为说明类，此 DTO 对象与后台 JSON 返回的数据相对应
 */
public class LncjTokenDto {
  private static final long serialVersionUID = 1L;
  public String access_token;
  public String token_type;
  public String expires_in;
  public String refresh_token;
}
