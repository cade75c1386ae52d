/*
 * Builds a bottom sheet in code: builder creates a Dialog whose content is a padded vertical
 * layout, with a white block for the title and items and a separate 取消 row beneath it. setTitle,
 * addSheetItem and the cancel setters then change that built state, so builder must run before any
 * of them, and show displays the result. Each added item gets a 1-based number from mItemCount
 * that its listener receives, and dividers are inserted as items are added.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从画面底部弹出的选项框（ActionSheet）
 * <p>
 * Used in a chain: new ActionSheetDialog(context).builder().setTitle(...).addSheetItem(...)
 * .show(). The sheet shows an optional title, the items in the order they were added and a
 * 取消 button under them. Tapping an item closes the sheet and then calls its listener; 取消
 * only closes it.
 */
public class ActionSheetDialog {

    /** 选项文字的颜色 */
    public enum SheetItemColor {
        /**
         * The only color on offer; addSheetItem reads its hex string through color.
         */
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    /** 选项点击的回调 */
    public interface OnSheetItemClickListener {
        /**
         * @param which 点击的选项的序号（从1开始，按追加的顺序）
         */
        void onClick(int which);
    }

    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mSheetLayout;
    private TextView mTvTitle;
    private LinearLayout mItemLayout;
    /**
     * Number of items added so far; it numbers the next item and decides whether a divider is
     * needed.
     */
    private int mItemCount;

    /**
     * @param context 上下文（Activity）
     */
    public ActionSheetDialog(Context context) {
        this.mContext = context;
    }

    /**
     * 生成对话框（其他方法之前调用）
     *
     * @return this
     */
    public ActionSheetDialog builder() {
        // Every size here goes through dp, so the layout keeps its proportions across screen
        // densities.
        int padding = dp(10);

        mSheetLayout = new LinearLayout(mContext);
        mSheetLayout.setOrientation(LinearLayout.VERTICAL);
        mSheetLayout.setPadding(padding, padding, padding, padding);

        // 标题与选项
        LinearLayout body = new LinearLayout(mContext);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        mSheetLayout.addView(body, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvTitle = new TextView(mContext);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(Color.parseColor("#8F8F8F"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvTitle.setPadding(padding, dp(15), padding, dp(15));
        // The title stays GONE, taking no space, until setTitle is called.
        mTvTitle.setVisibility(View.GONE);
        body.addView(mTvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mItemLayout = new LinearLayout(mContext);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        body.addView(mItemLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 取消按钮
        TextView tvCancel = newItemView("取消", "#037BFF");
        tvCancel.setBackgroundColor(Color.WHITE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is assigned further down in builder, which finishes before any tap can
                // reach this listener.
                mDialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
        // The 8dp top margin separates 取消 from the white body; the transparent window background
        // lets the gap show through.
        cancelParams.topMargin = dp(8);
        mSheetLayout.addView(tvCancel, cancelParams);

        mDialog = new Dialog(mContext);
        // Dialog needs the title feature to be requested before setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mSheetLayout);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom-left gravity with offsets of 0 and a MATCH_PARENT width pins the sheet across the
        // bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return this;
    }

    /**
     * @param title 标题（选项上方的提示文字）
     * @return this
     */
    public ActionSheetDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param cancel 能否用返回键关闭
     * @return this
     */
    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    /**
     * @param cancel 能否点击框外关闭
     * @return this
     */
    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 追加选项
     *
     * @param strItem  选项文字
     * @param color    文字颜色
     * @param listener 点击的回调
     * @return this
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
            final OnSheetItemClickListener listener) {
        // 标题或上一个选项与本选项之间的分隔线
        if (mItemCount > 0 || mTvTitle.getVisibility() == View.VISIBLE) {
            View divider = new View(mContext);
            divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
            mItemLayout.addView(divider, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mItemCount++;
        // Copied into a final local so each listener keeps its own number: the first item reports
        // 1 and the second reports 2.
        final int which = mItemCount;
        TextView tvItem = newItemView(strItem, color.color);
        tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback runs, and with a null listener a tap
                // only closes the sheet.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        mItemLayout.addView(tvItem, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        return this;
    }

    /**
     * 显示对话框
     */
    public void show() {
        mDialog.show();
    }

    private TextView newItemView(String text, String color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    private int dp(int dp) {
        // Example: at density 2.0, dp(45) is 90 px; at 1.5 it is 67.5, which the cast truncates to
        // 67.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }
}
