package cn.com.fenlatro.sjjx2.bis.stu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 折线图
 * <p/>
 * Draws a line chart: one x-axis label per entry of xValue, the y-axis ticks from yValue, and a
 * point for each x label at value.get(label), the points joined by a line in xValue order. An x
 * label with no value has no point.
 */
public class ChartView extends View {

    /** x轴的标签 */
    private List<String> mXValue = new ArrayList<>();
    /** y轴的刻度 */
    private List<Integer> mYValue = new ArrayList<>();
    /** 每个x标签对应的值 */
    private Map<String, Integer> mValue = new HashMap<>();

    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mDensity;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;

        mAxisPaint.setColor(Color.parseColor("#999999"));
        mAxisPaint.setStrokeWidth(mDensity);

        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(11 * mDensity);

        mLinePaint.setColor(Color.parseColor("#3F9FFF"));
        mLinePaint.setStrokeWidth(2 * mDensity);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mPointPaint.setColor(Color.parseColor("#3F9FFF"));
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置图表的数据
     *
     * @param value  每个x标签对应的值
     * @param xValue x轴的标签(按显示顺序)
     * @param yValue y轴的刻度(从小到大)
     */
    public void setValue(Map<String, Integer> value, List<String> xValue, List<Integer> yValue) {
        mValue = value;
        mXValue = xValue;
        mYValue = yValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The left margin leaves room for the widest y tick label, the bottom one for the x labels.
        float maxLabelWidth = 0;
        for (Integer y : mYValue) {
            maxLabelWidth = Math.max(maxLabelWidth, mTextPaint.measureText(String.valueOf(y)));
        }
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();
        float left = getPaddingLeft() + maxLabelWidth + 6 * mDensity;
        float top = getPaddingTop() + textHeight;
        float right = getWidth() - getPaddingRight() - 10 * mDensity;
        float bottom = getHeight() - getPaddingBottom() - textHeight - 6 * mDensity;
        if (right <= left || bottom <= top) {
            return;
        }

        // 坐标轴
        canvas.drawLine(left, top, left, bottom, mAxisPaint);
        canvas.drawLine(left, bottom, right, bottom, mAxisPaint);

        // The y range runs from the smallest to the largest tick; with fewer than two ticks it
        // starts at 0 and ends at the largest value shown.
        int minY = 0;
        int maxY = 0;
        if (mYValue.size() >= 2) {
            minY = mYValue.get(0);
            maxY = mYValue.get(mYValue.size() - 1);
        } else {
            for (Integer v : mValue.values()) {
                maxY = Math.max(maxY, v);
            }
            for (Integer y : mYValue) {
                maxY = Math.max(maxY, y);
            }
        }
        if (maxY == minY) {
            maxY = minY + 1;
        }
        float yScale = (bottom - top) / (maxY - minY);

        // y轴刻度
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (Integer y : mYValue) {
            float py = bottom - (y - minY) * yScale;
            canvas.drawLine(left, py, left + 4 * mDensity, py, mAxisPaint);
            canvas.drawText(String.valueOf(y), left - 4 * mDensity, py + textHeight / 3, mTextPaint);
        }

        if (mXValue.isEmpty()) {
            return;
        }
        // Each x label sits in the middle of an equal slot.
        float slot = (right - left) / mXValue.size();

        // x轴标签
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mXValue.size(); i++) {
            float px = left + slot * i + slot / 2;
            canvas.drawLine(px, bottom, px, bottom - 4 * mDensity, mAxisPaint);
            canvas.drawText(mXValue.get(i), px, bottom + textHeight + 2 * mDensity, mTextPaint);
        }

        // 折线和点
        Path path = new Path();
        boolean started = false;
        for (int i = 0; i < mXValue.size(); i++) {
            Integer v = mValue.get(mXValue.get(i));
            if (v == null) {
                continue;
            }
            float px = left + slot * i + slot / 2;
            float py = bottom - (v - minY) * yScale;
            if (started) {
                path.lineTo(px, py);
            } else {
                path.moveTo(px, py);
                started = true;
            }
            canvas.drawCircle(px, py, 3 * mDensity, mPointPaint);
        }
        canvas.drawPath(path, mLinePaint);
    }
}
