/*
 * Response envelope that pairs a code, a message and an Integer timestamp with its token data
 * payload.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0010;

import java.io.Serializable;

public class Ws0010EzyDto implements Serializable{
    private static final long serialVersionUID = 1L;
    public String code;
    public Ws0010EzyDataDto data;
    public String message;
    public Integer timestamp;
    
}
