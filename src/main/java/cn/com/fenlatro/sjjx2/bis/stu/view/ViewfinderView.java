/*
 * Each onDraw asks CameraManager for the framing size and centres the rectangle in the view. It
 * then paints the mask, corners, laser and pending points, and schedules the next frame over the
 * rectangle only. Drawing repeats this way until CameraManager.get() returns null. drawViewfinder
 * restarts the laser from the top. Candidate points cross threads through mPossibleResultPoints,
 * guarded by this object's lock.
 */
package cn.com.fenlatro.sjjx2.bis.stu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.com.fenlatro.sjjx2.bis.stu.camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框
 * <p/>
 * Laid over the camera preview: darkens everything outside the framing rectangle, draws its
 * corners and a laser line that moves down through it, and dots the candidate points the decoder
 * reports. The rectangle has the size CameraManager gives and is centred in this view.
 */
public class ViewfinderView extends View {

    /**
     * Milliseconds between frames, which is about 50 redraws a second.
     */
    private static final long ANIMATION_DELAY = 20L;
    /**
     * ARGB with alpha 0x60, giving a translucent black over the preview.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.parseColor("#3F9FFF");
    private static final int POINT_COLOR = Color.YELLOW;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Density is read once in the constructor for the dp-based sizes used in onDraw.
     */
    private final float mDensity;
    /** 激光线的位置(距扫描框上边) */
    private int mLaserOffset;
    /** 解码线程报告的候选点, 画完一次后清空 */
    private List<ResultPoint> mPossibleResultPoints = new ArrayList<>();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    /**
     * 重新开始绘制扫描框
     */
    public void drawViewfinder() {
        // Puts the laser back at the top of the rectangle.
        mLaserOffset = 0;
        invalidate();
    }

    /**
     * 添加候选点(解码线程调用, 坐标是扫描框内的屏幕像素)
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // Locked because onDraw swaps this list on the UI thread while the decoder thread calls
        // this method.
        synchronized (this) {
            mPossibleResultPoints.add(point);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager == null) {
            // Returning here also skips the delayed invalidate, so the animation stops until
            // something calls invalidate again.
            return;
        }
        Rect size = cameraManager.getFramingRect();
        int left = (getWidth() - size.width()) / 2;
        int top = (getHeight() - size.height()) / 2;
        // The rectangle is centred: a 1080 px wide view with a 600 px rectangle gives left 240 and
        // right 840.
        Rect frame = new Rect(left, top, left + size.width(), top + size.height());
        int width = getWidth();
        int height = getHeight();

        // 扫描框外的阴影
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        // Four strips (top, left, right, bottom) cover everything outside the rectangle without
        // overlapping it.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        // 四个角
        int cornerLength = (int) (16 * mDensity);
        int cornerWidth = (int) (3 * mDensity);
        mPaint.setColor(FRAME_COLOR);
        // Each corner is two bars, one horizontal and one vertical, each cornerLength long and
        // cornerWidth thick, drawn inside the rectangle.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, mPaint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, mPaint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, mPaint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, mPaint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, mPaint);

        // 激光线
        int laserHeight = (int) (2 * mDensity);
        // Inset by cornerWidth on both sides so the laser stays between the corner bars.
        canvas.drawRect(frame.left + cornerWidth, frame.top + mLaserOffset, frame.right - cornerWidth,
                frame.top + mLaserOffset + laserHeight, mPaint);
        mLaserOffset += (int) (3 * mDensity);
        // At density 2.0 with a 600 px rectangle, the laser is 4 px tall and moves 6 px a frame.
        // The offset reaches 594 and is drawn there, then becomes 600, which is past 596, so it
        // resets to 0.
        if (mLaserOffset >= frame.height() - laserHeight) {
            mLaserOffset = 0;
        }

        // 候选点
        List<ResultPoint> points;
        // The list is swapped under the lock, so the decoder adds to a fresh list while the old
        // one is drawn without holding the lock. Each point is therefore drawn exactly once.
        synchronized (this) {
            points = mPossibleResultPoints;
            mPossibleResultPoints = new ArrayList<>();
        }
        mPaint.setColor(POINT_COLOR);
        for (ResultPoint point : points) {
            // Point coordinates are treated as offsets from the rectangle's top-left corner, and
            // each is drawn as a dot 3 dp in radius.
            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3 * mDensity, mPaint);
        }

        // Only the framing rectangle is redrawn for the animation.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
