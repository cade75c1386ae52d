/*
 * One page of company job entries, with the total page count as an int.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;
import java.util.List;

public class Ws0030JobInfoOfCmpPagingDto implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int totalPageNo;
	public List<Ws0030JobInfoOfCmpDto> detailDtoList;
 
}
