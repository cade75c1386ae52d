/*
 * Interface fields are implicitly static final, so these method-name strings are compile-time
 * constants inlined into callers.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants.web_method;

public interface WC0020Method {
  String UPDATE_USER_INFO = "updateUserInfo";
  String VALIDATE_EMAIL = "validateEmail";
  String UPLOAD_PHOTO = "uploadPhoto";
  String GET_STU_INFO = "getStuInfo";
  String GET_TEA_INFO = "getTeaInfo";
  String MODIFY_PWD = "modifyPwd";
  String MODIFY_PWD_FIRST_TIME = "modifyPwdFirstTime";
}
