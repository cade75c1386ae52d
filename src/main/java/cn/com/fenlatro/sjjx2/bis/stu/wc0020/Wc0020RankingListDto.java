package cn.com.fenlatro.sjjx2.bis.stu.wc0020;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the computed id. point and
 * totalPoint are strings and need parsing before arithmetic.
 */
@SuppressWarnings("serial")
public class Wc0020RankingListDto implements Serializable {

	/** 登录的学校 */
	public String inSchId;

	/** 登录日时 */
	public String logId;

	/** 备注信息 */
	public String actionMsg;

	/** 学生姓名 */
	public String name;

	/** 登陆后添加业务 业务ID的说明 **/
	public String actionDesc;

	/** 分数 */
	public String point;

	/** 总分 */
	public String totalPoint;

	/** 部门ID*/
	public String deptId;

	/** 专业ID*/
	public String majorId;

	/** 班级ID*/
	public String classId;

	/** 专业名称 **/
	public String majorNm;

	/** 教育类型 **/
	public String educationCtg;

	/**
	 * 创建的时间
	 */
	public String createDt;

}
