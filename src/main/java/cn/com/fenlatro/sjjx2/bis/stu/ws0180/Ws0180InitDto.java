/*
 * Serializable payload for setting up the screen. It bundles the finish and employment years, a
 * Ws0180Dto record, a province list, several MSchCode lists for drop-downs, the first-level
 * trade-class list and a Ws0180CmpDto company record. Every list field stays null until the caller
 * fills it.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0180;

import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ProvinceListDto;

import java.io.Serializable;
import java.util.List;

public class Ws0180InitDto implements Serializable {

    /**
     * Explicit version, so serialization compatibility does not hinge on the computed class shape.
     */
    private static final long serialVersionUID = 1L;

    /** 毕业年 */
    public String finishYear;

    /** 就业年 */
    public String employYear;

    // 就业信息
    public Ws0180Dto ws0060Dto;

    // 省list
    public List<Ws0030ProvinceListDto> provinceList;

    /** 毕业意向--下拉框数据 */
    public List<MSchCode> codeList;

    /**
     * Flag stored as a String, so its meaning depends on the values the caller puts in it.
     */
    public String graduTrackFlg;

    /** 产业分类 */
    public List<MSchCode> industryCtgList;

    /** 就业情况 */
    public List<MSchCode> employSituationList;

    /** 企业种别 */
    public List<MSchCode> cmpKindCtgList;

    /** 企业规模区分 */
    public List<MSchCode> cmpScaleCtgList;

    /** 企业代码分类 */
    public List<MSchCode> mCodeCtgList;

    /** 工资信息 */
    public List<MSchCode> mCodeSalaryList;
    
    /** 行业区分(1级) */
    public List<MWorkTradeCls1> mWorkTradeCls1List;

    // 就业企业信息
    public Ws0180CmpDto cmpDto;

}
