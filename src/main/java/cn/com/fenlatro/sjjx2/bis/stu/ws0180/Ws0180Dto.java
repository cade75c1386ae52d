/*
 * Serializable form for a student's employment record. It holds the department, class, major, name
 * and mobile number, two flags, trade-class IDs and names, and the salary and employment
 * situation. It also repeats company fields that Ws0180CmpDto has, such as the location, kind,
 * scale, industry, post and contact. It ends with a code list for a drop-down, the graduation,
 * employment and entry years, the student and info IDs, and a list of TSchExtPrcStuReqFile
 * records.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0180;

import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;

import java.io.Serializable;
import java.util.List;

public class Ws0180Dto implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public String deptNm;
    
    public String classNm;
    
    public String majorNm;
    
    public String name;
    
    public String mobileNo;
    
    /**
     * Flag kept as a String, not a boolean, so its values are whatever codes the caller stores.
     */
    public String isRiskFlg;
    /** 行业区分名(1级) */
    public String wtCls1Nm;
    /** 行业区分名(2级) */
    public String wtCls2Nm;
    public String isProFlg;
    /** 待遇 */
    public String salary;
    /** 待遇 */
    public String salaryNm;
    /** 毕业意向--下拉框数据 */
    public List<MSchCode> codeList;
    /** 就业情况 */
    public String employSituation;
    /** 就业所在省 */
    public String provinceId;
    /**
     * Display name for provinceId, paired the same way as cityNm with cityId below.
     */
    public String provinceNm;
    /** 就业所在市 */
    public String cityId;
    public String cityNm;
    /** 就业单位 */
    public String cmpNm;
    /**
     * Company ID and organization code, the same pair that Ws0180CmpDto carries as cmpId and
     * orgCd.
     */
    public String cmpId;
    public String orgCd;
    /** 就业单位地址 */
    public String cmpAddr;
    /** 企业所属企业种别 ** */
    public String cmpKindCtg;
    public String cmpKindCtgNm;
    /** 企业所属规模区分 */
    public String cmpScaleCtg;
    public String cmpScaleCtgNm;
    /** 产业分类 */
    public String industryCtg;
    public String industryCtgNm;
    /** 就业岗位 */
    public String prcStation;
    /** 联系人信息 */
    public String contactPerson;
    /** 联系人电话 */
    public String contactMobileNo;
    /** 更换工作 */
    public String jobChangeFlg;
    /** 就业信息年份 */
    public String employYear;
    /** 毕业年份 */
    public String finishYear;
    
    public String stuId;
    
    public String enterYear;
    
    public String wtCls1Id;
    /** 行业区分ID(2级) */
    public String wtCls2Id;
    
    /**
     * An identifier string whose values are given only by the code that fills it.
     */
    public String infoId;
    
    /**
     * Null unless assigned, since this class creates no list itself.
     */
    public List<TSchExtPrcStuReqFile> fileList;

}
