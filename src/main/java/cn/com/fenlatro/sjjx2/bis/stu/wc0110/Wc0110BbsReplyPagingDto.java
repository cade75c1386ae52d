/*
 * Wraps one page of discussion replies with the total page count and a no-data flag. totalPageNo
 * defaults to 0 and the list stays null until assigned.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0110;

import java.io.Serializable;
import java.util.List;

public class Wc0110BbsReplyPagingDto implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * 回复信息
     */
    public List<Wc0110BbsReplyDto> detailDtoList;
    
    /**
     * 总页数
     */
    public int totalPageNo;
    
    /**
     * 是否有数据
     */
    public String              noData;
}
