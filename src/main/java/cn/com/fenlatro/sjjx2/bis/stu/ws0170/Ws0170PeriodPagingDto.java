/*
 * Serializable page result carrying a total page count, a string no-data marker and a list of
 * MSchExtPrcPeriod entities.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchExtPrcPeriod;

import java.io.Serializable;
import java.util.List;

public class Ws0170PeriodPagingDto implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /** 总页数 */
    public int totalPageNo;
    /** 消息标志,无数据:true */
    public String noData;
    /** 实习期信息 */
    public List<MSchExtPrcPeriod> detailDtoList;

}
