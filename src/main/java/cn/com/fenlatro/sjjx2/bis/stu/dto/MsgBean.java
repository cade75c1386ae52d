/*
 * A plain holder for one saved message row, filled by the constructor with its four texts. isCheck
 * is not set there, so it starts false until changed from outside.
 */
package cn.com.fenlatro.sjjx2.bis.stu.dto;

/**
 * 本地保存的消息（通知、提醒）一览的一条数据
 */
public class MsgBean {
    /** 数据ID */
    public String id;

    /** 标题 */
    public String title;

    /** 内容 */
    public String desc;

    /** 创建日时（显示用，例：2024-01-15 09:30） */
    public String dateTime;

    /** 编辑模式下是否选中 */
    public boolean isCheck;

    public MsgBean(String id, String title, String desc, String dateTime) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.dateTime = dateTime;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDateTime() {
        return dateTime;
    }
}
