/*
 * Serializable reply holding a status string and a map of string key-value data.
 */
package cn.com.fenlatro.sjjx2.bis.stu.wc0010;

import java.io.Serializable;
import java.util.Map;

public class Wc0010SingleDto implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String status;
	public Map<String,String> data;
}
