/*
 * Serializable company profile: logo path, name, kind, scale, industry, contact details, province
 * and city names, address and profile text, all as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

public class Ws0030CmpInfoDto implements Serializable {
	private static final long serialVersionUID = 1L;

	public String logoImgPath;
	public String cmpNm;
	public String cmpKind;
	public String cmpScale;
	public String industryType;
	public String homepage;
	public String EMail;
	public String zipCode;
	public String phoneNo;
	public String faxNo;
	public String provinceNm;
	public String cityNm;
	public String address;
	public String profile;
}
