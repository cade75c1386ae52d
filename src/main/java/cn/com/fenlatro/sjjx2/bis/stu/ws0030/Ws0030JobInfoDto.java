package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

/**
 * 职位信息 Dto
 *
 */
public class Ws0030JobInfoDto implements Serializable {
	/**
	 * browseTimes and scount are strings; convert them before any arithmetic or numeric sorting.
	 */
	private static final long serialVersionUID = 1L;

	/** 企业ID */
	public String cmpId;
	/** 公司名称 */
	public String cmpNm;
	/** 浏览次数 */
	public String browseTimes;
	/** 收藏数 */
	public String scount;
	/** 发布日期 */
	public String releaseDate;
	/** 结束日期 */
	public String endDate;
	//职务ID
	public String jobId;
	//职务名
	public String jobNm;
	//学校ID
	public String schId;
}
