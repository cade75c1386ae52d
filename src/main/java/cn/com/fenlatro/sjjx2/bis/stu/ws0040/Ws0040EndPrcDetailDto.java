/*
 * Serializable detail view of one weekly report: the report row and its attached report files,
 * with no picture list.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcRptFile;

import java.io.Serializable;
import java.util.List;

/**
 * 周报dto
 *
 */
public class Ws0040EndPrcDetailDto implements Serializable {
  private static final long serialVersionUID = 1L;

  public Ws0040EndInfoDto ws0040EndInfoDto;

  public List<TSchExtPrcRptFile> fileList;

}
