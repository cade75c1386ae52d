/*
 * Five string attributes kept under their uppercase short names exactly as spelled.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

/**
 * 此类为说明类，此 DTO 对象与后台 JSON 返回的数据相对应
 */
public class LnqgUserInfoDto {
  private static final long serialVersionUID = 1L;
  public String YHMC;
  public String XGMMSJ;
  public String YHBH;
  public String BMMC;
  public String YHLXMC;
}
