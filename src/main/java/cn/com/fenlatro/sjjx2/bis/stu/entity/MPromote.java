/*
 * Serializable record of one promotional file: the area it belongs to, the device channel it
 * targets, its file name and stored path, and a validity window, followed by a delete flag, audit
 * fields and a trailing cdId.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * startDate and finishDate are plain Strings, and no parsing or range check happens here.
 */
public class MPromote implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：区域ID
     */
    public String blockId;

    /**
     * 说明：适用设备端（1：微信，2：官网）
     */
    public String useDevice;

    /**
     * 说明：文件名称
     */
    public String fileNm;

    /**
     * 说明：存储路径
     */
    public String savePath;

    /**
     * 说明：有效期开始
     */
    public String startDate;

    /**
     * 说明：有效期结束
     */
    public String finishDate;

    /**
     * 说明：删除标记
     */
    public String delFlg;

    /**
     * 说明：创建者ID
     */
    public String createrId;

    /**
     * 说明：创建日期
     */
    public String createDt;

    /**
     * 说明：更新者ID
     */
    public String updaterId;

    /**
     * 说明：更新日期
     */
    public String updateDt;

    /**
     * 说明：CD ID
     */
    public String cdId;
}
