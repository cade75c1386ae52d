/*
 * Feeds a ListView with one plain TextView per entry of the class list given to the constructor.
 * The selected-job list is shared with the caller and the highlight comes from
 * setSelectedPosition. Nothing here redraws the rows: after the caller changes either one, it must
 * tell the list to redraw. getView works out the count and the highlight afresh each time from the
 * current state.
 */
package cn.com.fenlatro.sjjx2.bis.stu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.MWorkJob;

import java.util.List;

/**
 * 职位选择的左侧一览(二级行业分类)
 * <p/>
 * Each row shows a second-level class's name and, when jobs of that class are selected, how many
 * in brackets. The selected row is highlighted.
 */
public class FirstClassAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MWorkTradeCls2> mList;
    /** 已选择的职位(和画面共用) */
    private final List<MWorkJob> mSelectedJobList;
    /**
     * Starts at 0, so the first row is highlighted until the caller picks another. No range check
     * is made, so a value outside the list highlights nothing.
     */
    private int mSelectedPosition = 0;

    public FirstClassAdapter(Context context, List<MWorkTradeCls2> list, List<MWorkJob> selectedJobList) {
        this.mContext = context;
        this.mList = list;
        this.mSelectedJobList = selectedJobList;
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps the padding and text size set only on creation. Text and both colours
        // are set on every call, so no old state carries over.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        MWorkTradeCls2 cls2 = mList.get(position);

        // Jobs are matched on wtCls2Id alone and every match counts. For example, two selected
        // jobs with this row's id give "Name(2)", and none gives just "Name". The row's wtCls2Id
        // must be non-null, since equals is called on it.
        int count = 0;
        for (MWorkJob job : mSelectedJobList) {
            if (cls2.wtCls2Id.equals(job.wtCls2Id)) {
                count++;
            }
        }
        textView.setText(count > 0 ? cls2.wtCls2Nm + "(" + count + ")" : cls2.wtCls2Nm);

        boolean selected = position == mSelectedPosition;
        textView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
        textView.setTextColor(selected ? Color.parseColor("#3F9FFF") : Color.parseColor("#333333"));
        return textView;
    }
}
