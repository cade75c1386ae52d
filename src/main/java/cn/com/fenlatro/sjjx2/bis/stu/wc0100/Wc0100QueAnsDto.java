/*
 * Carries one answer to a question as serializable public fields: its category, the reply text and
 * an order number.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0100;

import java.io.Serializable;

public class Wc0100QueAnsDto implements Serializable {
  private static final long serialVersionUID = 1L;

  /** 问题分类 */
  public String              queCtg;
  
  /** 作答回复 */
  public String              queAns;
  
  /** 顺序号 */
  public String              seqNo;
}
