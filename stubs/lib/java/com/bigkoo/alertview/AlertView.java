/*
 * Stand-in for the AlertView library (com.bigkoo.alertview, not served by any registry): small
 * working replacement with only the members this app calls.
 */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and a column of items: first the destructive ones (in red), then
 * the others, then the cancel button. Clicking an item tells the {@link OnItemClickListener} its
 * position (destructive items from 0, the others after them, cancel -1) and closes the dialog. The
 * dialog itself is an {@link AlertDialog}.
 */
public class AlertView {

    /** How the items are shown. */
    public enum Style {
        /** A dialog in the middle of the screen. */
        Alert
    }

    /** Position reported for the cancel item. */
    private static final int CANCEL_POSITION = -1;

    private final String mTitle;
    private final String mMsg;
    private final String mCancel;
    private final String[] mDestructive;
    private final String[] mOthers;
    private final Context mContext;
    private final OnItemClickListener mOnItemClickListener;

    private AlertDialog mDialog;

    /**
     * The style argument is not kept, so the dialog always appears in the middle of the screen;
     * the library's Style also has ActionSheet, which it shows as a sheet rising from the bottom.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
            Context context, Style style, OnItemClickListener onItemClickListener) {
        mTitle = title;
        mMsg = msg;
        mCancel = cancel;
        mDestructive = destructive;
        mOthers = others;
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    /** Builds the dialog and shows it. */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (mTitle != null) {
            builder.setTitle(mTitle);
        }
        if (mMsg != null) {
            builder.setMessage(mMsg);
        }
        LinearLayout items = new LinearLayout(mContext);
        items.setOrientation(LinearLayout.VERTICAL);
        int position = 0;
        if (mDestructive != null) {
            for (String text : mDestructive) {
                items.addView(createItem(text, position++, Color.RED));
            }
        }
        if (mOthers != null) {
            for (String text : mOthers) {
                items.addView(createItem(text, position++, Color.BLACK));
            }
        }
        builder.setView(items);
        if (mCancel != null) {
            builder.setNegativeButton(mCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onItemClick(CANCEL_POSITION);
                }
            });
        }
        mDialog = builder.show();
    }

    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private TextView createItem(String text, final int position, int color) {
        TextView item = new TextView(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(18);
        item.setTextColor(color);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return item;
    }

    private void onItemClick(int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, position);
        }
        dismiss();
    }
}
