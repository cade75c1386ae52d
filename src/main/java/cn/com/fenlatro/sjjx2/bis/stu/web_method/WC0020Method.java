/*
 * Lists string names for profile operations: fetching student or teacher info, updating it,
 * validating email, uploading a photo and changing passwords, including the first-time change.
 */
package cn.com.fenlatro.sjjx2.bis.stu.web_method;

public interface WC0020Method {

    /** 更新个人信息 */
    public static final String UPDATE_USER_INFO = "updateUserInfo";

    /** 获取学生信息 */
    public static final String GET_STU_INFO = "getStuInfo";

    /** 邮箱验证 */
    public static final String VALIDATE_EMAIL = "validateEmail";

    /** 上传用户头像 */
    public static final String UPLOAD_PHOTO = "uploadPhoto";

    /** 修改密码 */
    public static final String MODIFY_PWD = "modifyPwd";

    /** 获取老师信息 */
    public static final String GET_TEA_INFO = "getTeaInfo";

    /** 首次修改密码 */
    public static final String MODIFY_PWD_FIRST_TIME = "modifyPwdFirstTime";
}
