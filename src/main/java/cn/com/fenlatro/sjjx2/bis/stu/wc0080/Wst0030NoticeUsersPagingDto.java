/*
 * Page of notice recipients with total page count, recipient list and no-data message. It mirrors
 * the notice paging holder and uses the same two-constructor pattern.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0080;

import java.io.Serializable;
import java.util.List;

/**
 * 通知接收人信息分页
 *
 */
public class Wst0030NoticeUsersPagingDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 分页后总数量 */
	public int totalPageNo;

	/** 接收人分页信息 */
	public List<Wst0030NoticeUsersDto> wst0030NoticeUsersDtoList;

	/** 判断消息 */
	public String noData;

	/**
	 * Keeps the passed list reference itself, so later changes to that list show through here.
	 */
	public Wst0030NoticeUsersPagingDto(int totalPageNo, String noData, List<Wst0030NoticeUsersDto> wst0030NoticeUsersDtoList) {
		this.totalPageNo = totalPageNo;
		this.wst0030NoticeUsersDtoList = wst0030NoticeUsersDtoList;
		this.noData = noData;
	}

	/**
	 * Without a message argument, noData stays null.
	 */
	public Wst0030NoticeUsersPagingDto(int totalPageNo, List<Wst0030NoticeUsersDto> wst0030NoticeUsersDtoList) {
		this.totalPageNo = totalPageNo;
		this.wst0030NoticeUsersDtoList = wst0030NoticeUsersDtoList;
	}
}
