/*
 * Shared constants for the web-service client: server address parts, preference and header keys,
 * the JSON envelope keys and result codes that WebServiceTool reads, request parameter names, and
 * user-facing messages. Because this is an interface, every field is implicitly public, static and
 * final.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.util.Base64;

/**
 * WebServiceTool常量类
 */
public interface WsConst {
    /** 协议 */
    String HTTP = "http://";
    String HTTPS = "https://";

    /** 端口号 */
    int HTTP_PORT = 8080;
    
    /** 服务器地址(设置) */
    String SERVER_NM = "demo.server.example";


    /** HTTP协议服务器地址 */
    String SERVER_ADDR = HTTP + SERVER_NM;

    /** servlet地址 */
    String SERVLET_NM = "/UploadServlet";

    /** 富文本servlet地址 */
    String RICH_TEXT_SERVLET_NM = "/RealPathUploadServlet";

    /** 文件服务器地址 */
    String SERVER_FILE_ADDR = HTTP + SERVER_NM;

    /** Preference保存服务器地址用的key */
    String SPF_KEY_SERVER_URL = "serverUrl";


    /**
     * TOKEN serves both as the SharedPreferences key and as the request header name in
     * WebServiceTool.sendRequest.
     */
    interface AppKey {
        /** 动态访问令牌 */
        String TOKEN = "XQ_TOKEN";
        /** APP版本号 */
        String APP_VER = "XQ_APP_VER";
        /** 系统种别 **/
        String APP_CTG = "XQ_APP_CTG";
        /** 头像 */
        String HEAD_PHOTO = "XQ_HEAD_PHOTO";
        String LOCAL_HEAD_PHOTO = "XQ_LOCAL_HEAD_PHOTO";
        /** 时间戳 */
        String TIMESTAMP = "XQ_TIMESTAMP";
    }

    /**
     * postRequest reads an int flag under KEY_RESULT, an optional user message under KEY_MSG, and
     * the payload string under KEY_RESULT_DATA.
     */
    String KEY_RESULT = "FT-XIAOQI_WS";
    String KEY_MSG = "FT-XIAOQI_MESSAGE";
    String KEY_RESULT_DATA = "FT-XIAOQI_WS_DATA";
    String KBN = "KEY_KBN";
    String CLASS_ID = "classId";
    String PRCPERIOD_ID = "prcPeriodId";
    String PRC_PERIOD_ID = "prcPeroidId";
    String STU_ID = "stuId";
    String SCH_ID = "schId";
    String APP_CTG = "appCtg";
    String MAJOR_ID = "majorId";
    String LNLY = "lnlzy2018";
    String LNCJ = "lncjxy";
    String EZY = "ezy";
    String SZXX = "sziit";
    String SJZYD = "sjzpc";
    String GXNZ = "gxnyxy";
    String GXJD = "gxgj";
    String LNJD = "lnmec";
    String LNJR = "lnfvc";
    String JLTD = "jtpt";
    String LNTD = "lntzy";
    String LNQG = "lnqg";

    /** 出错 */
    int RESULT_NG = 0;
    /** 再次登入 */
    int RESULT_INVALID_TOKEN = 3;
    /** APP版本号过低 */
    int RESULT_INVALID_VER = 4;
    /** 资讯有异常 */
    int RESULT_WARN = 2;
    /** 取消(签名中的取消) */
    int RESULT_CANCEL = 4;
    /**
     * WebServiceTool returns this string in place of the payload on handled errors, so listeners
     * compare results against it.
     */
    String APP_ERR_MSG = "SYSTEM_ERR";
    String MSG_SYS_ERR = "系统繁忙中，请稍候再试！";
    String MSG_NET_ERR = "网络连接错误！";
    String NET_CONNECT_ERR = "似乎已断开与互联网的连接。";
    String COMMON_STRING_ZERO = "0";
    /**
     * Sent as the Charset header and also used to encode request bytes and decode response bytes.
     */
    String CHARSET = "UTF-8";
    String CURRENT_PAGE_NO = "current_page_no";
    String TOTAL_PAGES = "total_pages";
    /** 获取文件信息失败 */
    String GET_FILE_SIZE_ERROR = "文件信息获取失败";
    /**
     * 文件下载地址
     */
    String DOWN_LOAD_URL = "downloadUrl";
    //文件存储路径
    String DOCS = "/docs/";
    /** Authorization value **/
    String ezyHeader = Base64.encodeToString("EZY_USER:EZY_PASSWORD".getBytes(), Base64.DEFAULT);
}
