/*
 * Carries the task issued to a student for a school year: issue date, remark, and the task file
 * name and path, with delete and audit fields. teaId, teaNm and stuNm are extra fields that carry
 * the adviser and the names for display.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

public class TSchGradTask implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 学校ID
     */
    public String schId;

    /**
     * 学生ID
     */
    public String stuId;

    /**
     * 学年ID
     */
    public String schYearId;

    /**
     * 任务发行日期
     */
    public String taskDt;

    /**
     * 任务说明
     */
    public String taskRemark;

    /**
     * 任务档名
     */
    public String taskFileNm;

    /**
     * 任务储存路径
     */
    public String taskFilePath;

    /**
     * 删除标志
     */
    public String delFlg;

    /**
     * 创建日期
     */
    public String createDt;

    /**
     * 创建者id
     */
    public String createrId;

    /**
     * 更新日期
     */
    public String updateDt;

    /**
     * 更新者id
     */
    public String updaterId;

    /**
     * 带出数据
     */
    public String teaId;

    /**
     * 带出数据
     */
    public String teaNm;

    /**
     * 带出数据
     */
    public String stuNm;

}
