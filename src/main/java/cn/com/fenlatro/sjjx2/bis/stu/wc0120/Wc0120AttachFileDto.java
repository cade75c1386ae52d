/*
 * Names one leave-request attachment by file name, path and thumbnail path.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0120;

public class Wc0120AttachFileDto implements java.io.Serializable {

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
