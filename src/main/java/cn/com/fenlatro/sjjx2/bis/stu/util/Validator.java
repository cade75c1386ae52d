/*
 * Static checks for user-entered text: each isXxx method returns true only when the whole non-null
 * string matches one precompiled pattern, and containsEmoji scans code points for characters in a
 * few fixed ranges. The patterns are compiled once when the class loads and shared by every call.
 * The class holds no other state and cannot be instantiated.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import java.util.regex.Pattern;

/**
 * 输入内容的校验类
 */
public class Validator {
    /** 手机号：1开头的11位数字（第2位为3～9） */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 座机号：(区号0开头3～4位，可带"-")7～8位号码(可带"-"分机号)，例：010-12345678、0755-1234567-123 */
    private static final Pattern FIXED_PHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$");

    /** 邮箱 */
    private static final Pattern EMAIL = Pattern
            .compile("^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** QQ号：非0开头的5～11位数字 */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

    /** 金额：非负数，最多两位小数，例：3000、3000.5、0.99 */
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");

    private Validator() {
    }

    /**
     * 校验手机号
     *
     * @param str 手机号
     * @return 正确时返回true
     */
    public static boolean isMobile(String str) {
        // A null input returns false before the matcher runs; matches() requires the entire string
        // to fit, so "13912345678 " with a trailing space fails.
        return str != null && MOBILE.matcher(str).matches();
    }

    /**
     * 校验座机号
     *
     * @param str 座机号
     * @return 正确时返回true
     */
    public static boolean isFixedPhone(String str) {
        // The area code and extension are optional, so "12345678" and "0755-1234567-123" both
        // pass. "0123456" fails, because the local part must start with 1-9 and be 7 or 8 digits
        // long.
        return str != null && FIXED_PHONE.matcher(str).matches();
    }

    /**
     * 校验邮箱
     *
     * @param str 邮箱
     * @return 正确时返回true
     */
    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * 校验QQ号
     *
     * @param str QQ号
     * @return 正确时返回true
     */
    public static boolean isQQ(String str) {
        return str != null && QQ.matcher(str).matches();
    }

    /**
     * 校验金额（实习薪资等）
     *
     * @param str 金额
     * @return 正确时返回true
     */
    public static boolean isMonCorrect(String str) {
        // Leading zeros are refused unless the integer part is exactly 0: "0.99" and "3000.5"
        // pass, while "03000", "3000." and "3000.123" fail. A minus sign never matches.
        return str != null && MONEY.matcher(str).matches();
    }

    /**
     * 判断是否含有表情等字符（数据库不能保存的4字节字符，以及杂项符号、装饰符号、变体选择符）
     *
     * @param str 字符串
     * @return 含有时返回true
     */
    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        // The index advances by the code point's char count, so a surrogate pair is tested once as
        // a whole code point rather than as two separate halves.
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        // Anything above 0xFFFF needs a surrogate pair in UTF-16 and four bytes in UTF-8. The
        // three BMP ranges are the symbol and variation-selector blocks named in the method
        // comment.
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F);
    }
}
