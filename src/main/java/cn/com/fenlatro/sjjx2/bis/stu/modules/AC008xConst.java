/*
 * Holds the constants for the wc0080 school news screen: announcement, attachment and job extra
 * keys, "附件一：" to "附件九：" labels for up to nine attachments, media kind codes and dialog texts.
 * JOB_NM, JOB_ID, CMP_ID, CMP_NM and WS0030_JOB_INTENT_KEY hold the same strings as AS003xConst,
 * so extras written with one interface are found when read through the other. A class implementing
 * both, or AC001xConst too for ABOUT_FLG and SER_CON_FLG, must qualify those shared names, since
 * Java rejects an ambiguous inherited field.
 */
package cn.com.fenlatro.sjjx2.bis.stu.modules;

/*学校动态常量类
 */
public interface AC008xConst {

	/** 程序ID */
	static final String PRG_ID = "wc0080";
	//wsic_0030的IDs
	static final String WS0030_JOB_INTENT_KEY = "jobBundle";
	/**
	 * Holds the same string as AC010xConst.PRG_ID.
	 */
	static final String PRG_ID_NO = "wst0030";
	//wsic_0040的ID
	static final String PRG_ID_AMAP = "wst0040";
	/**公告发布时间*/
	static final String RELEASE_DATE = "releaseDate";
	/**公告创建老师*/
	static final String CREATER_NM = "createrNm";
	/** 超期 */
	static final String OVER_DUE = "overDue";
	/** intent键值：公告标题*/
	static final String NOTICE_TITTLE = "noticeTitle";
	/** intent键值：公告id*/
	static final String NOTICE_ID = "noticeId";
	/** intent键值：公告内容*/
	static final String NOTICE_CONTENT = "noticeContent";
	/** intent键值：发布时间*/
	static final String NOTICE_PUBLISH_DATE = "noticePublishDate";
	/** intent键值：附件文件名*/
	static final String ATTACH_FILE_NM = "attachFileNm";
	/**确认*/
	static final String  OK="确认";
	/**附件一*/
	static final String  ATTACHMENT1="附件一：";
	/**附件二*/
	static final String  ATTACHMENT2="附件二：";
	/**附件三*/
	static final String  ATTACHMENT3="附件三：";
	/**附件四*/
	static final String  ATTACHMENT4="附件四：";
	/**附件五*/
	static final String  ATTACHMENT5="附件五：";
	/**附件六*/
	static final String  ATTACHMENT6="附件六：";
	/**附件七*/
	static final String  ATTACHMENT7="附件七：";
	/**附件八*/
	static final String  ATTACHMENT8="附件八：";
	/**附件九*/
	static final String  ATTACHMENT9="附件九：";
	/**取消*/
	static final String  CANCEL="取消";
	/**人*/
	static final String  PERSON="人";
	/**wc0080传给ws0030传递的名字*/
	static final String JOB_NM="jobNm";
	/**wc0080传给ws0030传递的职位ID*/
	static final String JOB_ID = "jobId";
	/**
	 * Same name and value as AC007xConst.DATE; a class implementing both must write
	 * AC008xConst.DATE or AC007xConst.DATE.
	 */
	static final String DATE = "date";
	/**wc0080传给ws0030传递的公司ID*/
	static final String CMP_ID = "cmpId";
	/**
	 * Same key as AS003xConst.CMP_NM.
	 */
	static final String CMP_NM = "cmpNm";
	/**wc0080传给ws0030传递的部门*/
	static final String DEPT_NM = "deptNm";
	// 分类
	static final String TYPE = "type";
	// 标题
	static final String TITLE = "title";
	//服务协议标题
	static final String SERVICE_CONTENT_TITLE = "服务协议";
	//服务协议标识号
	static final String SER_CON_FLG = "2";
	 //媒体资源种类：新闻视频
	static final String RES = "1";
	 //媒体资源种类：精品课程
	static final String COURSE = "3";
	 //媒体资源种类：求职信息
    static final String JOB = "2";
    //媒体资源类型区分（精品课程or新闻视频）
  	static final String KBN_RES = "res";
  	/**
  	 * KBN_RES and KBN_COUR are word values, unlike the digit codes RES, JOB and COURSE ("1", "2",
  	 * "3"), so the two sets cannot be compared with each other.
  	 */
  	static final String KBN_COUR = "cour";
	//底部显示
	static final String  ABOUT_US_TITLE = "关于我们";
	/**
	 * Key string; ABOUT_US_TITLE above is the display text.
	 */
	static final String  ABOUT_US = "aboutUs";
	// 照片链接
	static final String PHOTO_PATHS = "photoPathS";
	//关于标志
	static final String ABOUT_FLG = "AboutFlg";
	/**
	 * Key string, next to the adoptFlg and fileFlg keys below.
	 */
	static final String FEEDBACK = "feedback";
	/** 已采纳 */
	static final String  ADOPT_FLG= "adoptFlg";
	/**id */
	static final String  ID = "id";
	/** 姓名*/
	static final String  NAME = "name";
	/** 图片 */
	static final String  IMAGE_PATH= "imagePath";
	/** 有附件  */
	static final String  FILE_FLG= "fileFlg";
	//STRING_KEY
	interface IntentKey {
		// 查看时传递的角色标识和资源标识
		static final String INTENT_KEY_ROLE_ID = "roleId";
		/**
		 * Read with INTENT_KEY_ROLE_ID when a resource is viewed.
		 */
		static final String INTENT_KEY_RES_ID= "resId";
		// 查看时传递的商家图标
		static final String INTENT_KEY_PIC_PATH = "picPath";
		/**
		 * Extra for the resource type, separate from the resource ID above.
		 */
		static final String INTENT_KEY_RES_TYPE_ID = "resTypeId";
        /**  希望获取的信息 */
        static final String SEND_INFO = "sendInfo";
	}

	//RESULT_CODE
	interface StartActivityForResult {
		//修改请求码
		static final int USER_INFO = 1;
		/**接受信息界面的请求码 */
    	static final int Received_INFO = 2;
    	/**希望得到的信息界面的请求码 */
    	static final int SEND_INFO = 3;
	}
}
