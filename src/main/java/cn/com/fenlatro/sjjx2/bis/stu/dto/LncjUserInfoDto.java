/*
 * Keeps attribute names as spelled, including both FORCECHANGEPASSWORDNEXTLOGIN and lowercase
 * forcechangepassword, which are separate fields; all values are strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

/**
 * 此类为说明类，此 DTO 对象与后台 JSON 返回的数据相对应
 */
public class LncjUserInfoDto {
  private static final long serialVersionUID = 1L;
  public String DWM;
  public String FORCECHANGEPASSWORDNEXTLOGIN;
  public String ID;
  public String DWH;
  public String SFLBMC;
  public String ZHZT;
  public String TEL;
  public String objectId;
  public String GH;
  public String SFLBDM;
  public String XM;
  public String forcechangepassword;
}
