package cn.com.fenlatro.sjjx2.bis.stu.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载服务
 * <p>
 * Screens start it with three extras: "url" (the full address of the file), "localfileDir" (the
 * folder to save into) and "fileName". Each start queues one download; the queue is worked off
 * one file at a time on a background thread, writing straight to localfileDir/fileName.
 * <p>
 * While a file downloads, every change of its percentage is broadcast with the action
 * {@link #ACTION_DOWNLOAD} and the extras "downloadPercent" (0 to 100 as a decimal string),
 * "localfileDir" (the folder being filled) and "downloadList" (the local paths of all queued
 * downloads, the running one first). "100" means the file is complete; that broadcast no longer
 * lists the file among the queued ones. A failed or cancelled
 * download leaves no file behind. AC0083 (我的下载) listens for the broadcast and binds to the
 * service to cancel a queued download through {@link DownloadBinder#deleteDownload(int)}. The
 * service stops itself when the queue is empty.
 */
public class DownloadService extends Service {

    /** 下载进度广播的Action */
    public static final String ACTION_DOWNLOAD = "cn.com.fenlatro.service.DownloadService.actionDownload";

    /** 排队中的下载（第一个为正在下载的） */
    private final List<DownloadTask> mTaskList = new ArrayList<DownloadTask>();

    /** 逐个执行下载的线程 */
    private ExecutorService mExecutor;

    /** 绑定用的Binder */
    private final DownloadBinder mBinder = new DownloadBinder();

    /**
     * 绑定者用来操作下载队列的Binder
     */
    public class DownloadBinder extends Binder {

        /**
         * 取消队列中第index个下载（0为正在下载的）。正在写的文件会被删除。
         *
         * @param index 队列中的序号
         */
        public void deleteDownload(int index) {
            synchronized (mTaskList) {
                if (index >= 0 && index < mTaskList.size()) {
                    DownloadTask task = mTaskList.remove(index);
                    task.cancelled = true;
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            DownloadTask task = new DownloadTask(intent.getStringExtra("url"),
                    intent.getStringExtra("localfileDir"), intent.getStringExtra("fileName"),
                    startId);
            synchronized (mTaskList) {
                mTaskList.add(task);
            }
            mExecutor.execute(task);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * 广播下载进度
     */
    private void sendProgress(DownloadTask task, int percent) {
        ArrayList<String> downloadList = new ArrayList<String>();
        synchronized (mTaskList) {
            for (DownloadTask t : mTaskList) {
                downloadList.add(t.file.getPath());
            }
        }
        Intent intent = new Intent(ACTION_DOWNLOAD);
        intent.setPackage(getPackageName());
        intent.putExtra("downloadPercent", String.valueOf(percent));
        intent.putExtra("localfileDir", task.localfileDir);
        intent.putStringArrayListExtra("downloadList", downloadList);
        sendBroadcast(intent);
    }

    /**
     * 把URL中ASCII以外的字符和空格（例如中文文件名）按UTF-8进行%编码。
     * Android的HttpURLConnection会自行编码，JVM的则原样发送（服务器拒绝）。
     */
    private static String encode(String address) {
        StringBuilder sb = new StringBuilder();
        for (byte b : address.getBytes(StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                sb.append(String.format("%%%02X", b & 0xff));
            } else {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    /**
     * 一个文件的下载
     */
    private class DownloadTask implements Runnable {
        private final String url;
        private final String localfileDir;
        private final File file;
        private final int startId;
        private volatile boolean cancelled;

        DownloadTask(String url, String localfileDir, String fileName, int startId) {
            this.url = url;
            this.localfileDir = localfileDir;
            this.file = new File(localfileDir + "/" + fileName);
            this.startId = startId;
        }

        @Override
        public void run() {
            if (!cancelled) {
                if (!download()) {
                    file.delete();
                }
            }
            boolean empty;
            synchronized (mTaskList) {
                mTaskList.remove(this);
                empty = mTaskList.isEmpty();
            }
            if (empty) {
                // 之后又有下载开始时startId不是最新的，服务不会停止
                stopSelf(startId);
            }
        }

        /**
         * 下载到文件
         *
         * @return 下载完成时为true，失败或取消时为false
         */
        private boolean download() {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            String address = url;
            if (!address.startsWith("http")) {
                address = "http://" + address;
            }
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                conn = (HttpURLConnection) new URL(encode(address)).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                long total = conn.getContentLength();
                in = conn.getInputStream();
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        // 100 is sent only once the file is closed
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent;
                            sendProgress(this, percent);
                        }
                    }
                }
                out.close();
                out = null;
                // Taken off the queue first, so the final broadcast no longer lists it as queued
                synchronized (mTaskList) {
                    mTaskList.remove(this);
                }
                sendProgress(this, 100);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
