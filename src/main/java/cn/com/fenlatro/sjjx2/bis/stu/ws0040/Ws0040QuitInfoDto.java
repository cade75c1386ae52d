/*
 * Serializable bundle for a quit-request screen. It holds the request record, the list of
 * quit-reason codes, and the teacher, company, contact and recruitment details shown with it, plus
 * no-data and return flags. The request and the code list start non-null, so callers can fill them
 * in place; every other field starts null.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ws0040QuitInfoDto implements Serializable {
  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /**
   * 学生中退申请表
   */
  public TSchExtQuitReq tSchExtQuitReq = new TSchExtQuitReq();

  /**
   * 中退理由种别List
   */
  public List<MSchCode> mcodeList = new ArrayList<>();

  /**
   * 学校教师ＩＤ
   */
  public String schTeaId;

  /**
   * 学校教师名称
   */
  public String schTeaNm;

  /**
   * 企业
   */
  public String cmpId;

  /**
   * 企业联系人
   */
  public String empNm;

  /**
   * 企业联系人手机
   */
  public String empMobile;

  /**
   * 企业联系人邮箱
   */
  public String empEmail;

  /**
   * 申请单位
   */
  public String cmpNm;

  /**
   * 招聘渠道
   */
  public String recruitWayCtg;

  /**
   * 单位地址
   */
  public String address;

  /**
   * 无数据标志
   */
  public String noData;

  /**
   * 返回判断
   */
  public String flg;

  /**
   * 招聘渠道分类
   */
  public String recruitWay;

  /**
   * 实习学校教师手机
   */
  public String schMobileNo;

   /**
   * 所属部门
   */
  public String deptNm;

}
