/*
 * One language entry of a resume; unlike the education entry, its seqNo is a String, and each
 * level comes as a value plus Ctg pair.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

public class Ws0030ResumeLanguageDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String resumeId;
	public String seqNo;
	public String lang;
	public String langCtg;
	public String mstDegree;
	public String mstDegreeCtg;
	public String lsAbility;
	public String lsAbilityCtg;
	public String rwAbility;
	public String rwAbilityCtg;
}
