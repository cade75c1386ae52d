/*
 * A plain View with only the code and XML-inflation constructors, so it can sit in a layout but
 * draws nothing and keeps no state of its own.
 */
package cn.com.fenlatro.sjjx2.bis.stu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 折线图
 * <p/>
 * AS0143 only declares a field of this type and draws its chart in TEChartWebView, so the view has
 * no members beyond a layout view's constructors.
 */
public class ChartView extends View {

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
