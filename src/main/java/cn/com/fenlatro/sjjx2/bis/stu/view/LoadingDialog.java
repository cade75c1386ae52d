/*
 * A title-less dialog whose whole content is built in the constructor: a white, padded horizontal
 * row with the spinner first and the grey label after it. It adds no other methods, so callers
 * only show and dismiss it.
 */
package cn.com.fenlatro.sjjx2.bis.stu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 * <p/>
 * The progress dialog shown while a web service call runs: a spinner and the text 加载中….
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Requested before setContentView below, which is the order Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This is 16 dp in pixels, used for the outer padding and for the gap between the spinner
        // and the label.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        TextView tvMessage = new TextView(context);
        tvMessage.setText("加载中…");
        tvMessage.setTextColor(Color.DKGRAY);
        tvMessage.setPadding(padding, 0, 0, 0);
        layout.addView(tvMessage);

        setContentView(layout);
    }
}
