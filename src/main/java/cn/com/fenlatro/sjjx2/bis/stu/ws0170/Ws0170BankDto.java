package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import java.io.Serializable;

/**
 * 开户银行，账号信息取得
 */
public class Ws0170BankDto implements Serializable {
    
    /**
     * Keep this at 1L; changing it makes previously serialized instances fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    /** 学校ID */
    public String schId;
    /** 科目编号 */
    public String subCd;
    /** 科目名称 */
    public String subNm;
    /** 代码ID */
    public String cdId;
    /** 与实践关联flg */
    public String practiceFlg;
    /** 排序键 */
    public String sortKey;
    /** 备注 */
    public String remark;
    // 注册者ID
    public String createrId;
    // 注册日时
    public String createDt;
    // 更新者ID
    public String updaterId;
    // 更新日时
    public String updateDt;
    // 删除Flg
    public String delFlg;  
}
