/*
 * One page of notice rows with a total page count and a no-data message, built through one of two
 * constructors.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0080;

import java.io.Serializable;
import java.util.List;

/**
 * 通知信息分页
 *
 */
public class Wst0030NoticePagingDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 分页后总数量 */
	public int totalPageNo;

	/** 通知分页信息 */
	public List<Wst0030NoticeDto> wst0030NoticeDtoList;

	/** 判断消息 */
	public String noData;

	/**
	 * Stores the list reference as given, not a copy.
	 */
	public Wst0030NoticePagingDto(int totalPageNo, String noData, List<Wst0030NoticeDto> wst0030NoticeDtoList) {
		this.totalPageNo = totalPageNo;
		this.wst0030NoticeDtoList = wst0030NoticeDtoList;
		this.noData = noData;
	}

	/**
	 * Leaves noData null, so readers of this page must handle a null message.
	 */
	public Wst0030NoticePagingDto(int totalPageNo, List<Wst0030NoticeDto> wst0030NoticeDtoList) {
		this.totalPageNo = totalPageNo;
		this.wst0030NoticeDtoList = wst0030NoticeDtoList;
	}
}
