package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

/**
 * <p/>
 *
 * 项目名称: sjjx2_stu<br/>
 * 类名称: Ws0040TeaInfoDto.java<br/>
 * 类描述: 老师信息一览实体<br/>
 */
public class Ws0040TeaInfoDto implements Serializable {
    /**
     * All fields are public strings with no defaults, so each stays null until the filling code
     * sets it.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 老师id
     */
    public String schTeaId;
    /**
     * 老师姓名
     */
    public String schTeaNm;
    /**
     * 学生姓名
     */
    public String stuNm;
    /**
     * 类型Id
     */
    public String empId;
    /**
     * 类型名称
     */
    public String empNm;
    /**
     * 公司name
     */
    public String cmpNm;
    /**
     * 公司Id
     */
    public String cmpId;
}
