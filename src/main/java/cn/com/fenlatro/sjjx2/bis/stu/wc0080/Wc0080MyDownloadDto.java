/*
 * Serializable row for one download: title, size, time and progress as strings, a continue flag
 * that defaults to false, and the network address.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0080;

import java.io.Serializable;

/**
 * 查看移动端我的下载Dto
 *
 */
public class Wc0080MyDownloadDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 资源标题 */
	public String resTitle;

	/** 文件大小 */
	public String resSize;

	/** 下载时间 */
	public String dlDt;

	/** 下载进度 */
	public String dlProgress;

	/** 下载状态 true表示继续下载 */
	public boolean downloadingFlg;

	/** 网络地址*/
	public String resNetAddr;
}
