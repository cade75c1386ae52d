/*
 * Serializable holder for a student's check-in screen: a work-time record, a check-in record,
 * teacher and company details, string flags for attendance and check-in, a date range and week
 * lists, all public fields read and written directly.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcWorkTime;

import java.io.Serializable;
import java.util.List;

/**
 *
 * <p/>
 * 项目名称: sjjx2_stu<br/>
 * 类名称: Ws0040SignInfoDto.java<br/>
 * 类描述: 个人实践一览画面：签到表
 */
public class Ws0040SignInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;
    public TSchExtPrcWorkTime tPrcWorkTime;    // 签到表实体
    public TSchExtPrcAsign asignEntity;     // 签到表实体
    /**
     * Holds a single Ws0040TeaInfoDto, not a list.
     */
    public Ws0040TeaInfoDto teaInfoList;    // 老师信息一览List
    public String isAttendanced;    // 是否考勤完成flg
    public String isCheckin;
    public String isAttendancable; // 是否允许考勤flg
    public String canDoCheckin;     // 是否允许签到flg
    public String beginDate;
    public String endDate;
    /**
     * 工作时间安排List
     */
    public List<Ws0040WorkTimeDto> extPrcworkTimeScheduleList;
    /**
     * 实习流程表的起始时间和结束时间
     */
    public String serviceTime;
    /**
     * 相对于实习流程开始时间的周数
     */
    public List<Ws0040TermWeekDto>  termWeekDtoList;
}
