/*
 * Backs a RecyclerView grid of picked media. Positions 0 to size-1 are file cells, and position
 * size is the "+" cell, which exists only while the list holds fewer files than the maximum. Every
 * cell is built in code with the same three layered children, and binding only chooses which of
 * them show, so both view types share one ViewHolder. setList keeps the list object it is given,
 * and deletes change that list in place. After setList or setSelectMax the caller must notify the
 * adapter itself.
 */
package cn.com.fenlatro.sjjx2.bis.stu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择的图片一览
 * <p/>
 * One square cell per picked file, showing its picture (a video shows a frame) with a delete
 * button in the corner, and after them a "+" cell while fewer than selectMax files are picked.
 * The list is the caller's own: a delete removes the file from it before the delete listener
 * hears of it.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    /**
     * 点击添加的回调
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * 点击删除的回调(文件已从一览中删除)
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(int position, View v);
    }

    /**
     * 点击图片的回调
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final Context mContext;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * Starts empty, so before setList the grid holds only the "+" cell.
     */
    private List<LocalMedia> mList = new ArrayList<>();
    /** 最多选择的数量 */
    private int mSelectMax = 9;
    private OnDeleteClickListener mOnDeleteClickListener;
    private OnItemClickListener mOnItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        this.mContext = context;
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.mSelectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.mList = list;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.mOnDeleteClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With the default maximum of 9, eight files give 9 cells, the last being "+". Nine files
        // also give 9 cells, but with no "+".
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last file is the "+" cell, and getItemCount lets that
        // position exist only while the list is below the maximum.
        return position == mList.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int margin = (int) (4 * density);

        // The width comes from the grid's column, and SquareFrameLayout makes the height match it.
        SquareFrameLayout cell = new SquareFrameLayout(mContext);
        RecyclerView.LayoutParams cellParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cellParams.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(cellParams);

        // Children stack in the order they are added: the picture at the bottom, then the "+"
        // text, then the delete button in the top end corner. Binding shows or hides the upper
        // two.
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.parseColor("#EEEEEE"));
        cell.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView add = new TextView(mContext);
        add.setText("+");
        add.setTextSize(36);
        add.setTextColor(Color.GRAY);
        add.setGravity(Gravity.CENTER);
        cell.addView(add, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView delete = new ImageView(mContext);
        delete.setImageResource(android.R.drawable.ic_delete);
        int deleteSize = (int) (22 * density);
        cell.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));

        return new ViewHolder(cell, image, add, delete);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // Holders are reused across both types, so a picture left over from a file cell is
            // cleared here.
            holder.mIvImage.setImageDrawable(null);
            holder.mTvAdd.setVisibility(View.VISIBLE);
            holder.mIvDelete.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is called without a null check, so the constructor must be given a
                    // non-null listener.
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }

        // GONE hides any "+" text left from a "+" cell this holder showed before.
        holder.mTvAdd.setVisibility(View.GONE);
        holder.mIvDelete.setVisibility(View.VISIBLE);
        LocalMedia media = mList.get(position);
        // Glide loads the path asynchronously into this holder's ImageView. A later bind of the
        // same holder replaces the pending request.
        Glide.with(mContext)
                .load(media.getPath())
                .apply(new RequestOptions().centerCrop())
                .into(holder.mIvImage);

        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is clicked, not captured at bind, because
                // earlier deletes shift the files. NO_POSITION means the holder is no longer tied
                // to data, and the click is then ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    mList.remove(index);
                    // The "+" cell may come back, so the whole grid is rebound.
                    notifyDataSetChanged();
                    if (mOnDeleteClickListener != null) {
                        // The listener gets the index the file had before it was removed. For
                        // example, deleting the second of three files passes 1 and leaves two
                        // files plus a "+" cell.
                        mOnDeleteClickListener.onDeleteClick(index, v);
                    }
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so it matches the list after any earlier
                    // deletes.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Keeps the three children made in onCreateViewHolder, so binding never has to look them up.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvImage;
        private final TextView mTvAdd;
        private final ImageView mIvDelete;

        ViewHolder(View itemView, ImageView image, TextView add, ImageView delete) {
            super(itemView);
            this.mIvImage = image;
            this.mTvAdd = add;
            this.mIvDelete = delete;
        }
    }

    /**
     * 高度和宽度相同的格子
     */
    private static class SquareFrameLayout extends FrameLayout {
        SquareFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for both dimensions, so the cell measures exactly as tall
            // as its column is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
