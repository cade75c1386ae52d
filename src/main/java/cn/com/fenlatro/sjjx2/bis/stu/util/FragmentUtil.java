package cn.com.fenlatro.sjjx2.bis.stu.util;

/**
 * 分割fragment
 * <p>
 * AS0070 and AddMessageActivity each declare a field of this type but never assign or call it,
 * so the class has no members.
 */
public class FragmentUtil {
}
