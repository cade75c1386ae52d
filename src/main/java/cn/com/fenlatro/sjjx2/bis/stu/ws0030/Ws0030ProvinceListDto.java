/*
 * One province option: its id and name, both strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

public class Ws0030ProvinceListDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String provinceId;
	public String province;
}
