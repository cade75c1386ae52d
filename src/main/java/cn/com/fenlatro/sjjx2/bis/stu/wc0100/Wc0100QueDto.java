/*
 * Holds one question row for a student questionnaire screen. It carries school and student
 * details, the questionnaire period, the question and reply counters, the question text, a single
 * choice item, the student's answer and status flags. The full set of choices for the question
 * sits in contentList. Every value, the counts included, is kept as a string.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0100;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Wc0100QueDto implements Serializable {

    /**
     * The value is declared explicitly so the serialized identifier stays stable when fields
     * change. Without it, the JVM would derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /** 学校名称 */
    public String              inSchNm;

    /** 学生名称 */
    public String              name;

    /** 头像图片路径 */
    public String              photoPathSrc;

    /** 头像缩略图路径 */
    public String              photoPathS;

    /** 报名截止日期 */
    public String              endDt;

    /** 报名开始日期 */
    public String              startDt;

    /** 领取时间 */
    public String              adoptDt;

    /** 科目名称 */
    public String              subNm;

    /** 问题数 */
    public String              queCnt;

    /** 问题回复数 */
    public String              queReplyCnt;

    /** 问题ID */
    public String              queId;

    /** 问题分类 */
    public String              queCtg;

    /** 问题分类 */
    public String              queCtgs;

    /** 問題標題 */
    public String              queTitle;

    /** 問題說明 */
    public String              queExplain;

    /** 問題 */
    public String              question;

    /** 項目順序號 */
    public String              itemSeqNo;

    /** 選擇項內容 */
    public String              itemContent;

    /** 作答回复 */
    public String              answer;

    /** 顺序号 */
    public String              seqNo;

    /**选择项列表 */
    public List<Wc0100QueItemDto>   contentList = new ArrayList<Wc0100QueItemDto>();
    
    /** 是否作答 */
    public String              replyFlag;
    
    /** 問題分類是否展示用 */
    public String              finishFlg;
    
    /** 是否必須作答 */
    public String   mustAnswerFlg;
}
