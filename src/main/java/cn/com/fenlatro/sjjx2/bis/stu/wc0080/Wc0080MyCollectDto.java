package cn.com.fenlatro.sjjx2.bis.stu.wc0080;

import java.io.Serializable;

/**
 * 我的收藏Dto
 */
public class Wc0080MyCollectDto implements Serializable {

	/**
	 * All dates here are plain strings. Parse them before ordering or comparing.
	 */
	private static final long serialVersionUID = 1L;

	/** 主键id*/
	public String id;
	/** 名称*/
	public String name;
	/** 发布日期*/
	public String releaseDate;
	/** 有效日期*/
	public String endDate;
	/** 收藏日期*/
	public String collectDate;
	/** 收藏种别*/
	public String collectType;
	/** 企业id*/
	public String cmpId;
	/** 企业名称*/
	public String cmpNm;

}
