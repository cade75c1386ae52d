/*
 * The clear icon is held in mClearDrawable and shown or hidden by swapping it in and out of the
 * right compound-drawable slot. The focus and text callbacks both call updateClearIcon. Touch
 * handling treats a tap inside the icon's horizontal span as a clear request. The other three
 * compound drawables are always kept as they were.
 */
package cn.com.fenlatro.sjjx2.bis.stu.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框
 * <p/>
 * An EditText that shows a clear icon at its right end while it has focus and holds text. A tap on
 * the icon empties the field.
 */
public class ClearEditText extends EditText {

    /** 清除按钮 */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable given in the layout is used as the icon; otherwise the system's clear
        // icon, sized to the text.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // The fallback icon is 1.2 times the text size; for example, 40 px text gives a 48 px
            // square.
            int size = (int) (getTextSize() * 1.2f);
            mClearDrawable.setBounds(0, 0, size, size);
        } else if (mClearDrawable.getBounds().isEmpty()) {
            // setCompoundDrawables draws with the drawable's existing bounds, so empty bounds
            // would leave the icon invisible.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // Hides the icon at once when the field starts unfocused or empty.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only reacts while the icon is showing. The hit test checks x alone, so a tap at any
        // height in that column counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int iconRight = getWidth() - getPaddingRight();
            int iconLeft = iconRight - mClearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= iconRight) {
                // Clearing fires onTextChanged, which removes the icon again.
                setText("");
            }
        }
        // The event still goes to EditText, so focus and cursor handling keep working.
        return super.onTouchEvent(event);
    }

    /**
     * 有焦点且有内容时显示清除按钮
     */
    private void updateClearIcon() {
        // TextView's constructor reports text changes before mClearDrawable is set.
        if (mClearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
