/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.com.fenlatro.sjjx2.bis.stu.permission.JPUSH_MESSAGE";
  }
}
