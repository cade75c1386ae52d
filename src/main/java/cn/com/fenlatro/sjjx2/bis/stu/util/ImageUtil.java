/*
 * Loads pictures into ImageViews and scales bitmaps to fit a box or the screen. Local files and
 * full URLs given as text go through Glide; database-relative server paths go through AsyncBitMap,
 * which runs on BaseActivity's thread pool, caches the file, decodes it and reports back on the UI
 * thread. scaleToFit is the shared routine behind setScaledImg and resizeBitmap, keeping the
 * aspect ratio and returning the same bitmap when nothing changes. compressBmp works earlier, at
 * decode time, by subsampling.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类
 * <p>
 * Server pictures are named by a path relative to the school's server (BaseActivity.serverUrl);
 * AsyncBitMap fetches one into a local cache file and hands the bitmap back on the UI thread.
 * Local files and full URLs given as text are loaded through Glide.
 */
public class ImageUtil {

    /**
     * 把图片设到ImageView，按ImageView当前的大小缩放
     *
     * @param imageView ImageView
     * @param bmp       图片
     */
    public static void setScaledImg(ImageView imageView, Bitmap bmp) {
        // getWidth and getHeight are 0 before layout, so a call made that early sets the bitmap
        // unscaled through scaleToFit.
        setScaledImg(imageView, bmp, imageView.getWidth(), imageView.getHeight());
    }

    /**
     * 把图片按比例缩放到指定的宽高以内，设到ImageView
     * <p>
     * A width or height of 0 or less (a view not laid out yet) sets the bitmap as it is.
     *
     * @param imageView ImageView
     * @param bmp       图片
     * @param width     宽
     * @param height    高
     */
    public static void setScaledImg(ImageView imageView, Bitmap bmp, int width, int height) {
        imageView.setImageBitmap(scaleToFit(bmp, width, height));
    }

    /**
     * 把本地文件或URL的图片缩放后设到ImageView（异步）
     *
     * @param activity  Activity
     * @param imageView ImageView
     * @param path      本地文件路径或http(s)的URL
     * @param width     宽，0以下时按ImageView布局后的大小
     * @param height    高，0以下时按ImageView布局后的大小
     */
    public static void setScaledImg(Activity activity, ImageView imageView, String path,
            int width, int height) {
        // Glide.with(activity) ties the request to that Activity's lifecycle, and the load runs
        // asynchronously.
        RequestBuilder<android.graphics.drawable.Drawable> builder = Glide.with(activity)
                .load(path);
        if (width > 0 && height > 0) {
            // overrideOf fixes the decode size; without it Glide waits for the view's laid-out
            // size.
            builder = builder.apply(RequestOptions.overrideOf(width, height));
        }
        builder.into(imageView);
    }

    /**
     * 把本地文件或URL的图片按ImageView的大小设到ImageView（异步）
     *
     * @param imageView ImageView
     * @param path      本地文件路径或http(s)的URL
     */
    public static void setImg(ImageView imageView, String path) {
        // Uses the view's own context instead of an Activity, so no explicit size is applied.
        Glide.with(imageView.getContext()).load(path).into(imageView);
    }

    /**
     * 把服务器上的图片（数据库中保存的相对路径）设到ImageView
     * <p>
     * The picture is fetched into cacheDir/fileName (or read from there if already cached) on
     * BaseActivity's thread pool, then set scaled to the view's size; when it cannot be had, the
     * default picture is set.
     *
     * @param activity     Activity
     * @param dbPath       服务器上的相对路径
     * @param cacheDir     缓存目录
     * @param fileName     缓存文件名
     * @param imageView    ImageView
     * @param defaultResId 取不到时显示的图片
     */
    public static void setImgFromDbPath(Activity activity, String dbPath, String cacheDir,
            String fileName, final ImageView imageView, final int defaultResId) {
        // A new task is made for each call, and the anonymous listener captures imageView and
        // defaultResId, which is why they are final.
        AsyncBitMap task = new AsyncBitMap(activity, dbPath, cacheDir, fileName);
        task.setOnBmpGotListener(new AsyncBitMap.OnBmpGotListener() {
            @Override
            public void onBmpGot(Bitmap bmp) {
                setScaledImg(imageView, bmp);
            }

            @Override
            public void onLoadBmpFailed() {
                imageView.setImageResource(defaultResId);
            }
        });
        // The download blocks, so it runs off the UI thread; the listener is brought back to the
        // UI thread inside AsyncBitMap.run.
        BaseActivity.asyncThreadPool.execute(task);
    }

