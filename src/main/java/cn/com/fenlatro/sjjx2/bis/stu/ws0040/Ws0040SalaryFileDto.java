package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

/**
 * One salary picture file for a student and month. seqNo is text.
 */
public class Ws0040SalaryFileDto implements Serializable {

  /** 学生ID **/
  public String stuId;

  /** 对应月份 **/
  public String salaryMonth;

  /** 序列号 **/
  public String seqNo;

  /** 学校ID **/
  public String schId;

  /** 文件名称 **/
  public String fileNm;

  /** 文件路径 **/
  public String filePath;

  /** 删除标志位 **/
  public String delFlg;

  /** 创建者 **/
  public String createrId;

  /** 创建日期 **/
  public String createDt;

  /** 更新者 **/
  public String updaterId;

  /** 上次更新日期 **/
  public String updateDt;

}
