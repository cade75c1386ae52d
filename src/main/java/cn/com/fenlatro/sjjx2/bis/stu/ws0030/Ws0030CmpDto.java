/*
 * Groups company info entries and job-of-company entries with an int job count that is held apart
 * from the lists.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;
import java.util.List;

public class Ws0030CmpDto implements Serializable {
	private static final long serialVersionUID = 1L;

	public int jobListCount;
	public List<Ws0030CmpInfoDto> ws0030CmpInfoDtoList;
	public List<Ws0030JobInfoOfCmpDto> ws0030JobInfoOfCmpDtoList;
}
