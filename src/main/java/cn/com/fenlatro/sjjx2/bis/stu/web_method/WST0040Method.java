/*
 * Names the delete, insert and update table operations.
 */
package cn.com.fenlatro.sjjx2.bis.stu.web_method;

public interface WST0040Method {

  /** 删除 */
  public static final String DEL_TABLE = "delTable";

  /** 新增 */
  public static final String INSERT_TABLE = "insertTable";

  /** 更新 */
  public static final String UPDATE_TABLE = "updateTable";
  
}
