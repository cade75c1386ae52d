/*
 * Callback contract with a single method that takes one message string.
 */
package cn.com.fenlatro.sjjx2.bis.stu.utils;

public interface IListener {
    public void notifyAllActivity(String msg);
}
