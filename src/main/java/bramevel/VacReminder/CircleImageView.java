/*
 * Adds no behaviour of its own. Each constructor passes its arguments straight to the library's
 * circular image view, so layouts can name the widget under the app's own package.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView that shows its image cropped to a circle: the served widget of the same name,
 * under the app's package where its layouts and adapters name it.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
