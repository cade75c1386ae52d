/*
 * Serializable weekly or monthly report or plan entry: content type, content text and creation
 * time as a string.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0070;

import java.io.Serializable;

/**
 * 查看移动端学习企划Dto
 *
 */
public class Wc0070ReportCacheDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 周报月报企划内容类型 */
	public String reportType;

	/** 周报月报企划内容 */
	public String reportContent;

	/**
	 * 创建日时
	 */
	public String date;
}
