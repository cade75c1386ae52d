/*
 * Serializable school record carrying its name, logo path, id and the web-service address the app
 * talks to.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0010;

import java.io.Serializable;

public class Wc0010SchDto implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/** 学校名称 */
	public String schNm;

	/** 学校Logo */
	public String appLogoPath;
	
	/** 学校ID */
	public String schId;
	
	/** app通信地址 */
	public String appWsUrl;
	
}
