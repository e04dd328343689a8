/*
 * Stand-in for Robert Levonyan's Expandable (com.robertlevonyan.view:MaterialExpansionPanel),
 * refused by the registry in every version. Only what VacHomeScreen calls: setAnimateExpand and
 * setExpandingListener. Like the library it holds two child views, a header and a content; the
 * content starts hidden and a tap on the header shows or hides it (with a height animation when
 * animate-expand is on), telling the listener.
 */
package com.robertlevonyan.views.expandable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Expandable extends LinearLayout {

    public interface ExpandingListener {
        void onExpanded();

        void onCollapsed();
    }

    private boolean animateExpand = true;
    private boolean expanded = false;
    private ExpandingListener expandingListener;

    public Expandable(Context context) {
        this(context, null);
    }

    public Expandable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAnimateExpand(boolean animateExpand) {
        this.animateExpand = animateExpand;
    }

    public void setExpandingListener(ExpandingListener expandingListener) {
        this.expandingListener = expandingListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            return;
        }
        getChildAt(1).setVisibility(GONE);
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    private void expand() {
        final View content = getChildAt(1);
        expanded = true;
        content.setVisibility(VISIBLE);
        if (animateExpand) {
            content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            animateHeight(content, 0, content.getMeasuredHeight(), false);
        }
        if (expandingListener != null) {
            expandingListener.onExpanded();
        }
    }

    private void collapse() {
        View content = getChildAt(1);
        expanded = false;
        if (animateExpand) {
            animateHeight(content, content.getHeight(), 0, true);
        } else {
            content.setVisibility(GONE);
        }
        if (expandingListener != null) {
            expandingListener.onCollapsed();
        }
    }

    private void animateHeight(final View content, int from, int to, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                if (animation.getAnimatedFraction() >= 1f) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (hideAtEnd) {
                        content.setVisibility(GONE);
                    }
                }
                content.setLayoutParams(lp);
            }
        });
        animator.start();
    }
}
