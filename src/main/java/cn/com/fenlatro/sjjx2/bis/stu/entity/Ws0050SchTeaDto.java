/*
 * Holds a school teacher's contact card: teaId, schId, teaRoleId, teaNm, gender, mobileNo,
 * photoPathM, wechatId and qqId; Ws0050TeaDto keeps a list of these.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

public class Ws0050SchTeaDto implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String            teaId;

    public String            schId;

    public String            teaRoleId;

    public String            teaNm;

    public String            gender;

    public String            mobileNo;

    public String            photoPathM;

    public String            wechatId;

    public String            qqId;
}
