/*
 * One education entry of a resume, with an Integer seqNo, degree, school, major, startYm and endYm
 * strings, and two flags.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

public class Ws0030ResumeEduDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String resumeId;
	public Integer seqNo;
	public String degreesCtg;
	public String subNm;
	public String schNm;
	public String fullTimeFlg;
	public String startYm;
	public String endYm;
	public String abroadFlg;
	public String majorNm;
	public String majorDepict;
}
