/*
 * Holds one reply in a discussion thread: who replied and when, the parent subject and the reply's
 * order, the replier's role, department and avatar, the text, and any attachments.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0110;

import java.io.Serializable;
import java.util.List;

/**
 * replySeqNo defaults to 0 and attachFileDtoList stays null until a caller sets them.
 */
public class Wc0110BbsReplyDto implements Serializable {
    
    private static final long serialVersionUID = 1L;
    /**
     * 回复人ID
     */
    public String replyUserId;

    /**
     * 回复时间
     */
    public String replyDt;

    /**
     * 回复人姓名
     */
    public String replyUserNm;

    /**
     * 回复主题ID
     */
    public String subjectId;
    
    /**
     * 回复顺序
     */
    public int replySeqNo;

    /**
     * 身份分类(1-教谕、2-导师(老师)3-学生 )
     */
    public String identityCtg;

    /**
     * 部门名称
     */
    public String deptNm;

    /**
     * 头像缩略图
     */
    public String photoPathM;

    /**
     * 回复内容
     */
    public String replyContent;

    /**
     * 附件信息
     */
    public List<Wc0110BbsAttachFileDto> attachFileDtoList;
    

}
