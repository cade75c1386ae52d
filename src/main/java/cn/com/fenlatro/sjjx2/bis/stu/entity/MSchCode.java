package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * 说明：学校代码表（各学校自己设定的代码值及其名称）
 */
public class MSchCode implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 说明：代码值
     */
    public String subCd;

    /**
     * 说明：代码名称
     */
    public String subNm;
}
