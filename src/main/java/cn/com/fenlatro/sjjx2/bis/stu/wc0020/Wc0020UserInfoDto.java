/*
 * Serializable user account profile holding real name, sex kind, intro, contacts, address, email,
 * avatar paths in three sizes plus the source path, update time, app token key and avatar upload
 * limit. Unlike the student and teacher profiles it uses email and sexKind rather than eMail and
 * gender, so a copy between them by field name does not match those two.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0020;

import java.io.Serializable;

public class Wc0020UserInfoDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 真实姓名
	 */
	public String name;

	/**
	 * 用户的性别
	 */
	public String sexKind;

	/**
	 *摘要简介
	 */
	public String profile;

	/**
	 * 手机号
	 */
	public String mobileNo;

	/**
	 * weixin
	 */
	public String wechatId;

	/**
	 *qq
	 */
	public String qqId;

	/**
	 *当前所在地
	 */
	public String currentAddr;

	/**
	 * 用户的邮箱
	 */
	public String email;

	/**
	 * 用户头像的路径
	 */
	public String photoPath;

	/**
	 * 用户头像(正方形)的路径
	 */
	public String photoPathS;

	/**
	 * 用户头像(中)的路径
	 */
	public String photoPathM;

	/**
	 * 用户头像的真实路径
	 */
	public String photoPathSrc;

	/**
	 * 用户更新时间
	 */
	public String updateDt;

	/**
	 * AppTokenKey
	 */
	public String appTokenKey;

	/** 头像上传大小限制 */
	public String ulMaxImgSize;

}
