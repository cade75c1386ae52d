package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

/**
 * 职位信息 Dto
 *
 */
public class Ws0030JobInfoOfCmpDto implements Serializable {
	/**
	 * OverDueFlg holds the strings "1" or "0", so compare it with equals, not as a number.
	 */
	private static final long serialVersionUID = 1L;

	/** 浏览次数 */
	public String browseTimes;
	/** 收藏数 */
	public String scount;
	/** 发布日期 */
	public String releaseDate;
	/** 结束日期 */
	public String endDate;
	//职业ID
	public String jobId;
	//职业名
	public String jobNm;
	public String cmpNm;
	/**已过期--->1  没过期---->0 */
	public String OverDueFlg;
}
