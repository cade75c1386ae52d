/*
 * Serializable attachment of a practice plan, holding its display name, storage path, thumbnail
 * path and a flag that marks image files.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class Ws0040PlanFileDto implements Serializable {

  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /**
   * 有效文件名称
   */
  public String planFileNm;

  /**
   * 存放文件路径
   */
  public String planFilePath;

  /**
   * 缩略图路径
   */
  public String thumbFilePath;

  /**
   * 图片文件标志
   */
  public String imgFileFlg;

}
