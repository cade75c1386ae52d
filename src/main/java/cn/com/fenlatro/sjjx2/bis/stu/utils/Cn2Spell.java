/*
 * Builds a lowercase initial-letter abbreviation of Chinese text. Each char is encoded in GB2312,
 * its two bytes are turned into a section-position code, and that code is looked up in a table of
 * ascending range starts. getPinYin walks the string char by char, and getFirstLetter does the
 * lookup for each one.
 */
package cn.com.fenlatro.sjjx2.bis.stu.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音（首字母）工具类
 * GB2312一级汉字按拼音排列，根据汉字的区位码所在的范围取得拼音首字母。
 * 例：getPinYin("北京大学") → "bjdx"
 * 二级汉字（按部首排列）及其他字符原样返回。
 */
public class Cn2Spell {

    /** 各拼音首字母开始的区位码（GB2312一级汉字：1601～5589） */
    private static final int[] LETTER_START_CODES = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

    /** 与上表对应的拼音首字母（没有i、u、v开头的拼音） */
    private static final char[] LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private Cn2Spell() {
    }

    /**
     * 取得字符串中每个汉字的拼音首字母
     *
     * @param chinese 字符串（例：学校名称）
     * @return 汉字替换为拼音首字母（小写）后的字符串
     */
    public static String getPinYin(String chinese) {
        StringBuilder sb = new StringBuilder();
        // chinese must not be null, because length() is called on it; an empty string gives an
        // empty result.
        for (int i = 0; i < chinese.length(); i++) {
            sb.append(getFirstLetter(chinese.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * 取得一个汉字的拼音首字母
     *
     * @param ch 字符
     * @return 一级汉字时为拼音首字母（小写），其他字符原样返回
     */
    private static char getFirstLetter(char ch) {
        // ASCII passes through unchanged, without being encoded.
        if (ch < 0x80) {
            return ch;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(ch).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return ch;
        }
        // Chars that do not encode to exactly two bytes are returned as they are.
        if (bytes.length != 2) {
            return ch;
        }
        // 区位码 = 区号 * 100 + 位号（区号、位号 = 字节 - 0xA0）
        int code = ((bytes[0] & 0xFF) - 0xA0) * 100 + ((bytes[1] & 0xFF) - 0xA0);
        // Ranges are half-open. Code 1700 is at least 1637 and below 1833, so it gives 'b'. The
        // last table entry only closes the 'z' range, so codes below 1601 or from 5590 up fall
        // through unchanged.
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= LETTER_START_CODES[i] && code < LETTER_START_CODES[i + 1]) {
                return LETTERS[i];
            }
        }
        return ch;
    }
}
