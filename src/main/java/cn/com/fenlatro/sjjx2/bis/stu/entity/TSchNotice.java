/*
 * Carries one notice for a school: its ID, its kind, scope and identity categories, and its title
 * and content. It also holds the target user ID and user actor ID, the publish date, whether the
 * student confirmed it, and delete and audit fields. TSchNoticeAttach holds attachments under the
 * same noticeId field.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

public class TSchNotice implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 学校ID
     */
    public String schId;

    /**
     * 通知ID
     */
    public String noticeId;

    /**
     * 通知种类
     */
    public String noticeKindCtg;

    /**
     * 适用范围
     */
    public String scopeCtg;

    /**
     * 身份区分
     */
    public String identityCtg;

    /**
     * 通知标题
     */
    public String noticeTitle;

    /**
     * 通知内容
     */
    public String noticeContent;

    /**
     * 通知用户id
     */
    public String noticeUserId;

    /**
     * 通知期间开始
     */
    public String noticePublishDate;

    /**
     * 通知用户表分类
     */
    public String noticeUserActorId;

    /**
     * 学生是否确认
     */
    public String confirmFlg;

    /**
     * 删除标志
     */
    public String delFlg;

    /**
     * 创建日期
     */
    public String createDt;

    /**
     * 创建者id
     */
    public String createrId;

    /**
     * 更新日期
     */
    public String updateDt;

    /**
     * 更新者id
     */
    public String updaterId;

}
