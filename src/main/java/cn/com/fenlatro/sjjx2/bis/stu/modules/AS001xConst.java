/*
 * Holds the constants for the ws0010 main screen: map keys for image and text items and click
 * counts, function IDs "01" to "09", an email request code and the top and bottom promotion IDs.
 */
package cn.com.fenlatro.sjjx2.bis.stu.modules;

/**
 * Fields and nested interfaces are implicitly public static, so callers may write
 * AS001xConst.FunctionId.JOB.
 */
public interface AS001xConst {
	//程序ID
	static final String PRG_ID = "ws0010";
	//包名
	static final String PACKAGE_NAME = "PackageName";
	//图片和文字的键
	static final String IMAGE = "image";
	/**
	 * Pairs with IMAGE as the keys of one image-and-text entry.
	 */
	static final String TEXT = "text";
	//图片点击的次数 
	static final String CLICK_COUNT = "clickCount";

	//功能ID
	interface FunctionId{
		//请假申请
        static final String ASK_FOR_LEAVE = "01";
        //日程安排
        static final String SCHEDULE = "02";
        //学校资源
        static final String RES = "03";
        //精品课程
        static final String COURSE = "04";
        //研究项目
        static final String PROJECT = "05";
        //求职招聘
        static final String JOB = "06";
        //问卷调查
        static final String ASK = "07";
        //同学圈
        static final String CIRCLE = "08";
        //活动
        static final String ACTIVITY = "09";
    }	
	//STRING_KEY
	interface IntentKey {
	}

	//RESULT_CODE
	interface StartActivityForResult {
		//EMAIL点击请求码
		static final int EMAIL_CODE = 1; 
	}
	//广告的ID
	static final String PROMOTE_TOP_ID = "01";
	/**
	 * "02" also appears as FunctionId.SCHEDULE, so compare promotion IDs only with promotion IDs.
	 */
	static final String PROMOTE_BOTTOM_ID = "02";
}
