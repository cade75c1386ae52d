/*
 * A serializable page of results holding the total page count, a row list of any element type, and
 * a no-data marker string.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import java.io.Serializable;
import java.util.List;

/**
 * 分页机能dto
 */
public class WsPageDto implements Serializable {
    public int totalPageNo;
    /**
     * The elements must themselves be Serializable, or serializing this object fails.
     */
    public List<?> detailDtoList;
    public String noData;

    private static final long serialVersionUID = 1L;
}
