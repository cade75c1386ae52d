/*
 * Letters are supplied by setDataResource and measured at a fixed cell height for wrap_content.
 * They are drawn evenly over whatever height the view actually gets. Touch events map the finger's
 * y position to a letter index and update mSelectedIndex for highlighting. The callback is called
 * only when that index changes, and lifting or cancelling the touch clears the highlight.
 */
package cn.com.fenlatro.sjjx2.bis.stu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 快速查找条
 * <p/>
 * A vertical strip of index letters. Touching or sliding over a letter hands its index and text to
 * the callback; the touched letter is highlighted while the finger is down.
 */
public class SideBar extends View {

    /**
     * 选中字母的回调
     */
    public interface ISideBarSelectCallBack {
        /**
         * index is the letter's position in the array passed to setDataResource, and selectStr is
         * the letter at that position.
         */
        void onSelectStr(int index, String selectStr);
    }

    /** 显示的字母 */
    private String[] mLetters = new String[0];
    private ISideBarSelectCallBack mCallBack;
    /** 当前按下的字母(没有为-1) */
    private int mSelectedIndex = -1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density is read once in the constructor to turn the dp sizes into pixels.
     */
    private final float mDensity;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(13 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置显示的字母
     */
    public void setDataResource(String[] letters) {
        // The array is kept, not copied, so later edits to it show on the next draw. It must not
        // be null, because measure, draw and touch handling all read its length.
        mLetters = letters;
        // An old index could point past the end of a shorter new array.
        mSelectedIndex = -1;
        // The wanted height depends on the letter count, so layout is redone as well as drawing.
        requestLayout();
        invalidate();
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        mCallBack = callBack;
    }

    /** 每个字母占的高度(wrap_content时) */
    private int getCellHeight() {
        return (int) (20 * mDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24 dp plus padding, for example 48 px at density 2.0; resolveSize lets an exact
        // or smaller parent limit win.
        int width = resolveSize((int) (24 * mDensity) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // For example, 26 letters at 40 px each ask for 1040 px plus padding.
        int height = resolveSize(mLetters.length * getCellHeight() + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        // Cells split the real content height, so a taller or shorter view stretches or squeezes
        // every cell equally.
        float cellHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mLetters.length;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mSelectedIndex ? Color.parseColor("#3F9FFF") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mSelectedIndex);
            // Baseline so that the letter sits in the middle of its cell.
            float y = getPaddingTop() + cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mLetters[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cellHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mLetters.length;
                // With 520 px of content and 26 letters, each cell is 20 px, so y = 45 gives index
                // 2. The clamp maps touches above the first cell or below the last to the end
                // letters.
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight);
                index = Math.max(0, Math.min(mLetters.length - 1, index));
                // Sliding within one cell does not repeat the callback.
                if (index != mSelectedIndex) {
                    mSelectedIndex = index;
                    invalidate();
                    if (mCallBack != null) {
                        mCallBack.onSelectStr(index, mLetters[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release clears the highlight but sends no callback.
                mSelectedIndex = -1;
                invalidate();
                return true;
            default:
                // Consuming every action keeps the rest of the gesture coming to this view.
                return true;
        }
    }
}
