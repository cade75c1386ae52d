/*
 * Serializable notice detail holding the notice entity, its attachment list, seen and unseen
 * counts and the creator name. An instance initializer fills the entity and the list, so both are
 * non-null right after construction.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0080;

import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchNotice;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchNoticeAttach;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知信息
 *
 */
public class Wst0030NoticeInfoDto implements Serializable {

	private static final long serialVersionUID = 1L;

	public TSchNotice tSchNotice;
	public List<TSchNoticeAttach> tSchNoticeAttachList;

	/** 已查看人数  */
	public long confirmFlgCnt;

	/** 未查看人数 */
	public long notConfirmFlgCnt;

	/** 创建人名称 */
	public String name;

	{
		tSchNotice = new TSchNotice();
		tSchNoticeAttachList = new ArrayList<TSchNoticeAttach>();
	}
}
