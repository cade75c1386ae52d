/*
 * Two handlers split the scanning work. This one runs on the main looper, owns mState and talks to
 * CameraManager and CommonScan. DecodeHandler runs on its own HandlerThread, turns each frame into
 * a zxing Result and answers with MSG_DECODE_SUCCEEDED or MSG_DECODE_FAILED. mState gates both
 * loops: frames and focus are requested again only in PREVIEW, a success moves to SUCCESS and
 * stops both, and quitSynchronously sets DONE. Both threads reach the camera through the single
 * CameraManager.get().
 */
package cn.com.fenlatro.sjjx2.bis.stu.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.com.fenlatro.sjjx2.bis.stu.stu.CommonScan;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫描画面的消息处理
 * <p/>
 * Runs on the main thread. It starts the preview, asks the camera for one frame at a time and has
 * a decode thread read a code from the framing rectangle of each frame with zxing; a frame with no
 * code asks for the next one, a decoded frame goes to CommonScan.handleDecode. Focusing repeats
 * while the preview runs.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int MSG_AUTO_FOCUS = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;
    /** 解码线程: 解码一帧 */
    private static final int MSG_DECODE = 4;

    /**
     * PREVIEW while frames and focus are being requested; SUCCESS before the first request and
     * after a code is read; DONE once quitSynchronously has run. Only PREVIEW keeps the loops
     * going.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CommonScan mActivity;
    private final HandlerThread mDecodeThread;
    private final DecodeHandler mDecodeHandler;
    private State mState;
    /** 解码中的帧里扫描框部分的宽度(解码线程使用) */
    private int mSourceWidth;

    /**
     * @param decodeFormats 识别的码制(null为全部)
     * @param characterSet  文字编码(null为自动)
     */
    public CaptureActivityHandler(CommonScan activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper whichever thread builds it, so handleMessage and the calls into
        // the screen run on the UI thread.
        super(Looper.getMainLooper());
        this.mActivity = activity;

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // An empty vector is treated like null, leaving zxing to try every format.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Candidate points found while decoding are shown on the viewfinder, scaled from frame
        // pixels to screen pixels of the framing rect.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                // Point coordinates are in pixels of the cropped source. For example, a
                // 600-pixel-wide framing rect over a 300-pixel-wide source gives scale 2, so (10,
                // 20) is drawn at (20, 40). This runs on the decode thread during decodeWithState,
                // after decode has set mSourceWidth for the same frame.
                float scale = (float) CameraManager.get().getFramingRect().width() / mSourceWidth;
                mActivity.getViewfinderView().addPossibleResultPoint(
                        new ResultPoint(point.getX() * scale, point.getY() * scale));
            }
        });

        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new DecodeHandler(mDecodeThread.getLooper(), hints);

        // Starting in SUCCESS is what lets restartPreviewAndDecode pass its check and switch to
        // PREVIEW.
        mState = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                if (mState == State.PREVIEW) {
                    // CameraManager posts MSG_AUTO_FOCUS back when focusing ends, so focusing
                    // repeats until the state leaves PREVIEW.
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                // Leaving PREVIEW here stops the next frame request and focus request.
                // restartPreviewAndDecode is private and only the constructor calls it, so this
                // handler does not resume scanning by itself.
                mState = State.SUCCESS;
                DecodeResult decodeResult = (DecodeResult) message.obj;
                mActivity.handleDecode(decodeResult.result, decodeResult.barcode);
                break;
            case MSG_DECODE_FAILED:
                // 继续解码下一帧
                if (mState == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(mDecodeHandler, MSG_DECODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 停止预览和解码线程, 返回时不会再有消息送到画面
     */
    public void quitSynchronously() {
        mState = State.DONE;
        CameraManager.get().stopPreview();
        // The decode thread is stopped and joined before removeMessages, because until it ends it
        // could still post a result that would land after the removal.
        mDecodeThread.quit();
        try {
            mDecodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(mDecodeHandler, MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            mActivity.drawViewfinder();
        }
    }

    /** 解码结果和条码部分的图像 */
    private static final class DecodeResult {
        final Result result;
        final Bitmap barcode;

        DecodeResult(Result result, Bitmap barcode) {
            this.result = result;
            this.barcode = barcode;
        }
    }

    /**
     * 解码线程的Handler
     */
    private final class DecodeHandler extends Handler {
        private final MultiFormatReader mReader = new MultiFormatReader();

        DecodeHandler(Looper looper, Map<DecodeHintType, Object> hints) {
            super(looper);
            mReader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_DECODE) {
                // The frame's bytes come in obj, and its width and height in arg1 and arg2.
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        }

        private void decode(byte[] data, int width, int height) {
            PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
            // Set before decoding so the result point callback scales by the width of this frame's
            // source.
            mSourceWidth = source.getWidth();
            Result rawResult = null;
            try {
                rawResult = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                // Reset in finally so state from this frame, whether a code was found or not,
                // never carries into the next one.
                mReader.reset();
            }

            if (rawResult != null) {
                int[] pixels = source.renderThumbnail();
                int thumbWidth = source.getThumbnailWidth();
                int thumbHeight = source.getThumbnailHeight();
                // The thumbnail pixels are ARGB ints with a row stride equal to the thumbnail
                // width, starting at offset 0.
                Bitmap barcode = Bitmap.createBitmap(pixels, 0, thumbWidth, thumbWidth, thumbHeight,
                        Bitmap.Config.ARGB_8888);
                CaptureActivityHandler.this.obtainMessage(MSG_DECODE_SUCCEEDED, new DecodeResult(rawResult, barcode))
                        .sendToTarget();
            } else {
                // Failure makes the main handler ask for the next frame, but only while it is
                // still in PREVIEW.
                CaptureActivityHandler.this.sendEmptyMessage(MSG_DECODE_FAILED);
            }
        }
    }
}
