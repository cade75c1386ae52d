package cn.com.fenlatro.sjjx2.bis.stu.wc0120;

import java.io.Serializable;

/**
 * A leave record with the create, update and delete columns. Dates are Strings, and leaveDays is
 * an Integer that may be null. There is no explicit serialVersionUID, so any field change alters
 * the derived one.
 */
public class TSchExtPrcStuLeave implements Serializable{

	/**
	 *学生ID 
	 **/
	public String stuId;
	
	/**
	 * 审批实习阶段 
	 **/
	public String prcPeriodId;

	/**
	 * 休假分类
	 **/
	public String stuLeaveCtg;
	
	/**
	 * 开始日期
	 **/
	public String beginYmd;
	
	/**
	 * 结束日期 
	 **/
	public String endYmd;
	
	/**
	 * 请假天数 
	 **/
	public Integer leaveDays;
	
	/**
	 * 请假理由 
	 **/
	public String leaReason;
	
	/**
	 * 学生姓名
	 **/
	public String stuNm;
	
	/**
	 * 流程状態 
	 **/
	public String wfNo;
	
	/**
	 * 実習先学校ID 
	 **/
	public String adoptInSchId;
	
	/**
	 * 実習先学校 
	 **/
	public String adoptInSchNm;
	
	/**
	 * 承認フラグ 
	 **/
	public String adoptFlg;
	
	/**
	 * 承認日期 
	 **/
	public String adoptDt;
	
	/**
	 * 不承認理由
	 **/
	public String disadoptReason;
	
	/**
	 * 学校ID 
	 **/
	public String schId;
	
	/**
	 * 作成日期 
	 **/
	public String createDt;
	
	/**
	 * 作成者ID 
	 **/
	public String createrId;
	
	/**
	 * 更新日期 
	 **/
	public String updateDt;
	
	/**
	 * 更新者ID 
	 **/
	public String updaterId;
	
	/**
	 * 削除フラグ 
	 **/
	public String delFlg;
}
