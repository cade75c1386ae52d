/*
 * Pairs a school name with a major name.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

public class Ws0030SchMajorInfoDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String schNm;
	public String majorNm;
}
