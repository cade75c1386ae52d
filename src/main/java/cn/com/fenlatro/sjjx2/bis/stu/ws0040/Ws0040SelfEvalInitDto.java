/*
 * Serializable starting data for a self-evaluation: the evaluation record and its attached files,
 * which use the request-file entity type.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;

import java.io.Serializable;
import java.util.List;

public class Ws0040SelfEvalInitDto implements Serializable {


  /** serialVersionUID */

  private static final long serialVersionUID = 1L;

  /**
  * 学生自评相关信息
  */
  public Ws0040SelfEvalDto mSchStuSelfEval;
  /**
   * 文件信息
   */
  public List<TSchExtPrcStuReqFile> tSchStuSelfEvalFileList;

}
