package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

/**
 *
 * <p/>
 * 项目名称: sjjx2_stu
 * <p/>
 * 类名称: Ws0040WeekTaskDto.java
 * <p/>
 * 类描述: 问题反馈
 */
public class Ws0040WeekTaskDto  implements Serializable {

    /**
     * One question with its reply, both kept as plain text.
     */
    private static final long serialVersionUID = 1L;

    public String question;// 问题

    public String reply;// 回复
}
