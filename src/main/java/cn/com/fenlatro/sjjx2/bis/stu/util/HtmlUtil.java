/*
 * Converts an HTML fragment into the plain text a list row can show.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.text.Html;

/**
 * HTML工具类
 */
public class HtmlUtil {

    /**
     * 取得HTML的纯文本（去掉标签，实体转为字符，首尾空白去掉）
     * <p>
     * Notice contents are rich text from the school's editor; lists show them as plain text.
     *
     * @param html HTML文本
     * @return 纯文本，null时为空字符串
     */
    @SuppressWarnings("deprecation")
    public static String getTextFromHtml(String html) {
        if (html == null) {
            return "";
        }
        // Html.fromHtml drops tags and resolves entities, so "<p>A&amp;B</p>" becomes "A&B" plus
        // paragraph newlines, which trim then strips.
        return Html.fromHtml(html).toString().trim();
    }
}
