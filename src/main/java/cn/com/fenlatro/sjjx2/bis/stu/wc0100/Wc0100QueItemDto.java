/*
 * Describes one selectable choice of a question: its order number, its text, the answer recorded,
 * a count and a reply flag.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0100;

import java.io.Serializable;

public class Wc0100QueItemDto implements Serializable {
  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -2603669490317336063L;

  /** 項目順序號 */
  public String itemSeqNo;
  
  /** 選擇項內容 */
  public String itemContent;
  
  /** 作答回复 */
  public String answer;
  
  /**选择项 */
  public Integer   itemCnt;
  
  /** 問題分類是否展示用 */
  public String              replyFlag;
}
