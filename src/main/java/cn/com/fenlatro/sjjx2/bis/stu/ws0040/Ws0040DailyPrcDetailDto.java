/*
 * Serializable detail view of one daily report: the current entry and a history entry of the same
 * type, the history count as a string, and the report files and picture or video files attached to
 * it.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcRptFile;

import java.io.Serializable;
import java.util.List;

public class Ws0040DailyPrcDetailDto implements Serializable {
  private static final long serialVersionUID = 1L;

  public Ws0040DailyInfoDto ws0040DailyInfoDto;
  public Ws0040DailyInfoDto tSchExtPrcDailyRptHist;
  public String histRptCount;
  public List<TSchExtPrcRptFile> fileList;
  public List<TSchExtPrcPicVideoFile> picList;

}
