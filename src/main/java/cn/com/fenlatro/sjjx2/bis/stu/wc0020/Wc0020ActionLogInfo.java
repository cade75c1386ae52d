/*
 * Serializable record of one user action log entry: school, time, action kind, IP, module, device,
 * notes and a point value.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0020;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and changing the
 * fields changes it.
 */
@SuppressWarnings("serial")
public class Wc0020ActionLogInfo implements Serializable {
	/** 登录的学校 */
	public String inSchId;
	/** 登录日时 */
	public String logId;
	/** 登陆区分 */
	public String actionId;
	/** 用户IP */
	public String ip;
	/** 模块 */
	public String moduleId;
	/** 设备区分 */
	public String equipment;
	/** 设备系统区分 */
	public String equipmentOs;
	/** 备注 */
	public String actionMsg;
	/** 备注 */
	public String keyInfo;

	public String point;
}
