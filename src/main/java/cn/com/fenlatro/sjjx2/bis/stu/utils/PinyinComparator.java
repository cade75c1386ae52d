/*
 * Declares a public class with no fields or methods.
 */
package cn.com.fenlatro.sjjx2.bis.stu.utils;

public class PinyinComparator {
}
