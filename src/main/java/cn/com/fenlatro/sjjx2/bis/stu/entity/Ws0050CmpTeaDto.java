/*
 * Holds a company-side teacher's contact card: school and company IDs, empId and empNm, gender,
 * mobileNo, photoPathM, wechatId, qqId and cmpNm; Ws0050TeaDto holds one of these in cmpTeaDto.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

public class Ws0050CmpTeaDto implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String            schId;

    public String            cmpId;

    public String            empId;

    public String            empNm;

    public String            gender;

    public String            mobileNo;

    public String            photoPathM;

    public String            wechatId;

    public String            qqId;

    public String            cmpNm;
}
