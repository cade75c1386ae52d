/*
 * Serializable request carrying a single adoption flag string.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0020;

import java.io.Serializable;

public class Wc0020StuApplyReqDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 *采用标识
	 */
	public String adoptFlg;
}
