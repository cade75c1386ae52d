/*
 * Serializable file entry of a process confirmation with ID, category, file name, path, file type,
 * creation date and student. Ws0040PrcConDto holds these entries in a list.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class Ws0040PrcConListDto implements Serializable {

  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /**
   * プロセスコンファメーション 明細のID
   */
  public String conId;

  /**
   * 区分
   */
  public String conCtg;

  /**
   * 用途名称
   */
  public String conFileNm;

  /**
   * 用途路径
   */
  public String conFilePath;

  /**
   * 用途文件类型
   */
  public String conFileType;

  /**
   * 生成日期
   */
  public String createDt;

  /**
   * 学生ID
   */
  public String stuId;

}
