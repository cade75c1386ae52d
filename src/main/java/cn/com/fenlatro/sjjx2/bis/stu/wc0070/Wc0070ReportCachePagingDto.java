/*
 * Page of report entries with total page count, entry list and no-data message; an unset page
 * count reads 0.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0070;

import java.io.Serializable;
import java.util.List;

/**
 * 查看移动端学习企划分页Dto
 *
 */
public class Wc0070ReportCachePagingDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 总页数 */
	public int totalPageNo;

	/** 学习企划分页信息 */
	public List<Wc0070ReportCacheDto> detailDtoList;
	/**
	 * noData
	 */
	public String noData;
}
