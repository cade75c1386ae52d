/*
 * Serializable page of topic application rows with a total page count and a string no-data marker.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0080;

import java.io.Serializable;
import java.util.List;

public class Ws0080OpenTopicPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public int totalPageNo;

    public String noData;

    public List<Ws0080OpenTopicDto> detailDtoList;

}
