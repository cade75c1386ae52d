/*
 * Drives android.hardware.Camera for code scanning as a process-wide singleton: init once with a
 * Context, then use get. The expected order is openDriver with a surface, startPreview, then
 * repeated requestPreviewFrame and requestAutoFocus calls, and finally stopPreview or closeDriver.
 * Each request sends its handler a single message, and the handler must ask again for the next
 * frame or focus cycle. buildLuminanceSource turns a delivered frame into a zxing source cropped
 * to the framing rectangle.
 */
package cn.com.fenlatro.sjjx2.bis.stu.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫描用相机管理
 * <p/>
 * One instance per process (init once, then get). It opens the back camera onto the preview
 * surface, hands single preview frames to a handler on request, keeps the camera focusing, and
 * knows the framing rectangle: the centred square of the screen in which codes are read.
 */
public final class CameraManager {

    /** 对焦间隔 */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Set by the first init and never replaced, so later init calls with other Contexts have no
     * effect.
     */
    private static CameraManager sCameraManager;

    private final Context mContext;
    private Camera mCamera;
    /** 屏幕尺寸(像素) */
    private Point mScreenResolution;
    /** 相机预览尺寸(相机的方向,未旋转) */
    private Point mCameraResolution;
    /** 竖屏时预览和帧数据都要旋转90度 */
    private boolean mPortrait;
    /**
     * Set in configure. While it is false, requestAutoFocus does nothing.
     */
    private boolean mAutoFocusSupported;
    /**
     * Makes repeated start or stop calls do nothing, and the request methods act only while it is
     * true.
     */
    private boolean mPreviewing;
    /**
     * Computed once and cached, like the screen size it is derived from.
     */
    private Rect mFramingRect;

    private Handler mPreviewHandler;
    private int mPreviewMessage;
    private Handler mAutoFocusHandler;
    private int mAutoFocusMessage;

    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // One frame per request: the handler is cleared once the frame is handed on.
            if (mPreviewHandler != null) {
                // arg1 and arg2 carry the preview size in camera orientation, not the portrait
                // size. buildLuminanceSource swaps them when it rotates the frame.
                mPreviewHandler.obtainMessage(mPreviewMessage, mCameraResolution.x, mCameraResolution.y, data)
                        .sendToTarget();
                mPreviewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // The handler asks again after the interval, so focusing goes on while previewing.
            if (mAutoFocusHandler != null) {
                // obj carries the focus result as a Boolean.
                mAutoFocusHandler.sendMessageDelayed(mAutoFocusHandler.obtainMessage(mAutoFocusMessage, success),
                        AUTO_FOCUS_INTERVAL_MS);
                mAutoFocusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        this.mContext = context;
    }

    /**
     * 初始化(只在第一次调用时创建)
     */
    public static void init(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    /**
     * 打开相机并把预览显示到指定的surface
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none. That null is turned into an IOException here.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("No camera");
            }
            mCamera.setPreviewDisplay(holder);
            // configure needs the open camera and runs once per open.
            configure();
        }
    }

    /**
     * 关闭相机
     */
    public void closeDriver() {
        if (mCamera != null) {
            // The preview is stopped before release, which also drops any pending frame and focus
            // handlers.
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            // Clearing the one-shot callback and both handlers means a frame or focus result
            // arriving late sends nothing.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewHandler = null;
            mAutoFocusHandler = null;
            mPreviewing = false;
        }
    }

    /**
     * 请求一帧预览数据: handler收到message, arg1/arg2为宽高, obj为YUV数据
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (mCamera != null && mPreviewing) {
            mPreviewHandler = handler;
            mPreviewMessage = message;
            // The callback fires for the next frame only. A second call before that frame replaces
            // the handler and the message.
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    /**
     * 请求对焦: 对焦结束后间隔一段时间handler收到message
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (mCamera != null && mPreviewing && mAutoFocusSupported) {
            mAutoFocusHandler = handler;
            mAutoFocusMessage = message;
            // autoFocus calls back once per request, and mAutoFocusCallback then schedules the
            // handler's message.
            mCamera.autoFocus(mAutoFocusCallback);
        }
    }

    /**
     * 扫描框(屏幕坐标): 屏幕中央, 边长为短边的5/8
     */
    public Rect getFramingRect() {
        if (mFramingRect == null) {
            Point screen = getScreenResolution();
            // Example: a 1080x1920 screen gives side 675, left 202 and top 622, so the rect is
            // (202,622)-(877,1297).
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            mFramingRect = new Rect(left, top, left + side, top + side);
        }
        return mFramingRect;
    }

    /**
     * 用预览帧中扫描框的部分做解码用的数据源(竖屏时先把帧旋转成屏幕方向)
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (mPortrait) {
            // Only the Y plane is needed: turn it 90 degrees clockwise, as the display is.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Source pixel (x,y) moves to row x, column height-1-y of a frame that is
                    // height pixels wide. In a 640x480 frame, the top-left pixel goes to index
                    // 479, the end of the new 480-wide row 0.
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            height = tmp;
        }
        // The preview fills the screen, so the framing rect scales from screen to frame pixels.
        Point screen = getScreenResolution();
        Rect frame = getFramingRect();
        // Integer scaling truncates. For example, with a screen 1080 wide and a rotated frame 720
        // wide, left 202 maps to 134.
        int left = frame.left * width / screen.x;
        int top = frame.top * height / screen.y;
        int right = frame.right * width / screen.x;
        int bottom = frame.bottom * height / screen.y;
        // The final false means the crop is not mirrored left to right.
        return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
    }

    private Point getScreenResolution() {
        if (mScreenResolution == null) {
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            mScreenResolution = new Point();
            // Read once and cached, so it keeps the size it had at first use.
            display.getSize(mScreenResolution);
        }
        return mScreenResolution;
    }

    /**
     * 选择和屏幕比例最接近的预览尺寸, 竖屏时旋转预览, 能自动对焦时用自动对焦
     */
    private void configure() {
        Point screen = getScreenResolution();
        // Portrait is decided by the screen's shape. setDisplayOrientation turns only the preview
        // that is shown, not the frame bytes, which is why buildLuminanceSource rotates them
        // itself.
        mPortrait = screen.y > screen.x;
        if (mPortrait) {
            mCamera.setDisplayOrientation(90);
        }

        Camera.Parameters parameters = mCamera.getParameters();
        // Camera sizes are landscape, so compare with the screen's long side by short side.
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // If the camera lists no sizes, its default preview size is kept.
        if (sizes != null && !sizes.isEmpty()) {
            Camera.Size best = null;
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // Example: a 1920x1080 screen has a ratio of about 1.78. A 1280x720 size gives a
                // diff near 0 and 640x480 (1.33) about 0.44, so 1280x720 wins unless a larger 16:9
                // size is listed.
                float diff = Math.abs((float) size.width / size.height - screenRatio);
                // Among equal ratios the larger size wins, for sharper frames.
                if (best == null || diff < bestDiff - 0.01f
                        || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width)) {
                    best = size;
                    bestDiff = diff;
                }
            }
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        mAutoFocusSupported = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if (mAutoFocusSupported) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        mCamera.setParameters(parameters);

        // The size is read back after setParameters, so mCameraResolution is the size the camera
        // actually uses for frames.
        Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
        mCameraResolution = new Point(previewSize.width, previewSize.height);
    }
}
