/*
 * Carries the code and message strings nested under LnqgLoginDto.content.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

public class LnqgLoginContentDto {
  private static final long serialVersionUID = 1L;
  public String code;
  public String message;
}
