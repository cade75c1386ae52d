package cn.com.fenlatro.sjjx2.bis.stu.wc0080;

import java.io.Serializable;

/**
 * 通知信息
 *
 */
public class Wst0030NoticeDto implements Serializable {

	/**
	 * Flat notice row combining the notice, its recipient, its creator and the creator's photo
	 * paths. Flags such as delFlg, fileFlg and confirmFlg are strings and must be compared as
	 * text. noticeUserId must be read together with noticeUserActorId, which says what kind of id
	 * it holds.
	 */
	private static final long serialVersionUID = 1L;

	/** 主键 */
	public String noticeId;

	/** 接收人ID */
	public String recUserId;

	/** 学校编号 */
	public String schId;

	/** 通知发布日期 */
	public String noticePublishDate;

	/** 通知内容标题 */
	public String noticeTitle;

	/** 通知内容 */
	public String noticeContent;

	/** 通知种类 */
	public String noticeKindCtg;

	/** 通知范围 */
	public String scopeCtg;

	/** 消息接受人实体id：班级id/部门id/角色id/用户id */
	public String noticeUserId;

	/** 消息接受人实体=Actor标识：CLA班级、DPT部门、ROL角色、STU学生、PAR家长、子教师T */
	public String noticeUserActorId;

	/** 创建人账号（教师端账号） */
	public String createrId;

	/** 创建日时 */
	public String createDt;

	/** 操作人账号（教师端账号） */
	public String updaterId;

	/** 操作日时 */
	public String updateDt;

	/** 删除标识 */
	public String delFlg;

	/** seq，推送消息用 */
	public String seqNo;

	/** 姓名 */
	public String createrNm;

	/** 系统标识，STU，TEA等 */
	public String identityCtg;

	/** 科目代码 */
	public String subCd;

	/** 科目名称 */
	public String subNm;

	/** 分层或者教研室 */
	public String deptNm;

	/** 通知文件是否存在标识 */
	public String fileFlg;

	/** 是否查看标识  *1 */
	public String confirmFlg;

	/** 性别 */
	public String gender;

	/** 真实路径 **/
	public String photoPathSrc;

	/** 大路径 **/
	public String photoPathM;

	/** 中路径 **/
	public String photoPath;

	/** 小路径 **/
	public String photoPathS;

}
