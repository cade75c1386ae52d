package cn.com.fenlatro.sjjx2.bis.stu.ws0190;

import java.io.Serializable;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchExtPrcPeriod;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcPicVideoFile;

/**
 * 实习成绩（考核结果）取得dto
 */
public class Ws0190Dto implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** 考核结果明细（reviewCtg为"2"的是校内评分，其他为校外评分） */
    public List<Ws0190ListDto> resultDDtoList;

    /** 实习阶段（校内、校外评分的权重比例） */
    public MSchExtPrcPeriod mSchExtPrcPeriod;

    /** 校内评语 */
    public String reviewerRemark;

    /** 校外（企业）评语 */
    public String reviewerCmpRemark;

    /** 考核结果附件（图片、视频） */
    public List<TSchExtPrcPicVideoFile> resultFileList;
}
