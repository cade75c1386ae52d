/*
 * Serializable holder pairing a full phone number with the masked copy shown on the page.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0010;

import java.io.Serializable;

public class Wc0010FindPwdDto implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/** 返回给页面的电话号码格式, 例: 150***1234 */
	public String showMobileNo;

	/** 电话号码 */
	public String mobileNo;
	
}
