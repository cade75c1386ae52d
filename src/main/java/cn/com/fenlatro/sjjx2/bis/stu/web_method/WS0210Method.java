/*
 * Names the station record operations: the company list for entry, listing, saving and deleting.
 * The values use "Station" even where the constant names say CMP or POST.
 */
package cn.com.fenlatro.sjjx2.bis.stu.web_method;

public interface WS0210Method {
	
    /** 录入内容CMP取得 */
    public static final String GET_CMP_LIST = "getStationCmpList";

    /** 列表信息查询 */
    public static final String GET_POST_INFO = "getStationList";

    /** 录入接口 */
    public static final String SET_POST_INFO = "setStation";
    
    /** 删除接口 */
    public static final String DELETE_POST = "deleteStation";
    
}
