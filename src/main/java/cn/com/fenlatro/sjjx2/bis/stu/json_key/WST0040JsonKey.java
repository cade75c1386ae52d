/*
 * Key names for a map-data response and for user fields. AMAP_KEY is just the string "key", and
 * the underscore-prefixed names are field names such as _id and _location.
 */
package cn.com.fenlatro.sjjx2.bis.stu.json_key;

public interface WST0040JsonKey {
    //Ｒｅｓｐｏｎｓｅのキーワード

     String AMAP_KEY = "key";

    String DATA= "data";

    String _ID="_id";

    String _NAME="_name";

    String _ADDRESS="_address";

    String _LOCATION="_location";

    String TABLE_ID="tableId";

    // 学生id
    String IDS="ids";

    // 用户角色
    String USER_FLG = "userFlg";

    String USER_ID = "userId";

    String SCH_ID = "schId";

    String SCH_NM="schNm";
    // 姓名
    String USER_NM = "userNm";
    // 邮箱
    String E_MAIL = "eMail";
}
