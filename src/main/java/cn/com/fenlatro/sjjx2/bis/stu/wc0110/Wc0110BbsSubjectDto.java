/*
 * Describes one discussion topic: its ids, author, title, body and posting time, and its open or
 * closed flag. It also records the internship period, school year and term it belongs to, along
 * with the reply count, the latest replies and the topic's attachments.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0110;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing in the class ties replyCnt to the size of replyDtoList, so each must be set on its own.
 * replyCnt defaults to 0 and both list fields stay null until assigned.
 */
public class Wc0110BbsSubjectDto implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * 主题ID
     */
    public String subjectId;
    
    /**
     * 讨论区ID
     */
    public String bbsId;
    
    /**
     * 用户ID
     */
    public String userId;
    
    /**
     * 主题名称
     */
    public String name;
    
    /**
     * 内容
     */
    public String content;
    
    /**
     * 发表时间
     */
    public String openDt;
    
    /**
     *  主题状态 0或空开启 1结束
     */
    public String openFlg;
    
    /**
     *  主题分类
     */
    public String subjectDt;
    
    /**
     * 实习阶段ID
     */
    public String prcPeriodId;

    /**
     * 实习阶段区分(初中0、高中1、实习2、毕业3)
     */
    public String prcPeriodCtg;

    /**
     * 学年ID
     */
    public String schYearId;
    
    /**
     * 学期分类
     */
    public String termId;

    /**
     * 回复数量
     */
    public int replyCnt;
    
    /**
     * 回复最新一条消息
     */
    public List<Wc0110BbsReplyDto> replyDtoList;
    
    /**
     * 主题附件
     */
    public List<Wc0110BbsAttachFileDto> attachFileDtoList;
    
    /**
     *姓名
     */
    public String userNm;

    /**
     * 身份分类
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
}
