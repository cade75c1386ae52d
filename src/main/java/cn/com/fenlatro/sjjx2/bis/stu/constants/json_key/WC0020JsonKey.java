/*
 * Holds the JSON key names for WC0020 student profile data, photo upload fields and password
 * changes, as compile-time String constants.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants.json_key;

/**
 * *说明：WC0020学生信息request或response的json键值定义
 *
 */
public interface WC0020JsonKey {
    /**学生信息传递对象*/
    String USER_INFO_JSON = "userInfoDto";
    /** e_mail  */
    String E_MAIL = "eMail";
    /**  部门id */
    String DEPT_ID = "deptId";
    /** 头像 照片base64*/
    String PHOTO_BYTE_STRING = "photoByteString";
    String TEMP_FILE_PATH = "tempFilePath";
    /** 图片类型 */
    String PIC_FILE_TYPE = "picFileType";
    /** 图片名称 */
    String PHOTO_NM = "photoNm";
    /**旧密码 */
    String OLD_PWD = "oldPwd";
    /**新密码 */
    String NEW_PWD = "newPwd";
}
