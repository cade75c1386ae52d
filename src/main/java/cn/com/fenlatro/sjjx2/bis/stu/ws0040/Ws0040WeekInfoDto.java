package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;
import java.util.List;

/**
 *
 * <p/>
 * 项目名称: sjjx2_stu
 * <p/>
 * 类名称: Ws0040WeekInfoDto.java
 * <p/>
 * 类描述: 周记返回实体
 */
public class Ws0040WeekInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String teaConfirmFlg; //老师确认状态

    public String empId; //类型id

    public String empNm; //类型名称

    public String updaterId; //更新人id

    public String updateDt; //更新时间

    public String createrId; //创建人id

    public String createDt; //创建时间

    public String schId; //学校

    public String schNm; //学校名称

    public String rptId; //周记ID
    
    public String seqNo; //序列号

    public String stuId; //学生ID

    public String stuNm; //学生姓名

    public String prcYear; //年度（学年ID）

    /**
     * Boxed Integer, so it stays null until set, and unboxing an unset value throws
     * NullPointerException.
     */
    public Integer prcWeek; //实践周次（通过基础日表取到的是实际周次）

    /**
     * Kept as text, unlike prcWeek, so the two cannot be compared without parsing.
     */
    public String weekNo; //对应的学期周次

    public String beginDate; //本周日志开始时间

    public String endDate; //本周日志结束时间

    public String rptContent; //周工作内容

    public String rptFileNm; //周计划扫描件

    public String teaExecRemark; //教师评语

    public String teaExecDt; //教师评分日期

    public String empRemark; //企业指导教师评语
    
    /**
     * Boxed like prcWeek, so unboxing an unset score throws, and the same holds for
     * empJudgeStarCnt.
     */
    public Integer teaJudgeStarCnt; //学校老师评分

    public Integer empJudgeStarCnt; //实践老师评分

    public String subFlg; //提交状态

    public String delaySubFlg; //延期提交状态

    public String teaId; //老师ID

    public String teaNm; //老师姓名

    public String empConfirmDt; //企业确认时间

    public String teaConfirmDt; //老师确认时间

    public String empConfirmFlg; //企业确认状态

    public String finishLearnTasksFlg; //本周完成的学习任务flg

    public String teaRemark; //老师评语

    public String execDiff; //执行情况对比

    public String tmpVal;

    public String isEnd; //上传当前是否在该周

    public String cmpId; // 公司id
    public String cmpNm; // 公司

    public String delFlg; // 删除标志

    /**
     * Left null until set, so code reading it should allow for null as well as an empty list.
     */
    public List<Ws0040WeekTaskDto> questionAndReply; //问题反馈一览

    public String classNm; // 班级

}
