/*
 * Builds a dialog entirely in code. Builder collects a title, a message or content view, and
 * button labels with their listeners. create() assembles a vertical LinearLayout of title, body
 * and button row, then sets it as the dialog's content at 80% of screen width. Setters only store
 * values and return the builder for chaining, so nothing is built until create(). Each create()
 * call makes a new dialog from the current values.
 */
package cn.com.fenlatro.sjjx2.bis.stu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话框
 * <p/>
 * A dialog with a title, a message or a content view, and up to two buttons: the positive one on
 * the left, the negative one on the right. A button's listener decides itself whether to dismiss
 * the dialog; a button without a listener just dismisses it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Fields that are never set stay null, and each null title, body or button label leaves its
     * part out of the layout.
     */
    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private View mContentView;
        private String mPositiveButtonText;
        private String mNegativeButtonText;
        private DialogInterface.OnClickListener mPositiveButtonListener;
        private DialogInterface.OnClickListener mNegativeButtonListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        /**
         * 设置内容视图(代替消息文字)
         */
        public Builder setContentView(View view) {
            this.mContentView = view;
            return this;
        }

        /**
         * A null listener keeps the label but makes the button simply dismiss the dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.mPositiveButtonText = text;
            this.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.mNegativeButtonText = text;
            this.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * 创建对话框
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(mContext);
            // Must come before setContentView, because Android rejects window features requested
            // after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            float density = mContext.getResources().getDisplayMetrics().density;
            // This is 16 dp in pixels; for example, density 2.0 gives 32 px. The title and message
            // each use half of it on the side facing the other.
            int padding = (int) (16 * density);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            // 标题
            if (mTitle != null) {
                TextView tvTitle = new TextView(mContext);
                tvTitle.setText(mTitle);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setPadding(padding, padding, padding, padding / 2);
                root.addView(tvTitle, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // 内容
            if (mContentView != null) {
                // A content view takes precedence, and the message is then ignored. The view is
                // added as is, so it can belong to only one built dialog; a second create() with
                // the same view fails because it already has a parent.
                root.addView(mContentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (mMessage != null) {
                TextView tvMessage = new TextView(mContext);
                tvMessage.setText(mMessage);
                tvMessage.setTextColor(Color.DKGRAY);
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvMessage.setPadding(padding, padding / 2, padding, padding);
                root.addView(tvMessage, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // 按钮
            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The positive button is added first, so it sits on the left.
            if (mPositiveButtonText != null) {
                buttons.addView(createButton(dialog, mPositiveButtonText, mPositiveButtonListener,
                        DialogInterface.BUTTON_POSITIVE, padding));
            }
            if (mNegativeButtonText != null) {
                buttons.addView(createButton(dialog, mNegativeButtonText, mNegativeButtonListener,
                        DialogInterface.BUTTON_NEGATIVE, padding));
            }
            // The button row is added even when both labels are null, leaving an empty row with
            // zero height.
            root.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The width is 80% of the screen; for example, a 1080 px screen gives 864 px. The
            // height wraps the content.
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
            dialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private TextView createButton(final CustomDialog dialog, String text,
                                      final DialogInterface.OnClickListener listener, final int which, int padding) {
            TextView button = new TextView(mContext);
            button.setText(text);
            button.setTextColor(Color.parseColor("#3F9FFF"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, padding, 0, padding);
            button.setClickable(true);
            // Zero width with weight 1 splits the row equally, so one button fills it and two
            // buttons take half each.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and
                    // must call dismiss itself if the dialog should close.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
