/*
 * Serializable bundle for a placement change-request screen. It holds the change request and code
 * lists for recruitment channels, trade classes, change categories and companies. It also holds
 * the request files, the request list, company rows with a page total, display names, and the
 * insurance, position and scheduled-date fields. No field is initialised, so every list and value
 * starts null and callers fill only what the screen uses.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import cn.com.fenlatro.sjjx2.bis.stu.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcCmpChgReq;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReq;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;

import java.io.Serializable;
import java.util.List;

/**
 * Several lists hold entity types directly, so Java serialisation of this object succeeds only if
 * those entity classes are Serializable too.
 */
public class Ws0040ReqPrcDetailDto implements Serializable {
  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /**
   * 变更申请信息
   */
  public TSchExtPrcCmpChgReq tSchExtPrcCmpChgReq;

  /**
   * 招聘渠道div
   */
  public List<MSchCode> recruitList;

  /**
   * 行业分类div
   */
  public List<MWorkTradeCls1> tradeList;

  /**
   * 变更区分div
   */
  public List<MCode> mCodeList;

  /**
   * 实习附件信息
   */
  public List<TSchExtPrcStuReqFile> tSchExtPrcStuReqFileList;

  /**
   * 企业div
   */
  public List<MCode> postCmpList;

  /**
   * 变更区分名称
   */
  public String chgCtgNm;

  /**
   * 招聘渠道名称
   */
  public String recruitWayCtgNm;

  /**
   * 企业信息
   */
  public List<Ws0040CmpDto> ws0040CmpDtoList;

  /**
   * 返回判断
   */
  public String flg;

  /**
   * 无数据判断
   */
  public String noData;

  /**
   * 申请信息
   */
  public List<TSchExtPrcStuReq> tSchExtPrcStuReqList;

  /**
   * 申请新就业表
   */
  public String newAdoptInfo;

  /**
   * 退学确认
   */
  public String quitAdoptFlg;

  /**
   * 总页面数
   */
  public int totalPageNo;

  /**
   * 企业名称
   */
  public String cmpNm;

  /** 保险标志 **/
  public String insuranceFlg;

  /** 保险名称 **/
  public String insuranceNm;

  /** 是否原单位续聘 **/
  public String keepAddrFlg;

  /** 实习岗位 **/
  public String checkinPos;

  /** 实习岗位标志 **/
  public String checkinPosFlg;

  /** 实习岗位名称 **/
  public String checkinPosNm;

  /** PRC开始日期 **/
  public String schePrcStartDate;

  /** PRC结束日期 **/
  public String schePrcEndDate;

}
