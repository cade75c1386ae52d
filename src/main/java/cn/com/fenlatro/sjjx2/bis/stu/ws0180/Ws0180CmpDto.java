/*
 * Serializable company record: the ID, name and organization code, city and province as ID and
 * name pairs, the scale, kind and industry codes with their names, two trade-class IDs, salary and
 * internship post fields, the address and the contact person with a phone number.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0180;

import java.io.Serializable;

public class Ws0180CmpDto implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /** 企业ID */
    public String cmpId;
    /** 企业名 */
    public String cmpNm;
    /** 机构代码 */
    public String orgCd;
    /** 市ID */
    public String cityId;
    /** 市名 */
    public String cityNm;
    /** 省ID */
    public String provinceId;
    /** 省名 */
    public String provinceNm;
    /**
     * The scale code, paired with its display name on the next line, like cityId and cityNm.
     */
    public String cmpScaleCtg;
    public String cmpScaleCtgNm;
    /** 产业分类ID */
    public String industryCtg;
    /** 产业分类名 */
    public String industryCtgNm;
    /** 所属行业区分ID(1级) */
    public String tradeCls1Id;
    /** 所属行业区分ID(2级) */
    public String tradeCls2Id;
    /**
     * The company kind code, paired with cmpKindCtgNm in the same code-and-name pattern.
     */
    public String cmpKindCtg;
    public String cmpKindCtgNm;
    /** 待遇ID**/
    public String salary;
    /** 实习岗位 */
    public String prcStation;
    /** 实习待遇 */
    public String prcSalary;
    /**
     * The company address as free text, with no split into a province or city code.
     */
    public String cmpAddr;
    /** 联系人 */
    public String contactPerson;
    /** 联系方式 */
    public String contactMobileNo;

}
