/*
 * Serializable pair of public strings holding an uploaded file's storage path and its attachment
 * name.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import java.io.Serializable;

public class Ws0170AddFileDto implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /** 文件路径 */
    public String filePath;
    /** 文件名 */
    public String attachFileNm;
}
