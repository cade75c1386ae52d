/*
 * Plain data holder for one block of contact details. Three parallel slots, marked by the suffixes
 * 1, 2 and 3, each carry a phone number, a mail address, a home page, a microblog account and two
 * WeChat accounts. A free-text description, a delete flag and the creator/updater audit fields
 * follow. It has no methods, so each instance field is read and written directly and starts out
 * null.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * The slots are fixed fields rather than a list, so a fourth contact set would need seven more
 * fields.
 */
public class MAboutUs implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：关于我们ID
     */
    public String aboutId;

    /**
     * 说明：联系电话1
     */
    public String telNo1;

    /**
     * 说明：联系邮箱1
     */
    public String mail1;

    /**
     * 说明：公众号主页1
     */
    public String homePage1;

    /**
     * 说明：新浪微博1
     */
    public String sinaWeibo1;

    /**
     * 说明：微信公众号（服务号）1
     */
    public String wechatOpen1;

    /**
     * 说明：微信公众号（订阅号）1
     */
    public String wechatOrder1;

    /**
     * 说明：联系电话2
     */
    public String telNo2;

    /**
     * 说明：联系邮箱2
     */
    public String mail2;

    /**
     * 说明：公众号主页2
     */
    public String homePage2;

    /**
     * 说明：新浪微博2
     */
    public String sinaWeibo2;

    /**
     * 说明：微信公众号（服务号）2
     */
    public String wechatOpen2;

    /**
     * 说明：微信公众号（订阅号）2
     */
    public String wechatOrder2;

    /**
     * 说明：联系电话3
     */
    public String telNo3;

    /**
     * 说明：联系邮箱3
     */
    public String mail3;

    /**
     * 说明：公众号主页3
     */
    public String homePage3;

    /**
     * 说明：新浪微博3
     */
    public String sinaWeibo3;

    /**
     * 说明：微信公众号（服务号）3
     */
    public String wechatOpen3;

    /**
     * 说明：微信公众号（订阅号）3
     */
    public String wechatOrder3;

    /**
     * 说明：关于我们描述
     */
    public String aboutDesc;

    /**
     * 说明：删除标记
     */
    public String delFlg;

    /**
     * 说明：创建者ID
     */
    public String createrId;

    /**
     * 说明：创建日期
     */
    public String createDt;

    /**
     * 说明：更新者ID
     */
    public String updaterId;

    /**
     * 说明：更新日期
     */
    public String updateDt;
}
