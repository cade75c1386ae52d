package cn.com.fenlatro.sjjx2.bis.stu.wc0020;

import java.io.Serializable;
import java.util.List;

/**
 * 添加 总页数
 * 
 */
@SuppressWarnings("serial")
public class Wc0020RankingPageDto implements Serializable {

	/** 总页数 */
	public Integer totalPageNo;

	/** 排行榜信息 */
	public List<Wc0020RankingListDto> detailDtoList;
	/**
	 * noData
	 */
	public String noData;

}
