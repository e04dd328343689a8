/*
 * Lets a view read the card count, the base elevation and each position's CardView.
 */
package bramevel.VacReminder;

import androidx.cardview.widget.CardView;

public interface ArtCardAdapter {

    int MAX_ELEVATION_FACTOR = 2;

    int getCount();

    float getBaseElevation();

    CardView getCardViewAt(int position);

}
