/*
 * Links a resume to one hoped-for job by its id, name and two category levels, plus creator,
 * updater and delete-flag audit strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

public class TResumeHJob implements Serializable {

    private static final long serialVersionUID = 1L;

    public String resumeId;
    public String jobId;
    public String jobNm;
    public String wtCls1Id;
    public String wtCls1Nm;
    public String wtCls2Id;
    public String wtCls2Nm;
    public String createrId;
    public String createDt;
    public String updaterId;
    public String updateDt;
    public String delFlg;
}
