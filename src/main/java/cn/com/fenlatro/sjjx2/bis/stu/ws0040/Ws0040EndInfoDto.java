package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

/**
 * 周报每日DTO
 *
 */
public class Ws0040EndInfoDto implements Serializable {
  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /** 报告记录ID **/
  public String rptId;

  /** 学生ID **/
  public String stuId;

  /** 学生名称 **/
  public String stuNm;

  /** 企业ID **/
  public String cmpId;

  /** 企业名称 **/
  public String cmpNm;

  /** 学校ID **/
  public String schId;

  /** 学校名称 **/
  public String schNm;

  /** 当天日期 **/
  public String rptDate;

  /** 有效文件名称 **/
  public String rptFileNm;

  /** 企业人员ID **/
  public String empId;

  /** 企业人员名称 **/
  public String empNm;

  /** 讲师ID **/
  public String teaId;

  /** 讲师名称 **/
  public String teaNm;

  /** 提交flg **/
  public String subFlg;

  /** 删除flg **/
  public String delFlg;

  /** 创建者 **/
  public String createrId;

  /** 创建日期 **/
  public String createDt;

  /** 更新者 **/
  public String updaterId;

  /** 更新日期 **/
  public String updateDt;

  /**企业评价 **/
  public String empRemark;

  /**讲师评价 **/
  public String teaRemark;

  /**讲师评星 **/
  public Integer teaJudgeStarCnt;

  /**企业评星 **/
  public Integer empJudgeStarCnt;

  /**企业确认标志**/
  public String empConfirmFlg;

  /**讲师确认标志**/
  public String teaConfirmFlg;

  /**企业确认dt**/
  public String empConfirmDt;

  /**讲师确认dt**/
  public String teaConfirmDt;

  /**周次**/
  public String rptWeek;

  /**周报内容**/
  public String rptContent;

  /**周报主题**/
  public String rptTitle;

}
