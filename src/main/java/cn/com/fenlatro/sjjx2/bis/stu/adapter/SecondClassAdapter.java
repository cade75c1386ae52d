/*
 * Feeds a ListView with one TextView per job of one class. The selected-job list is shared with
 * the caller, so each row's check mark follows whatever that list holds when the ListView redraws.
 * The last-clicked row, set through setSelectedPosition, is drawn in bold, and the caller must ask
 * for a redraw after changing it.
 */
package cn.com.fenlatro.sjjx2.bis.stu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.ws0030.MWorkJob;

import java.util.List;

/**
 * 职位选择的右侧一览(职位)
 * <p/>
 * Each row shows a job's name; a job in the selected list (same class 1, class 2 and job ids) is
 * marked with ✓ and coloured.
 */
public class SecondClassAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MWorkJob> mList;
    /** 已选择的职位(和画面共用) */
    private final List<MWorkJob> mSelectedJobList;
    /**
     * -1 matches no row, so nothing is bold until the caller sets a position.
     */
    private int mSelectedPosition = -1;

    public SecondClassAdapter(Context context, List<MWorkJob> list, List<MWorkJob> selectedJobList) {
        this.mContext = context;
        this.mList = list;
        this.mSelectedJobList = selectedJobList;
    }

    /**
     * 最后点击的行
     */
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
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The background is set only on creation because every row is white. Text, colour and
            // weight are set on every bind, so a reused row loses its old look.
            textView.setBackgroundColor(Color.WHITE);
        }
        MWorkJob job = mList.get(position);

        boolean checked = false;
        // A job counts as selected only when all three ids match. The first match ends the search,
        // so a duplicate in the selected list changes nothing. The row job's ids must be non-null,
        // since equals is called on them.
        for (MWorkJob selected : mSelectedJobList) {
            if (job.wtCls1Id.equals(selected.wtCls1Id) && job.wtCls2Id.equals(selected.wtCls2Id)
                    && job.jobId.equals(selected.jobId)) {
                checked = true;
                break;
            }
        }
        textView.setText(checked ? job.jobNm + "  ✓" : job.jobNm);
        textView.setTextColor(checked ? Color.parseColor("#3F9FFF") : Color.parseColor("#333333"));
        textView.setTypeface(null, position == mSelectedPosition ? Typeface.BOLD
                : Typeface.NORMAL);
        return textView;
    }
}
