/*
 * Stand-in for the AlertView library (com.bigkoo.alertview, not served by any registry): small
 * working replacement with only the members this app calls.
 */
package com.bigkoo.alertview;

/**
 * Told which item of an {@link AlertView} was clicked: the destructive items count from 0, the
 * other items follow them, and the cancel item is -1.
 */
public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
