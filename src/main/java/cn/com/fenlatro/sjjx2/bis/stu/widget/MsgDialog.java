/*
 * Wraps an AlertDialog built on the common_dialog_prompt layout, showing a prompt text and two
 * text views that act as buttons. The constructor inflates the layout and keeps these three views,
 * so their text and click listeners can be set before the dialog exists. show() creates the dialog
 * on its first call only and reuses it after that. dismiss() does nothing before that first call
 * or while the dialog is hidden.
 */
package cn.com.fenlatro.sjjx2.bis.stu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;

/**
 * 提示信息Dialog
 */
public class MsgDialog {
    private Context mContext;
    private AlertDialog mAlertDialog;
    private AlertDialog.Builder mBuilder;
    private TextView mtvBtnLeft;
    private TextView mtvBtnRight;
    private TextView mtvPrompt;

    public MsgDialog(Context context) {
        this.mContext = context;
        this.mBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) this.mBuilder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.common_dialog_prompt, null);
        mBuilder.setView(layout);
        mtvBtnLeft = (TextView) layout.findViewById(R.id.tvBtnLeft);
        mtvBtnRight = (TextView) layout.findViewById(R.id.tvBtnRight);
        mtvPrompt = (TextView)   layout.findViewById(R.id.tvPrompt);
    }

    public void setLeftBtnOnClickListener(View.OnClickListener listener) {
        mtvBtnLeft.setOnClickListener(listener);
    }

    public void setRightBtnOnClickListener(View.OnClickListener listener) {
        mtvBtnRight.setOnClickListener(listener);
    }

    public void setMsg(String msg) {
        mtvPrompt.setText(msg);
    }

    public void setLeftBtnText(String msg) {
        mtvBtnLeft.setText(msg);
    }

    public void setRightBtnText(String msg) {
        mtvBtnRight.setText(msg);
    }

    public void show() {
        if(!haveInstance()) {
            this.mAlertDialog = mBuilder.create();
            // The back key can cancel the dialog, but a touch outside it cannot.
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(false);

        }

        mAlertDialog.show();
        // Window attributes are applied after show() on every call: a fixed height from a
        // dimension resource, content width, and centered.
        Window window = mAlertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.common_dialog_height);
        lp.width  = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public void dismiss() {
        if(haveInstance() && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * False until the first show(); the setters still work before then because they only touch the
     * inflated views.
     */
    public boolean haveInstance() {
        return null != mAlertDialog;
    }

    /**
     * Returns the resource id, not the view, so one shared listener can tell the buttons apart
     * with View.getId().
     */
    public int getLeftBtnId() {
        return R.id.tvBtnLeft;
    }

    public int getRightBtnId() {
        return R.id.tvBtnRight;
    }
}
