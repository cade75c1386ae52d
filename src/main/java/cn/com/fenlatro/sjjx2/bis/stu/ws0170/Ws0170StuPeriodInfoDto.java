/*
 * Serializable row for one internship period: its ID and category, the planned start and end dates
 * held as strings, a has-or-not flag and a school teacher's name.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import java.io.Serializable;

/**
 * t_sch_ext_prc_period|t_tch_cls
 */
public class Ws0170StuPeriodInfoDto implements Serializable {
    
    private static final long serialVersionUID = 1L;
    // 实习期id
    public String prcPeriodId;
    // 实习期类型
    public String prcPeriodCtg;
    // 预定实习开始日
    public String schePrcStartDate;
    // 预定实习结束日
    public String schePrcEndDate;
    // 有无标志
    public String hasConFlg;
    // 校内老师名
    public String schTeaNm;
}
