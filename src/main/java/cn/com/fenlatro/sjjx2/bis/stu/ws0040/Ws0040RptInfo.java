package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

/**
 * Report record with a title, a rich text path and one attachment. Teacher and company
 * confirmation state are kept alongside.
 */
public class Ws0040RptInfo implements Serializable {
  /** 実習期間 **/
  public String prcPeriodId;
  /** 学生ＩＤ **/
  public String stuId;
  /** 学生名称 **/
  public String stuNm;
  /** 企業ＩＤ **/
  public String cmpId;
  /** 企業名称 **/
  public String cmpNm;
  /** 学校ＩＤ **/
  public String schId;

  /** 題目 **/
  public String title;

  /** コメント **/
  public String comment;

  /** 内容 利用する富文本框 **/
  public String richTextPath;

  /** 附件 **/
  public String attachFilePath;

  /** 附件 **/
  public String attachFileNm;

  /** 提出日時 **/
  public String commitDt;

  /** 添加日時 **/
  public String createDt;
  /**
   * 添加者
   */
  public String createrId;

  /**
   * 削除フラグ
   */
  public String delFlg;
  /**
   * 更新日時
   */
  public String updateDt;
  /**
   * 更新者ＩＤ
   */
  public String updaterId;
  /**
   * 企業者ＩＤ
   */
  public String empId;
  /**
   * 企業者名称
   */
  public String empNm;
  /**
   * 老師ＩＤ
   */
  public String teaId;
  /**
   * 老師名称
   */
  public String teaNm;

  /**
   * 临時保存
   */
  public String tempSaveFlg;
  /**
   * 老师確認标记
   */
  public String teaConfirmFlg;
  /**
   * 老師の評価
   */
  public String teaRemark;
  /**
   * 老師確認日時
   */
  public String teaConfirmDt;
  /**
   * 企業の評価
   */
  public String empRemark;
  /**
   * 老師評価星数
   */
  public Integer teaJudgeStarCnt;

  /**
   * Company star count. As an Integer it stays null until set, rather than defaulting to zero.
   */
  public Integer empJudgeStarCnt;
  /**
   * 企業確認表示
   */
  public String empConfirmFlg;
  /**
   * 企業確認日時
   */
  public String empConfirmDt;
}
