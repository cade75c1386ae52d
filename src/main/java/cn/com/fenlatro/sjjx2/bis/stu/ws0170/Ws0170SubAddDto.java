/*
 * Serializable input for adding a subsidy application. It carries string lists of period IDs and
 * planned start and end dates, the bank card number, ID number and bank, a list of sort keys, and
 * three attachments, each held as a Ws0170AddFileDto.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import java.io.Serializable;
import java.util.List;

public class Ws0170SubAddDto implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public List<String> prcPeriodIdArr;
    
    public List<String> schePrcStartDateArr;
    
    public List<String> schePrcEndDateArr;
    
    public String bkCdNo;
    
    public String bkCdidCd;
    
    public String accOpBank;
    
    public List<String> sortKey;
    
    public Ws0170AddFileDto bkCdAttachFile; 
    
    public Ws0170AddFileDto cdIdAttachFile;
    
    public Ws0170AddFileDto proveAttachFile;
}
