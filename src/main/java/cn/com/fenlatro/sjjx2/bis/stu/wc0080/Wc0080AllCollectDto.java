/*
 * Page of saved-collection entries; totalPageNo is a primitive int that defaults to 0, while the
 * list and message default to null.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0080;

import java.io.Serializable;
import java.util.List;

public class Wc0080AllCollectDto implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 分页总页数 */
	public int totalPageNo;
	/** 分页数据集合 */
	public List<Wc0080MyCollectDto> detailDtoList;
	/** 无数据消息 */
	public String noData;
}
