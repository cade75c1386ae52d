/*
 * Carries one student leave request for display. It holds applicant and teacher details, the leave
 * category code and name, the date range, day count and reason, workflow and approval state,
 * timestamps, two flags and the attachments. Dates are plain strings, so no format is enforced
 * here, and leaveDays is an Integer, so it may be null.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0120;

import java.io.Serializable;
import java.util.List;

public class Wc0120StuLeaveDto implements Serializable {
    
	/**
	 * 申请人
	 */
    public String stuId;
    
    /**
	 * 申请人姓名
	 */
    public String stuNm;
    
	/**
	 * 申请人性别
	 */
    public String gender;
    
	/**
	 * 申请人头像缩略图
	 */
    public String photoPathM;
    
	/**
	 * 老师头像缩略图
	 */
    public String teaPhotoPathM;
    
    /**
	 * 休假分类
	 */
    public String stuLeaveCtg;
    
    /**
	 * 开始日期
	 */
    public String beginYmd;
    
    /**
	 * 结束日期
	 */
    public String endYmd;
    
    /**
	 * 请假天数
	 */
    public Integer leaveDays;
    
    /**
	 * 请假理由
	 */
    public String leaReason;
    
    /**
	 * 流程状态
	 */
    public String wfNo;
    
    /**
	 * 授课学校ID
	 */
    public String adoptInSchId;
    
    /**
	 * 授课学校
	 */
    public String adoptInSchNm; 
    
    /**
	 * 審批者状態
	 */
    public String adoptFlg;
    
    /**
	 * 審批日期
	 */
    public String adoptDt;
    
    /**
	 * 編集日期
	 */
    public String updateDt;
    
    /**
	 * 実習阶段ID
	 */
    public String prcPeriodId;
    
    /**
	 * 不承認理由
	 */
    public String disadoptReason;
    
    /**
	 * 休暇分類名称
	 */
    public String stuLeaveCtgNm;
    
    /**
	 * 作成日期
	 */
    public String createDt;
    
    /**
	 * 是否签领
	 */
    public String noSignFlg;
    
    /**
	 * 是否生成日志
	 */
    public String noWriteDailyRptFlg;
    
    /**
     * Attachment entries of this request. Like every field here, it stays null until a caller
     * assigns it.
     */
    public List<Wc0120AttachFileDto> fileDtoList;
    
}
