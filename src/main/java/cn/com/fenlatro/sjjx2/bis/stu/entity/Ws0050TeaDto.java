/*
 * Groups one company teacher with a list of school teachers in a single serializable object;
 * either field may be null.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;
import java.util.List;

public class Ws0050TeaDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public Ws0050CmpTeaDto    cmpTeaDto;          // 企业教师Dto

    public List<Ws0050SchTeaDto> schTeaDtoList;   // 学校教师Dto列表
}
