package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

/**
 * 日报每日DTO
 *
 */
public class Ws0040DailyInfoDto implements Serializable {
  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /** 日报记录ID **/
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

  /** 班级名称 **/
  public String classNm;

  /** 当天日期 **/
  public String rptDate;

  /** 任务内容 **/
  public String rptContent;

  /**
   * Kept as text without a label. Ws0040MonthInfoDto has a field of the same name.
   */
  public String execDiff;

  /**
   * Also present under the same name in Ws0040MonthInfoDto.
   */
  public String tmpVal;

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

  /** 序号 **/
  public String seqNo;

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

  /** 延迟提交记录标志 **/
  public String delaySubFlg;

  /** 节假日标志 **/
  public String holidayFlg;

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

  /**讲师执行评价**/
  public String teaExecRemark;

}
