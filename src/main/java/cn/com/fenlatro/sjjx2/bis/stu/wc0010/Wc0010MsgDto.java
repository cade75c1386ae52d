/*
 * Serializable verification-code reply; BizId and bizId are two distinct fields that differ only
 * in case.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0010;

import java.io.Serializable;

/**
 *获取验证码结果返回Dto
 * */
public class Wc0010MsgDto implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String BizId;
	public String bizId;
	public String msg;
	public String result;
}
