/*
 * Adds no behaviour to the library list; it exists so the name is available in this package, and
 * each constructor only passes its arguments up.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView that, once setExpanded(true), takes the full height of its rows (for lists inside a
 * scrolling screen): the served widget of the same name, under the app's package where its
 * layouts and adapters name it.
 */
public class ExpandableHeightListView extends com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView {

    /**
     * The three constructors match the platform's view constructors, so XML inflation works.
     */
    public ExpandableHeightListView(Context context) {
        super(context);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
