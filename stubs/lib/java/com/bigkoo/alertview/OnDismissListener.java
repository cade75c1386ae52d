/*
 * Stand-in for the AlertView library (com.bigkoo.alertview, not served by any registry): small
 * working replacement with only the members this app calls.
 */
package com.bigkoo.alertview;

/**
 * Callback for an {@link AlertView} going away. This app only implements it and never hands one to
 * an AlertView, so nothing here calls it.
 */
public interface OnDismissListener {

    void onDismiss(Object o);
}
