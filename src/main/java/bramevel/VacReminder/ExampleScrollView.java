package bramevel.VacReminder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to one optional listener.
 */
public class ExampleScrollView extends ScrollView {
 
    private OnScrollViewListener mOnScrollViewListener;
 
    /** * Constructor */
    public ExampleScrollView(Context context) {
        super(context);
    }
 
    /** * Constructor */
    public ExampleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    /** * Constructor */
    public ExampleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    /** * Set the listener that will receive notifications every time the scroll position of the ScrollView changes. * * @param l The listener that will receive * * notifications every time the scroll * * position of the ScrollView changes. */
    public void setOnScrollViewListener(OnScrollViewListener l) {
        // Replaces any earlier listener. Passing null stops notifications.
        this.mOnScrollViewListener = l;
    }
 
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The listener is told of the change before the superclass handles it.
        if (mOnScrollViewListener != null) {
            mOnScrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
        super.onScrollChanged(x, y, oldX, oldY);
    }
 
    /** * Interface definition for a callback to be invoked when the scroll * * position of a view has changed. */
    public interface OnScrollViewListener {
        /** * Called when the scroll position of a view changes. * * @param view The view whose scroll position changed. * * @param x Current horizontal scroll origin. * * @param y Current vertical scroll origin. * * @param oldX Previous horizontal scroll origin. * * @param oldY Previous vertical scroll origin. */
        void onScrollChanged(ExampleScrollView view, int x, int y, int oldX, int oldY);
    }
}
