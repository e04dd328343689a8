/*
 * Stand-in for QuickScroll's Scrollable (com.andraskindler.quickscroll:quickscroll:0.9.8): the
 * served jar holds no classes. The app's cursor adapters implement this interface so a quick-scroll
 * bar can ask them for the indicator text and the list position of a scroll point.
 */
package com.andraskindler.quickscroll;

public interface Scrollable {

    String getIndicatorForPosition(final int childposition, final int groupposition);

    int getScrollPosition(final int childposition, final int groupposition);
}
