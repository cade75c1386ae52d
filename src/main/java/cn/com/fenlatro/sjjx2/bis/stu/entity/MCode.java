package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * 说明：共通代码表（代码ID下的各个代码值及其名称）
 */
public class MCode implements Serializable {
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
