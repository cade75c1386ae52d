/*
 * Holds the constants for the ws0030 job and résumé screens: job, company and search extra keys,
 * display texts, "1"/"0" flags, province and city choice keys, the request codes that return those
 * choices, and a year-month pattern. JOB_NM, JOB_ID, CMP_ID, CMP_NM and WS0030_JOB_INTENT_KEY
 * match AC008xConst, so the two screens share these extras. The MRB_* open, closed and sent flags
 * all use "1" for yes and "0" for no.
 */
package cn.com.fenlatro.sjjx2.bis.stu.modules;

public interface AS003xConst {

	//程序ID
	static final String PRG_ID = "ws0030";

	//邮箱发送的标志
	static final String SEND_FLG = "true";
	//职位搜索命名
	static final String INTENT_KEY_SEARCH = "intentKeySearch";
	//xml解析之后得到的键关联的值
	static final String RESULT_KEY = "retJson";

	/** 发布于 */
	static final String AT = "发布于";
	/** 至 */
	static final String TO = "~";
	/** 非公开期间*/
	static final String UNOPEN = "非公开";
	/** 空*/
	static final String EMPTY = "";
	/** 公开期间*/
	static final String OPEN = "公开";
	/** 零*/
	static final String ZERO = "0";
	/** 取消 */
	static final String CANCLE = "取消";
	/** 确定 */
	static final String SURE = "确定";
	
	/** intent键值：职位名称*/
	static final String JOB_NM = "jobNm";
	/** intent键值：职位数*/
	static final String JOB_Num = "jobNum";
	/** intent键值：职位详细内容*/
	static final String JOB_DETAIL = "jobDetail";
	/** intent键值：发布时间*/
	static final String RELEASE_DATE = "releaseDate";
	/** intent键值：公司ID*/
	static final String CMP_ID = "cmpId";
	/** intent键值：公司名字*/
	static final String CMP_NM = "cmpNm";
	/** intent键值：工作时间（地址）*/
	static final String WORK_TIME = "workTime";
	/** intent键值：教育时间*/
	static final String EDU_TIME = "eduTime";
	/** intent键值：浏览次数*/
	static final String VIEW_TIMES = "viewTimes";
	/** intent键值：发送次数*/
	static final String SEND_NUM = "sendNum";
	/** intent键值：已投递*/
	static final String SENDED_FLG = "sendedFlg";
	/** intent键值：超期*/
	static final String OVER_DUE = "overDue";
	/** 人*/
	static final String PERSON = "人";
	/** intent键值：浏览人数 */
	static final String BROWSE_NUM = "browseNum";
	/** intent键值：下拉框ID */
	static final String SPINNER_ID = "spinnerId";
	/** intent键值：下拉框名称 */
	static final String SPINNER_NM = "spinnerNm";
	/** intent键值：职位类别 */
	static final String JOB_CLASSIFY_ID = "jobClassifyId";
	/** intent键值：职位类别名称 */
	static final String JOB_CLASSIFY_NM = "jobClassifyNm";
	/** 学校名*/
	static final String SCH_NM = "schNm";
	
	/** intent键值：地址*/
	static final String ADDRESS_NAME = "addressName";
	/**
	 * Pairs with ADDRESS_NAME, keeping a chosen address's ID and name as two extras.
	 */
	static final String ADDRESS_ID = "addressId";
	/** intent键值：学历档次*/
	static final String EDU_DEGREE = "eduDegree";
	//testFLG的值用来表示搜索方式是分类搜索还是主页的最具人气或者是最新发布
	static final String HOTEST_FLG = "1";
	/**
	 * HOTEST_FLG "1" and NEWEST_FLG "0" are the two home-page search modes; the comment above also
	 * names search by category.
	 */
	static final String NEWEST_FLG = "0";
	/** 职位ID*/
	static final String JOB_ID = "jobId";
	//我要简历专用的是否具有上限的标识位
	static final String LIMIT_FLG = "1";
	/**
	 * LIMIT_FLG "1" and NO_LIMIT_FLG "0" follow the "1"/"0" pattern of the MRB_* flags below.
	 */
	static final String NO_LIMIT_FLG = "0";
	/**语言区组件的听说读写等级取值 ，如果该变量的值大于0,则说明有听说读写能力*/
	static final String LS_ABILITY = "，听说能力";
	/**
	 * Like LS_ABILITY, it begins with a full-width comma so it can follow earlier text directly.
	 */
	static final String RW_ABILITY = "，读写能力";
	//独立招聘消息传递键名定义
    public static final String JOB_TYPE_INTENT_KEY = "jobTypeIntentKey"; 
    /**
     * Each *_INTENT_KEY and matching *_TEXT_INTENT_KEY is a separate string, so a screen can
     * return two values for one choice.
     */
    public static final String SALARY_TEXT_INTENT_KEY = "salaryTextIntentKey"; 
    public static final String JOB_TYPE_TEXT_INTENT_KEY = "jobTypeTextIntentKey"; 
    public static final String JOB_PRO_INTENT_KEY = "jobProIntentKey"; 
    public static final String JOB_PRO_TEXT_INTENT_KEY = "jobProTextIntentKey"; 
    public static final String JOB_CITY_INTENT_KEY = "jobCityIntentKey"; 
    public static final String JOB_CITY_TEXT_INTENT_KEY = "jobCityTextIntentKey"; 
    public static final String JOB_CLS2_INTENT_KEY = "jobCls2IntentKey"; 
    public static final String EDU_EXP_INTENT_KEY = "eduExpIntentKey"; 
    public static final String WORK_EXP_INTENT_KEY = "workExpIntentKey"; 
    // 省和市的code
    public static final String JOB_ADD_KEY = "jobAddressKey";
    /**
     * With JOB_ADD_CITY_KBN, the two kinds of value sent under JOB_ADD_KEY.
     */
    public static final String JOB_ADD_PRO_KBN = "pro";
    /**
     * City kind; its request code is JOB_ADD_CITY_REQ_CODE.
     */
    public static final String JOB_ADD_CITY_KBN = "city";
	
