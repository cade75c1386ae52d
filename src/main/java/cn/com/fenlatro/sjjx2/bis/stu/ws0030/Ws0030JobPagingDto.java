/*
 * One page of job entries, with the total page count and a noData string marker.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;
import java.util.List;

public class Ws0030JobPagingDto implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String noData;
	public int totalPageNo;
	public List<Ws0030JobInfoDto> detailDtoList;
 
}