    /**
     * 读入本地图片，缩小到画面大小以内（按2的幂抽样）
     *
     * @param activity Activity（取画面大小）
     * @param path     图片文件路径
     * @return 图片，不能读入时为null
     */
    public static Bitmap compressBmp(Activity activity, String path) {
        // The first decode reads only the bounds, so no pixels are allocated while the sample size
        // is chosen.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The size is doubled only while the halved image still covers the screen in both
        // directions; for example, a 4320x7680 image on a 1080x1920 screen stops at 4 and decodes
        // to 1080x1920, while an image smaller than the screen stays at 1.
        while (options.outWidth / (sampleSize * 2) >= dm.widthPixels
                && options.outHeight / (sampleSize * 2) >= dm.heightPixels) {
            sampleSize *= 2;
        }
        // Fresh options clear inJustDecodeBounds, so this second decode produces the actual
        // bitmap, or null if the file cannot be decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把图片按比例缩小到画面大小以内（本来就在以内时原样返回）
     *
     * @param activity Activity（取画面大小）
     * @param bmp      图片
     * @return 缩小后的图片，bmp为null时为null
     */
    public static Bitmap resizeBitmap(Activity activity, Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A bitmap already inside the screen is returned as the same object, not a copy.
        if (bmp.getWidth() <= dm.widthPixels && bmp.getHeight() <= dm.heightPixels) {
            return bmp;
        }
        return scaleToFit(bmp, dm.widthPixels, dm.heightPixels);
    }

    /**
     * 按比例缩放到宽高以内；宽或高为0以下时原样返回
     */
    private static Bitmap scaleToFit(Bitmap bmp, int width, int height) {
        if (bmp == null || width <= 0 || height <= 0) {
            return bmp;
        }
        // The smaller ratio wins, so both sides fit: 2000x1000 into 500x500 gives min(0.25, 0.5) =
        // 0.25, or 500x250; a 100x50 bitmap in a 400x400 box gives scale 4, or 400x200, so small
        // bitmaps are enlarged.
        float scale = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
        // The floor of 1 keeps a very thin bitmap from rounding to 0, which createScaledBitmap
        // rejects.
        int w = Math.max(1, Math.round(bmp.getWidth() * scale));
        int h = Math.max(1, Math.round(bmp.getHeight() * scale));
        // When the target size equals the current size, the original is returned and no new bitmap
        // is made.
        if (w == bmp.getWidth() && h == bmp.getHeight()) {
            return bmp;
        }
        return Bitmap.createScaledBitmap(bmp, w, h, true);
    }

    /**
     * 取得服务器上的图片（在线程池中执行）
     * <p>
     * The picture at path (relative to BaseActivity.serverUrl, or a full http(s) URL) is saved as
     * cacheDir/fileName, unless that file is already there, and then decoded. The listener, if
     * one is set, is called on the Activity's UI thread.
     */
    public static class AsyncBitMap implements Runnable {

        /**
         * 取得结果的回调
         */
        public interface OnBmpGotListener {
            /**
             * @param bmp 取得的图片
             */
            void onBmpGot(Bitmap bmp);

            /**
             * 取不到图片时
             */
            void onLoadBmpFailed();
        }

        /**
         * Set in the constructor and read in run; the listener must be set before the task is
         * executed to be seen.
         */
        private Activity mActivity;
        private String mPath;
        private String mCacheDir;
        private String mFileName;
        private OnBmpGotListener mListener;

        /**
         * @param activity 回调执行的Activity
         * @param path     服务器上的相对路径或URL
         * @param cacheDir 缓存目录
         * @param fileName 缓存文件名
         */
        public AsyncBitMap(Activity activity, String path, String cacheDir, String fileName) {
            this.mActivity = activity;
            this.mPath = path;
            this.mCacheDir = cacheDir;
            this.mFileName = fileName;
        }

        /**
         * @param listener 取得结果的回调
         */
        public void setOnBmpGotListener(OnBmpGotListener listener) {
            this.mListener = listener;
        }

        @Override
        public void run() {
            final Bitmap bmp = loadBitmap();
            // The listener is read once; if none is set, the file is still fetched and cached but
            // the result is dropped.
            final OnBmpGotListener listener = mListener;
            if (listener == null) {
                return;
            }
            // Both outcomes are delivered on the UI thread, so listeners may touch views directly.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bmp != null) {
                        listener.onBmpGot(bmp);
                    } else {
                        listener.onLoadBmpFailed();
                    }
                }
            });
        }

        /**
         * 从缓存或服务器取得图片
         */
        private Bitmap loadBitmap() {
            File cacheFile = new File(mCacheDir, mFileName);
            // A zero-length cache file counts as missing, so an empty leftover triggers a fresh
            // download.
            if (!cacheFile.isFile() || cacheFile.length() == 0) {
                if (!download(cacheFile)) {
                    return null;
                }
            }
            // The cached file is decoded at full size, with no sampling.
            Bitmap bmp = BitmapFactory.decodeFile(cacheFile.getPath());
            if (bmp == null) {
                // 不是图片的文件不留在缓存中
                cacheFile.delete();
            }
            return bmp;
        }

        /**
         * 把图片下载到缓存文件
         */
        private boolean download(File cacheFile) {
            File dir = cacheFile.getParentFile();
            // Creates the cache folder on first use, because FileOutputStream will not create
            // missing parents.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                conn = (HttpURLConnection) new URL(getUrl()).openConnection();
                // Connecting may take up to 10 seconds and each read up to 30 seconds before an
                // IOException ends the attempt.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                // Any status other than 200 ends here before the cache file is opened, so nothing
                // is written.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                in = conn.getInputStream();
                out = new FileOutputStream(cacheFile);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written file would have a non-zero length and be treated as cached
                // later, so it is deleted.
                cacheFile.delete();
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
                    // Disconnect runs after the streams are closed, whether the download succeeded
                    // or not.
                    conn.disconnect();
                }
            }
        }

        /**
         * 图片的URL：相对路径接在服务器地址后面（服务器地址不含http时加上http://）
         */
        private String getUrl() {
            // A full http or https URL is used as given and never joined with the server address.
            if (mPath.startsWith("http://") || mPath.startsWith("https://")) {
                return mPath;
            }
            // The server address is read when the fetch runs, so it follows the current value of
            // BaseActivity.serverUrl.
            String server = BaseActivity.serverUrl;
            if (!server.contains("http")) {
                // An address with no "http" in it is prefixed with WsConst.HTTP.
                server = WsConst.HTTP + server;
            }
            boolean serverSlash = server.endsWith("/");
            boolean pathSlash = mPath.startsWith("/");
            // Exactly one "/" joins the parts: "host/app/" + "/img/a.jpg" drops one slash, one
            // slash on either side is kept as is, and "host/app" + "img/a.jpg" gets one inserted.
            if (serverSlash && pathSlash) {
                return server + mPath.substring(1);
            } else if (serverSlash || pathSlash) {
                return server + mPath;
            }
            return server + "/" + mPath;
        }
    }
}
