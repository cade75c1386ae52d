/*
 * A serializable app version record holding the version name, the update notes and the release
 * URL, all as public fields with no validation.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import java.io.Serializable;

/**
 * 功能说明：APP版本更新管理dto。
 */
public class WsVerDto implements Serializable {
    /**<p>功能说明：serialVersionUID。</p> */
    private static final long serialVersionUID = 1L;

    public String versionNo; // 版本名

    public String versionMsg; // 更新内容

    public String releaseUrl; // 发布URL
}
