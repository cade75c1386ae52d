/*
 * Serializable row for one notice recipient: notice and user ids, identity kind, name, department,
 * a seen flag and avatar paths in four sizes. All of these are strings and start null.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0080;

import java.io.Serializable;

/**
 * 通知接收人信息
 *
 */
public class Wst0030NoticeUsersDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 通知ID */
	public String noticeId;

	/** 接收人ID */
	public String recUserId;

	/** 系统标识，STU，TEA等 */
	public String identityCtg;

	/** 真实姓名 */
	public String name;

	/** 分层或者教研室 */
	public String deptNm;

	/** 部门ID */
	public String deptId;

	/** 是否查看标识  *1 */
	public String confirmFlg;

	/** 真实路径 **/
	public String photoPathSrc;

	/** 大路径**/
	public String photoPathM;

	/** 中路径**/
	public String photoPath;

	/** 小路径**/
	public String photoPathS;

}
