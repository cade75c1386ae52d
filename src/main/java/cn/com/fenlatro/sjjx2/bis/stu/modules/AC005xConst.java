/*
 * Holds the wc0050 program ID and the cancel and confirm button texts.
 */
package cn.com.fenlatro.sjjx2.bis.stu.modules;

public interface AC005xConst {
	
	/** 程序ID */
	static final String PRG_ID = "wc0050";
	/**取消*/
	static final String CANCEL ="取消";
	/**确认*/
	static final String OK ="确认";
	//STRING_KEY
	interface IntentKey {
	}

	//RESULT_CODE
	interface StartActivityForResult {

	}
}
