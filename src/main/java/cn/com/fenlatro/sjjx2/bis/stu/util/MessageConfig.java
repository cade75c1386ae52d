/*
 * Lazily loads the message table from the classpath file message.properties once per process and
 * answers lookups by message code. The first getInstance call reads and parses the file; later
 * calls reuse the same Properties. A missing or unreadable file leaves the table empty and is only
 * logged.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 消息配置类
 * 从类路径上的message.properties（UTF-8）读取消息代码对应的消息文字。
 * 有参数的消息是MessageFormat格式，由调用方（BaseActivity.getMessage等）填入参数。
 */
public class MessageConfig {
    /** Tag */
    private static final String TAG = "MessageConfig";

    /** 消息文件 */
    private static final String MESSAGE_FILE = "message.properties";

    /** 唯一实例 */
    private static MessageConfig instance;

    /** 消息代码与消息文字 */
    private final Properties properties = new Properties();

    private MessageConfig() {
        // Looked up through the class loader, so the file must be packaged on the classpath, not
        // in assets.
        InputStream is = MessageConfig.class.getClassLoader().getResourceAsStream(MESSAGE_FILE);
        if (is == null) {
            Log.e(TAG, MESSAGE_FILE + " not found");
            // The instance is still created and cached with no entries, so every later lookup
            // returns null and the file is never read again.
            return;
        }
        try {
            // Reading through a Reader with WsConst.CHARSET matters because
            // Properties.load(InputStream) would treat the bytes as ISO-8859-1 and garble Chinese
            // text.
            properties.load(new InputStreamReader(is, WsConst.CHARSET));
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            try {
                // Closing the underlying stream is enough here; the reader wrapping it holds no
                // other resource.
                is.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * 取得唯一实例（第一次调用时读取消息文件）
     *
     * @return MessageConfig
     */
    public static synchronized MessageConfig getInstance() {
        if (instance == null) {
            // The load runs inside the synchronized method, so the file is read once even with
            // concurrent first calls.
            instance = new MessageConfig();
        }
        return instance;
    }

    /**
     * 取得消息代码对应的消息文字
     *
     * @param code 消息代码（例：I0001）
     * @return 消息文字，没有该代码时返回null
     */
    public String getProperty(String code) {
        // The text is returned raw; MessageFormat placeholders such as {0} are left for the caller
        // to fill.
        return properties.getProperty(code);
    }
}
