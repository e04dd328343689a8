/*
 * A ScrollView that passes every change of scroll position to one registered listener, then runs
 * the normal ScrollView handling. onScrollChanged calls the listener without a check, so
 * setOnScrollViewListener has to be called before the first scroll.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private OnScrollViewListener mOnScrollViewListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the view itself, then the new and old horizontal and vertical offsets, in the same
     * order ScrollView hands them to onScrollChanged.
     */
    public interface OnScrollViewListener {
        void onScrollChanged(CustomScrollView customScrollView, int x, int y, int oldx, int oldy);
    }

    public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
        this.mOnScrollViewListener = onScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        mOnScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
