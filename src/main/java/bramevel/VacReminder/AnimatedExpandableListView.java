/*
 * Extends ExpandableListView with animated expand and collapse. Expanding opens the group at once
 * and, one frame later, slides and fades in the rows that are on screen. Collapsing plays the
 * reverse animation on those rows and closes the group only when the last animation ends. The
 * nested adapter routes the child views through getChildView, where any leftover animation is
 * cleared.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ExpandableListView whose groups can open and close with an animation: the rows of the
 * group slide in and fade in on expand, and slide up and fade out before the group closes.
 * Its adapter is an AnimatedExpandableListAdapter, which gives the rows through
 * getRealChildView / getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * The duration is in milliseconds and is used for both expanding and collapsing.
     */
    private static final int ANIMATION_DURATION = 300;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Expands the group and animates its rows in; returns whether the group was collapsed. */
    public boolean expandGroupWithAnimation(final int groupPos) {
        // The group is expanded first so its rows exist. The animation is posted so that it runs
        // after layout, when the rows have been laid out and have heights.
        boolean expanded = expandGroup(groupPos);
        post(new Runnable() {
            @Override
            public void run() {
                for (View row : visibleRows(groupPos)) {
                    // Each row slides down from its own height above its place while it fades in.
                    row.startAnimation(rowAnimation(true, row.getHeight()));
                }
            }
        });
        return expanded;
    }

    /** Animates the group's rows out, then collapses it; returns whether it was expanded. */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        // A group that is already collapsed is left untouched and false is returned.
        if (!isGroupExpanded(groupPos)) {
            return false;
        }
        View[] rows = visibleRows(groupPos);
        // When none of the rows are on screen there is nothing to animate, so the group collapses
        // at once.
        if (rows.length == 0) {
            return collapseGroup(groupPos);
        }
        for (int i = 0; i < rows.length; i++) {
            Animation animation = rowAnimation(false, rows[i].getHeight());
            // All the animations have the same duration, so a listener on the last row alone is
            // enough to collapse the group once. The collapse is posted rather than run inside the
            // animation callback.
            if (i == rows.length - 1) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                collapseGroup(groupPos);
                            }
                        });
                    }
                });
            }
            rows[i].startAnimation(animation);
        }
        return true;
    }

    /** The on-screen row views of the group's children. */
    private View[] visibleRows(int groupPos) {
        List<View> rows = new ArrayList<View>();
        int count = getExpandableListAdapter() == null ? 0 : getExpandableListAdapter().getChildrenCount(groupPos);
        for (int i = 0; i < count; i++) {
            // The flat position minus the first visible position gives the index among the list's
            // child views. A row that is off screen gives null or an index out of range and is
            // skipped.
            int flat = getFlatListPosition(getPackedPositionForChild(groupPos, i));
            View row = getChildAt(flat - getFirstVisiblePosition());
            if (row != null) {
                rows.add(row);
            }
        }
        return rows.toArray(new View[0]);
    }

    private static Animation rowAnimation(boolean in, int height) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, in ? -height : 0, in ? 0 : -height));
        set.addAnimation(new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f));
        set.setDuration(ANIMATION_DURATION);
        // Only the collapse animation keeps its final state, so the faded rows stay hidden until
        // collapseGroup removes them.
        set.setFillAfter(!in);
        return set;
    }

    /**
     * The adapter of an AnimatedExpandableListView: subclasses give the rows through
     * getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * The method is final so that no subclass can skip the clearAnimation step on reused rows.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View row = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // a recycled row may still hold the fade-out of a collapse
            row.clearAnimation();
            return row;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
