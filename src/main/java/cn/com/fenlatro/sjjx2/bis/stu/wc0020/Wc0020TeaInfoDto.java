/*
 * Serializable teacher profile with the same contact and avatar fields as the student profile,
 * plus title, education level, degree and a technical field, all kept as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0020;

import java.io.Serializable;

public class Wc0020TeaInfoDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户的性别
	 */
	public String gender;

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
	public String eMail;

	/**
	 * 用户头像的真实路径
	 */
	public String photoPathSrc;

	/**
	 * 用户头像(正方形)的路径
	 */
	public String photoPathS;

	/**
	 *职称
	 */
	public String postNm;

	/**
	 *学历
	 */
	public String eduLv;

	/**
	 * 学位
	 */
	public String degree;

	/**
	 * Carries no doc comment and is kept as a raw string like the fields around it.
	 */
	public String technical;

	/** 头像上传大小限制 */
	public String ulMaxImgSize;

}
