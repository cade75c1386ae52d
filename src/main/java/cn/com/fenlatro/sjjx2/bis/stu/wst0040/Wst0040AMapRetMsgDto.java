package cn.com.fenlatro.sjjx2.bis.stu.wst0040;

import java.io.Serializable;

/**
 * 高德云图数据插入、更新的返回信息dto
 */
public class Wst0040AMapRetMsgDto implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** 处理结果（"1"：成功） */
    public String status;

    /** 云图数据ID */
    public String _id;
}
