/*
 * Serializable resume header: identity and contact strings, domicile and hukou locations as id and
 * name pairs, and job preferences where several values come with a matching Ctg field. It also
 * holds self-evaluation, photo path, keyword and two flags.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;
import java.util.List;

public class Ws0030ResumeDto implements Serializable {

	private static final long serialVersionUID = 1L;

	public String resumeId;
	public String name;
	public String gender;
	public String birthday;
	public String majorNm;
	public String mobileNo;
	/**
	 * Separate from eMail below; Java field names are case-sensitive, so each holds its own value.
	 */
	public String EMail;
	public String domicileProvinceId;
	public String domicileProvinceNm;
	public String domicileCityId;
	public String domicileCityNm;
	public String hukouProvinceId;
	public String hukouProvinceNm;
	public String hukouCityId;
	public String hukouCityNm;
	public String jobWanted;
	public String jobNature;
	public String jobNatureCtg;
	public String workStart;
	public String workStartCtg;
	public String hopeSalary;
	public String hopeSalaryCtg;
	public String evaluation;
	public String photoPathS;
	public String phoneNo;
	public String deptNm;
	public String openFlg;
	public String showPrcFlg;
	/**
	 * Hoped-for jobs and places arrive as lists of row objects, unlike the flat id and name pairs
	 * used for domicile and hukou.
	 */
	public List<TResumeHJob> JobHopeList;
	public List<TResumeHPlace> placeHopeList;
	public String keyWord;
	public String eMail;
	public String jobWantedCtg;


}
