/*
 * Holds one sub-code and its display name, both as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

public class Ws0030MCodeSpinnerDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String subCd;
	public String subNm;
}
