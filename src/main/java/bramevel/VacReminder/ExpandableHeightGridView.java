/*
 * Adds no behaviour to the library grid; it exists so the name is available in this package, and
 * each constructor only passes its arguments up.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that, once setExpanded(true), takes the full height of its rows (for grids inside a
 * scrolling screen): the served widget of the same name, under the app's package where its
 * layouts and adapters name it.
 */
public class ExpandableHeightGridView extends com.github.paolorotolo.expandableheightlistview.ExpandableHeightGridView {

    /**
     * The three constructors match the platform's view constructors, so XML inflation works.
     */
    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
