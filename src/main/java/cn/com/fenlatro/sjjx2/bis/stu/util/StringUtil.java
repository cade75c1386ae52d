/*
 * Static string helpers shared across the app. Most of them treat null as a defined case,
 * returning false or null or skipping it, rather than throwing.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

/**
 * 字符串处理工具类
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * 判断两个字符串是否相等（两者都为null时也视为相等）
     *
     * @param str1 字符串1
     * @param str2 字符串2
     * @return 相等时返回true
     */
    public static boolean isEquals(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        // str1 is non-null here, so equals returns false for a null str2.
        return str1.equals(str2);
    }

    /**
     * 判断字符串是否为空（null或长度为0）
     *
     * @param str 字符串
     * @return 为空时返回true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断字符串是否为空白（null、长度为0或只含空白字符）
     *
     * @param str 字符串
     * @return 为空白时返回true
     */
    public static boolean isBlank(String str) {
        // trim removes characters up to U+0020, so a string of only spaces, tabs or newlines
        // counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 按顺序连接字符串，null按空字符串处理
     * 例：getJoinString("第", "3", "周") → "第3周"
     *
     * @param strs 要连接的字符串
     * @return 连接后的字符串
     */
    public static String getJoinString(String... strs) {
        StringBuilder sb = new StringBuilder();
        // Called with no arguments, it returns an empty string.
        for (String str : strs) {
            if (str != null) {
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * 在字符串前补0至指定长度
     * 例：appendZero("1", 2) → "01"
     *
     * @param str 字符串
     * @param length 补0后的长度
     * @return 补0后的字符串（已达到长度时原样返回）
     */
    public static String appendZero(String str, int length) {
        StringBuilder sb = new StringBuilder();
        // No zeros are added when str is already as long as length, and a longer str is not cut:
        // appendZero("123", 2) gives "123".
        for (int i = str.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(str).toString();
    }

    /**
     * 判断字符串是否只由数字组成
     *
     * @param str 字符串
     * @return 非空且全部为数字时返回true
     */
    public static boolean isNumber(String str) {
        // Only ASCII 0-9 count. The empty string fails because + needs at least one digit, and a
        // sign or decimal point also fails.
        return str != null && str.matches("[0-9]+");
    }

    /**
     * 密码检查：必须是由6-20位的数字和字母组成
     *
     * @param pwd 密码
     * @return 符合时返回true
     */
    public static boolean checkPass(String pwd) {
        return pwd != null && pwd.matches("[0-9A-Za-z]{6,20}");
    }

    /**
     * 密码检查（lntzy、lncjxy、jtpt用）：至少8位字符，且至少包含数字、大写字母、小写字母、特殊字符中的三种类型
     *
     * @param pwd 密码
     * @return 符合时返回true
     */
    public static boolean checkPassLntd(String pwd) {
        if (pwd == null || pwd.length() < 8) {
            return false;
        }
        int types = 0;
        // Each class adds at most one, however often it occurs. "Abc12345" has a digit, an upper
        // case and a lower case letter (3) and passes, while "abcdefg1" has 2 and fails. Any
        // character that is not an ASCII letter or digit, a space included, counts as special.
        if (pwd.matches(".*[0-9].*")) {
            types++;
        }
        if (pwd.matches(".*[A-Z].*")) {
            types++;
        }
        if (pwd.matches(".*[a-z].*")) {
            types++;
        }
        if (pwd.matches(".*[^0-9A-Za-z].*")) {
            types++;
        }
        return types >= 3;
    }

    /**
     * 取得路径中的文件名（最后一个分隔符之后的部分）
     * 例：getFileName("/docs/photo/a.jpg") → "a.jpg"
     *
     * @param path 文件路径
     * @return 文件名，路径为null时返回null
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no "/" lastIndexOf gives -1, so the whole string is returned; a trailing "/" gives
        // "".
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 把字符串中所有的oldStr替换为newStr
     * 例：substitute("2024-05-01", "-", "") → "20240501"
     *
     * @param str 字符串
     * @param oldStr 被替换的字符串
     * @param newStr 替换后的字符串
     * @return 替换后的字符串，str为null时返回null
     */
    public static String substitute(String str, String oldStr, String newStr) {
        if (str == null) {
            return null;
        }
        // String.replace matches oldStr literally, not as a regular expression.
        return str.replace(oldStr, newStr);
    }

    /**
     * 去掉字符串前后的空白
     *
     * @param str 字符串
     * @return 去掉空白后的字符串，str为null时返回null
     */
    public static String trim(String str) {
        if (str == null) {
            return null;
        }
        return str.trim();
    }
}
