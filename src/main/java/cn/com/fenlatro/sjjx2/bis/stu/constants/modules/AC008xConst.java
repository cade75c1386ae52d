/*
 * Constants for the AC008x notice, job, resource and about screens: JSON keys, screen text, type
 * codes and nested groups for request codes and intent keys. Several names share one value, such
 * as RELEASEDATE and RELEASE_DATE, both "releaseDate", so code reading either field gets the same
 * entry.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants.modules;

/**
 * *说明：AC008x学生constants的定义
 *
 */
public interface AC008xConst {
    String CANCEL = "取消";
    String OK = "确认";
    String PERSON = "人";
    String JOB = "2";
    String COURSE = "3";
    String JOB_NM = "jobNm";
    /**  查看大图用 */
    String IMAGE_PATH = "imagePath";
    /** 来自WT0008(mg0080) */
    String PRG_ID = "wc0080";
    /**
     * PRG_ID_AMAP and PRG_ID_NO have the same id form as PRG_ID; "wst0030" is also the value of
     * AC010xConst.PRG_ID.
     */
    String PRG_ID_AMAP = "wst0040";
    String PRG_ID_NO = "wst0030";
    /** 来自WC0008(mg0080) */
    String KBN_RES = "res";
    String KBN_COUR = "cour";
    /** 来自WS0030(mg0030) jobBundle*/
    String WS0030_JOB_INTENT_KEY = "jobBundle";
    String TITLE = "title";
    String TYPE = "type";
    String NAME = "name";
    //发布时间(简版)
    /** 大版，小版都为发布日期 */
    String RELEASEDATE = "releaseDate";
    //发布时间(大版)
    String RELEASE_DATE = "releaseDate";
    String CREATER_NM = "createrNm";
    //是否已回执
    String CONFIRM_FLG = "confirmFlg";
    //是否是资源文件
    String ADOPT_FLG = "adoptFlg";
    //是否是课程回执
    String FILE_FLG = "fileFlg";
    String RES = "1";
    String JOB_ID = "jobId";
    /**
     * Same "cmpNm" value as CMPNM below, so both names select one field.
     */
    String CMP_NM = "cmpNm";
    String CMP_ID = "cmpId";
    String DEPT_NM = "deptNm";
    //是否过期
    String OVER_DUE = "overDue";
    /*** 大版独有内容 ↓**************************/
    /** 大版内容 */
    String NOTICE_CONTENT = "noticeContent";
    /** 大版附件列表的路径 */
    String PHOTO_PATHS = "photoPathS";
    /** 大版，小版日期取不同的字段，造成接口不同 */
    String DATE = "date";
    /** 大版，小版id取不同的字段，造成接口不同 */
    String ID = "id";
/*** 大版独有内容 ↑**************************/

/*** 小版独有内容 ↓**************************/
    /** 大版发布人 */
    String CMPNM = "cmpNm";
    /** 附件文件名 */
    String ATTACH_FILE_NM = "attachFileNm";
    /** 大版，小版日期取不同的字段，造成接口不同 */
    String NOTICE_PUBLISH_DATE = "noticePublishDate";
    /** 大版，小版id取不同的字段，造成接口不同 */
    String NOTICE_ID = "noticeId";
    /** 通知标题 */
    String NOTICE_TITTLE = "noticeTitle";
/*** 小版独有内容 ↑**************************/
    /** 反馈 */
    String FEEDBACK = "feedback";

    String SERVICE_CONTENT_TITLE = "服务协议";
    String ABOUT_US_TITLE = "关于我们";
    String ABOUT_US = "aboutUs";
    /**
     * SER_CON_FLG and ABOUT_FLG repeat the AC001xConst values "2" and "AboutFlg".
     */
    String SER_CON_FLG = "2";
    String ABOUT_FLG = "AboutFlg";
    /**    附件 */
    String ATTACHMENT1 = "附件一：";
    /**
     * Labels two through nine follow ATTACHMENT1, one per position, so an attachment past the
     * ninth has no label here.
     */
    String ATTACHMENT2 = "附件二：";
    String ATTACHMENT3 = "附件三：";
    String ATTACHMENT4 = "附件四：";
    String ATTACHMENT5 = "附件五：";
    String ATTACHMENT6 = "附件六：";
    String ATTACHMENT7 = "附件七：";
    String ATTACHMENT8 = "附件八：";
    String ATTACHMENT9 = "附件九：";

    /**
     * onActivityResult request code for AC0080
     */
    interface StartActivityForResult {
        /** to my info */
        int USER_INFO = 1;
        /**
         * With USER_INFO as 1, Received_INFO and SEND_INFO complete the codes 1 to 3, each used
         * once.
         */
        int Received_INFO = 2;
        int SEND_INFO = 3;

    }

    /**
     * SEND_INFO here is the String "sendInfo", while StartActivityForResult.SEND_INFO is the int
     * 3; a class that implements both nested interfaces must qualify the name to use it.
     */
    interface IntentKey {
        /*
         * AC0080传递过来的资源类型主键
         */
        String INTENT_KEY_RES_TYPE_ID = "resTypeId";

        /*
         * AC0080传递过来的资源主键
         */
        String INTENT_KEY_RES_ID = "resId";

        /*
         * 一般是学号或者教师号
         */
        String INTENT_KEY_ROLE_ID = "roleId";

        String INTENT_KEY_PIC_PATH = "picPath";

        /** 发送的信息 */
        String SEND_INFO = "sendInfo";


    }

}
