/*
 * Carries one attachment of a notice, picked out by noticeId and attachSeqNo, with its file name
 * and storage path plus delete and audit fields; attachSeqNo is a boxed Integer and may be null.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

public class TSchNoticeAttach implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 通知ID
     */
    public String noticeId;

    /**
     * 通知附件序号
     */
    public Integer attachSeqNo;

    /**
     * 通知附件档名
     */
    public String attachFileNm;

    /**
     * 通知附件储存路径
     */
    public String attachFilePath;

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
