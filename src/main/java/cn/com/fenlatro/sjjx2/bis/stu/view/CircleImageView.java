/*
 * Each onDraw turns the current drawable into a bitmap, then paints a circle whose shader maps
 * that bitmap onto it, so ImageView's own drawing is never called. The paint and matrix are
 * allocated once and reset on each draw. The shader is rebuilt every time, because the bitmap may
 * have changed.
 */
package cn.com.fenlatro.sjjx2.bis.stu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 * <p/>
 * An ImageView that draws its image cropped to the largest circle that fits inside the padding.
 * The image is scaled to fill the circle and centred, whatever the scale type.
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, or padding that leaves no room, nothing at all is drawn.
        if (drawable == null || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        Bitmap bitmap = getBitmapFromDrawable(drawable, contentWidth, contentHeight);
        if (bitmap == null) {
            return;
        }

        // The radius comes from the shorter side: a 100x80 content box gives radius 40, centred in
        // that box.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;

        // Centre-crop the bitmap onto the circle's bounding square.
        float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        // The scale makes the bitmap's shorter side equal the diameter. A 200x100 bitmap on radius
        // 40 scales by 0.8 to 160x80, then shifts 80 left and 40 up from the centre, so its middle
        // lands on (cx, cy).
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);

        // CLAMP only affects edges; after scaling, the bitmap already covers the whole circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mBitmapPaint);
    }

    /**
     * A BitmapDrawable hands over its own bitmap; any other drawable is drawn into a bitmap of the
     * view's content size (or its intrinsic size when it has one).
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used at whatever size it has; the shader matrix does
            // the rescaling.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report zero or less, so they are rendered at the
        // content size instead.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // A fresh ARGB_8888 bitmap is allocated on every draw for drawables that are not
        // BitmapDrawables.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
