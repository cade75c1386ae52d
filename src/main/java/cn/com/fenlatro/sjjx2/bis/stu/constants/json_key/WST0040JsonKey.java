package cn.com.fenlatro.sjjx2.bis.stu.constants.json_key;

/**
 * *说明：WST0040学生request或response的json键值定义
 *
 */
public interface WST0040JsonKey {

    /**ID*/
    String _ID = "_id";
    /**TABLE_ID*/
    String TABLE_ID = "tableId";
    /**NAME*/
    String _NAME = "_name";
    /**ADDRESS*/
    String _ADDRESS = "_address";
    /**LOCATION*/
    String _LOCATION = "_location";

    /**学校ID*/
    String SCH_ID = "schId";
    /**学校名称*/
    String SCH_NM = "schNm";
    /**用户ID*/
    String USER_ID = "userId";
    /**用户名称*/
    String USER_NM = "userNm";
    /**用户标志*/
    String USER_FLG = "userFlg";
    /**邮箱*/
    String E_MAIL = "eMail";
    /**地图key*/
    String AMAP_KEY = "key";
    /**数据*/
    String DATA = "data";
    /**ID列表*/
    String IDS = "ids";
}
