package cn.com.fenlatro.sjjx2.bis.stu.ws0220;

import java.io.Serializable;

/**
 * 企业鉴定书dto
 */
public class Ws0220CmpAppraisalDto implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** 鉴定书文件名称 */
    public String peaNm;

    /** 鉴定书文件路径（为空时表示未上传） */
    public String peaPath;

    /** 教师认定标记（"0"：未认定） */
    public String teaConfirmFlg;
}
