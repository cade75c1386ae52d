package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;
import java.util.List;

/**
 *
 * <p/>
 * 项目名称: sjjx2_stu
 * <p/>
 * 类名称: Ws0040SignInDto.java
 * <p/>
 * 类描述: 0040签到、周记、日志
 */
public class Ws0040SignInDto implements Serializable {
    /**
     * Changing this ID breaks reading of instances serialized before the change.
     */
    private static final long serialVersionUID = 1L;
    // 签到表往来实体
    public TSchExtPrcAsign extPrcAsign;
    // 服务器时间
    public String serverDate;
    // 周number
    public String currentWeekNo;
    // 签到状态
    public String checkinStatus;
    // 开始时间
    public String beginDate;
    // 结束时间
    public String endDate;

    public String isSignInFlg;
    /**
     * 调配岗位信息表List
     */
    public List<Ws0040WorkTimeDto> extPrcworkTimeScheduleList;
    public List<String> FixedSignCommentList;
    public String isResign;

    /**
     * Every new instance starts at 500, so code that builds this DTO and never sets it still sends
     * 500.
     */
    public int radiusOfSignIn = 500;
    public String signInRate;
}
