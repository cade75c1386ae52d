package cn.com.fenlatro.sjjx2.bis.stu.constants.modules;

/**
 * *说明：AC002x学生constants的定义
 *
 */
public interface AC002xConst {
    /** 来自WT0024(AC0020) */
    String PRG_ID = "wc0020";
    /** content类型的URI */
    String URI_TYPE_CONTENT="content";
    /** file类型的URI */
    String URI_TYPE_FILE="file";
    /** 老师信息 */
    String TEA_MAIN_BELONG_FLG ="1";
    /**
     * onActivityResult request code for AC0020
     */
    interface StartActivityForResult {
        /** 修改信息 */
        int REQUEST_MODIFY_INFO = 1;
        /*** for picture load*/
        int REQUEST_LOAD_IMAGE = 2;

    }

    /**
     * INTENT_KEY_TO_AC0021 uses the same string as WC0020JsonKey.USER_INFO_JSON.
     * INTENT_KEY_BIG_PIC_URL shares "path" with AT004xConst.PATH.
     */
    interface IntentKey {
        /** from AC0020 to AC0021 */
        String INTENT_KEY_TO_AC0021 = "userInfoDto";
        /** from AC0021 to AC0020 */
        String INTENT_KEY_STU_INFO = "backToUserInfo";
        /** 修改信息,直接回到AC0020界面用图片  */
        String INTENT_KEY_PHOTO_PATH = "photoPath";
        /** 相对路径,用来拼接完整路径加载大图  */
        String INTENT_KEY_BIG_PIC_URL = "path";
    }
}
