/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview, not served by any
 * registry): small working replacement with only the members this app calls.
 */
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a list row; {@link SwipeMenuListView} calls it once for each row view it makes.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
