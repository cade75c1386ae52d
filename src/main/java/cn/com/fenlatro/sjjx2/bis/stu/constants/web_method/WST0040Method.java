/*
 * Three method-name strings for inserting, updating and deleting a table.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants.web_method;

public interface WST0040Method {
  String INSERT_TABLE = "insertTable";
  String UPDATE_TABLE = "updateTable";
  String DEL_TABLE = "delTable";
}
