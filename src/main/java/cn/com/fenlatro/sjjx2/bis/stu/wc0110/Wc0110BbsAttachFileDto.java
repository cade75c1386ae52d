/*
 * Names one discussion attachment by file name, path and thumbnail path. No serialVersionUID is
 * declared, so the JVM derives one.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0110;

import java.io.Serializable;

public class Wc0110BbsAttachFileDto implements Serializable {

    /**
     * 文件名
     */
    public String fileNm;
    
    /**
     * 文件路径
     */
    public String filePath;
    
    /**
     * 缩略图路径
     */
    public String thumbFilePath;
}
