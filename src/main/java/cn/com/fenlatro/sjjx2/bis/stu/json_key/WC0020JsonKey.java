package cn.com.fenlatro.sjjx2.bis.stu.json_key;

/**
 * <p>
 * 登陆画面json规则
 * </p>
 */
public interface WC0020JsonKey {

    /** Ｒｅｓｐｏｎｓｅのキーワード */
    // 用户信息
    String USER_INFO_JSON = "userInfoDto";

    /** Ｒｅｑｕｅｓｔのキーワード */
    // 头像
    String PHOTO_NM = "photoNm";
    // 旧密码
    String OLD_PWD = "oldPwd";
    // 新密码
    String NEW_PWD = "newPwd";
    // 邮箱
    String E_MAIL = "eMail";
    // 部门ID
    String DEPT_ID = "deptId";
    // 图片文件类型
    String PIC_FILE_TYPE = "picFileType";
    /**
     * Has no comment of its own; it sits with the avatar upload keys. USER_INFO_JSON above is the
     * key "userInfoDto", not the JSON text.
     */
    String TEMP_FILE_PATH = "tempFilePath";
    // 头像byte String
    String PHOTO_BYTE_STRING = "photoByteString";
}
