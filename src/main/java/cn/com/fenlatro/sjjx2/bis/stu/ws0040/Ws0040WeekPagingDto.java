package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.util.List;

/**
 * <p/>
 *
 * 项目名称: sjjx2_stu<br/>
 * 类名称: Ws0040WeekPagingDto.java<br/>
 * 类描述: 周记返回实体<br/>
 */
public class Ws0040WeekPagingDto {
    private static final long serialVersionUID = 1L;
    
    public String noData;
    /**
     * 总页数
     */
    public int totalPageNo;

    /**
     * One page of entries, while totalPageNo counts pages, not entries.
     */
    public List<Ws0040WeekInfoDto> detailDtoList;

}
