/*
 * Links a resume to one hoped-for place by province and city id and name, with the same audit
 * strings as the job rows.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import java.io.Serializable;

public class TResumeHPlace implements Serializable {
    private static final long serialVersionUID = 1L;

    public String resumeId;
    public String provinceId;
    public String provinceNm;
    public String cityId;
    public String cityNm;
    public String createrId;
    public String createDt;
    public String updaterId;
    public String updateDt;
    public String delFlg;
}
