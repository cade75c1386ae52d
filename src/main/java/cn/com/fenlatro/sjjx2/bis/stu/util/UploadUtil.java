/*
 * Uploads one file on its own thread as a hand-built multipart POST and publishes the outcome
 * through volatile fields. run writes the part header, streams the file, writes the closing
 * boundary and, on HTTP 200, reads the reply as the temp path. disConnect may be called from
 * another thread at any time; it aborts the connection, and run turns the failure into -1.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件上传线程
 * 把一个本地文件以multipart/form-data（字段名"file"）POST到服务器的上传servlet（serverUrl + WsConst.SERVLET_NM）。
 * 服务器返回的正文是文件在服务器上的临时保存路径（tempFilePath），之后随业务数据发送给服务器。
 * 调用方启动线程后等待getResponseCode()不为0：200为上传成功，其他为失败（连接失败、被切断时为-1）。
 */
public class UploadUtil extends Thread {
    /** Tag */
    private static final String TAG = "UploadUtil";

    /** 上传失败（连接失败、被切断）时的结果代码 */
    private static final int RESPONSE_ERROR = -1;

    /** 换行 */
    private static final String CRLF = "\r\n";

    /** 上传的本地文件路径 */
    private final String mFilePath;

    /** 上传地址 */
    private final String mActionUrl;

    /** 分隔符 */
    private final String mBoundary = "----XiaoqiUpload" + System.currentTimeMillis();

    /** HTTP结果代码（0：上传中） */
    private volatile int mResponseCode;

    /** 服务器上的临时保存路径 */
    private volatile String mTempFilePath;

    /** 连接 */
    private volatile HttpURLConnection mConn;

    /** 是否已切断 */
    private volatile boolean mIsDisconnected;

    /**
     * @param filePath 上传的本地文件路径
     * @param actionUrl 上传地址（serverUrl + "/UploadServlet"）
     */
    public UploadUtil(String filePath, String actionUrl) {
        this.mFilePath = filePath;
        this.mActionUrl = actionUrl;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        String tempFilePath = null;
        int responseCode;
        try {
            String url = mActionUrl;
            // 判断是否含有http://
            if (!url.contains("http")) {
                // An address without "http" gets the WsConst.HTTP prefix; one that contains it
                // anywhere is used unchanged.
                url = WsConst.HTTP + url;
            }
            File file = new File(mFilePath);
            String fileName = file.getName();
            // The header names the part "file" and gives the local file name; the boundary
            // includes its creation time in milliseconds.
            byte[] head = ("--" + mBoundary + CRLF
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + CRLF
                    + "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes(WsConst.CHARSET);
            byte[] tail = (CRLF + "--" + mBoundary + "--" + CRLF).getBytes(WsConst.CHARSET);

            conn = (HttpURLConnection) new URL(url).openConnection();
            mConn = conn;
            // mConn is published before this check. A disConnect that ran before the connection
            // existed is therefore seen here, and one that runs later disconnects mConn itself.
            if (mIsDisconnected) {
                throw new IOException("upload disconnected");
            }
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", WsConst.CHARSET);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + mBoundary);
            // Declaring the exact body length lets the file stream without being buffered whole.
            // For example, a 100-byte header, a 1000-byte file and a 40-byte tail give 1140.
            conn.setFixedLengthStreamingMode(head.length + file.length() + tail.length);

            OutputStream os = conn.getOutputStream();
            InputStream fis = new FileInputStream(file);
            try {
                os.write(head);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.write(tail);
                os.flush();
            } finally {
                // Both streams are closed even if a write fails; the exception then reaches the
                // catch and gives -1.
                fis.close();
                os.close();
            }

            responseCode = conn.getResponseCode();
            // Any status other than 200 is kept as the result, and no temp path is read.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                tempFilePath = readStream(conn.getInputStream());
            }
            Log.d(TAG, "upload " + mFilePath + " : " + responseCode + " " + tempFilePath);
        } catch (Exception e) {
            // 连接失败、被切断、文件不存在等
            Log.e(TAG, "upload " + mFilePath + " failed", e);
            // Every exception, including a missing file or a disconnect during the upload, becomes
            // -1, so a failed run still ends the caller's wait.
            responseCode = RESPONSE_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // 先设定路径，再设定结果代码（等待结果代码的调用方随后读取路径）
        mTempFilePath = tempFilePath;
        // Both fields are volatile, so a thread that reads a non-zero mResponseCode also sees the
        // mTempFilePath written before it.
        mResponseCode = responseCode;
    }

    /**
     * 读取服务器返回的正文
     */
    private String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, WsConst.CHARSET));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            reader.close();
        }
        // Lines are joined without their breaks and the result is trimmed, so the path comes back
        // as one string with no surrounding whitespace.
        return sb.toString().trim();
    }

    /**
     * 切断上传
     */
    public void disConnect() {
        // The flag is set before mConn is read, which covers a run that has not yet stored its
        // connection.
        mIsDisconnected = true;
        HttpURLConnection conn = mConn;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * @return HTTP结果代码（0：上传中，200：成功，-1：连接失败或被切断）
     */
    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * @return 服务器上的临时保存路径（上传成功时）
     */
    public String getTempFilePath() {
        return mTempFilePath;
    }
}
