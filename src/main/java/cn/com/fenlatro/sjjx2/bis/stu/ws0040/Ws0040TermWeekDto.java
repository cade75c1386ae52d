/*
 * Serializable holder for one week's number and its begin and end dates, all as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

public class Ws0040TermWeekDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String weekNo; //周数

    public String beginDate; //开始日

    public String endDate;  //结束日

}
