/*
 * Holds the constants for the wc0020 screen. URI_TYPE_FILE and URI_TYPE_CONTENT are the Android
 * "file" and "content" URI schemes, for telling a file path from a content-provider image.
 * IntentKey names the extras for the photo path, the gallery image path and the UserInfoDto handed
 * on or returned.
 */
package cn.com.fenlatro.sjjx2.bis.stu.modules;

/**
 * The two request codes, 1 and 2, differ so that one result handler can tell an info edit from a
 * gallery pick.
 */
public interface AC002xConst {

	/**程序ID*/
	static final String PRG_ID = "wc0020";
    // uri类型：文件
    static final String URI_TYPE_FILE	= "file";

    // uri类型：图片
    static final String URI_TYPE_CONTENT = "content";
    
    //本系班主任区分
    static final String TEA_MAIN_BELONG_FLG = "1";

	//STRING_KEY
	interface IntentKey {
        // 照片路径
        static final String INTENT_KEY_PHOTO_PATH     = "photoPath";
        // 图片路径（从本地图库选择之后）
        static final String INTENT_KEY_BIG_PIC_URL     = "path";
        // 查看时传递的UserInfoDto对象
        static final String INTENT_KEY_TO_AC0021     = "userInfoDto";
        
        //	返回值 
        static final String INTENT_KEY_STU_INFO		= "backToUserInfo";
	}

	//RESULT_CODE
	interface StartActivityForResult {
		//修改头像 
		static final int REQUEST_MODIFY_INFO 		= 1; 
		//从本地图库选择
		static final int REQUEST_LOAD_IMAGE 		= 2;
	}
}