	//STRING_KEY
	interface IntentKey {		
	}
	//RESULT_CODE
	interface StartActivityForResult {
	}

	/**
	 * Holds the same "true" as SEND_FLG.
	 */
	static final String YES = "true";

    /**
     * Same key as AC008xConst.WS0030_JOB_INTENT_KEY.
     */
    static final String WS0030_JOB_INTENT_KEY = "jobBundle";
    
    /**
     * Bundle key for résumé data, kept apart from "jobBundle".
     */
    static final String WS0030_RESUME_INTENT_KEY = "resBundle";
    
    /**
     * With RIGHT, wraps a value in parentheses: JOB_LIST_LEFT + 12 + RIGHT gives "(12)".
     */
    public static final String JOB_LIST_LEFT = "(";

    /**
     * Closing half of JOB_LIST_LEFT.
     */
    public static final String RIGHT = ")";
    
    /**
     * Key of the dto inside a ws0030 bundle.
     */
    static final String WS0030_BUNDLE_KEY = "dto";
    //RequestCode
    public static final int JOB_TYPE_REQ_CODE = 2;
    /**
     * Codes 12 to 17 run in province and city pairs: job, hukou (household registration), work.
     */
    public static final int PRO_REQ_CODE = 12;
    public static final int CITY_REQ_CODE = 13;
    public static final int HUKOU_PRO_REQ_CODE = 14;
    public static final int HUKOU_CITY_REQ_CODE = 15;
    public static final int WORK_PRO_REQ_CODE = 16;
    public static final int WORK_CITY_REQ_CODE = 17;
    /**
     * Codes 1 to 8 form a second numbering, with 1/2, 5/6 and 7/8 as province and city pairs and 3
     * and 4 between them.
     */
    public static final int JOB_ADD_PRO_REQ_CODE = 1;
    public static final int JOB_ADD_CITY_REQ_CODE = 2;
    public static final int JOB_ADD_REQ_CODE = 3;
    public static final int JOB_CLS2_REQ_CODE = 4;
    public static final int HUKOU_ADD_PRO_REQ_CODE = 5;
    public static final int HUKOU_ADD_CITY_REQ_CODE = 6;
    public static final int WORK_ADD_PRO_REQ_CODE = 7;
    public static final int WORK_ADD_CITY_REQ_CODE = 8;
    
    /**
     * SimpleDateFormat-style pattern: four-digit year, slash, two-digit month, so March renders
     * its month as "03".
     */
    public static final String YM_DATE_FOMAT = "yyyy/MM";
    // 掌握程度
    public static final String LANGUAGE_DEGREE = "掌握程度";
    // 经历公开
    public static final String MRB_EXPERIENCE_OPEN = "1";
    // 成绩公开
    public static final String MRB_SCORE_OPEN = "1";
    // 奖励公开
    public static final String MRB_REWARD_OPEN = "1";
    // 经历非公开
    public static final String MRB_EXPERIENCE_UNOPEN = "0";
    // 成绩非公开
    public static final String MRB_SCORE_UNOPEN = "0";
    // 奖励非公开
    public static final String MRB_REWARD_UNOPEN = "0";
    // 未投递
    public static final String MRB_NOTSEND = "0";
    // 已投递
    public static final String MRB_SENDED = "1";
    // 专业名称
    public static final String MAJOR_NM = "majorName";
    
}
