package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

/**
 * 职位信息 Dto
 *
 */
public class Ws0030GetJobInfoDetailDto implements Serializable {
	/**
	 * Counts such as browseTimes and scount are strings; only recruitCnt is an int, and it
	 * defaults to 0.
	 */
	private static final long serialVersionUID = 1L;

	/** 浏览次数 */
	public String browseTimes;
	/** 地址 */
	public String address;
	/** 公司规模 */
	public String cmpScale;
	/** 公司类型 */
	public String cmpType;
	/** 爱好数 */
	public String scount;
	/** 省コード */
	public String province;
	/** 市区町村コード */
	public String city;
	/** 学历 */
	public String edu;
	/** 发布日期 */
	public String releaseDate;
	/** 结束日期 */
	public String endDate;
	/** 公司主页 */
	public String homepage;
	/** 招聘人数 */
	public int recruitCnt;
	/** 收藏标记（0：未收藏；1：已收藏） */
	public String collectFlg;
	/** 送信标记（0：未送信；1：已送信） */
	public String sendedFlg;
	/** 初的支持语种 */
	public String languageType;
	public String jobType;
	/** 工资 */
	public String salary;
	/** 职位概要 */
	public String jobDescribe;
	//職務名
	public String jobNm;
}
