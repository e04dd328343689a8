/*
 * Contract for card adapters exposing the card count, base elevation and each card by position.
 */
package bramevel.VacReminder;

import androidx.cardview.widget.CardView;

public interface HomeCardAdapter {

    int MAX_ELEVATION_FACTOR = 2;

    int getCount();

    float getBaseElevation();

    CardView getCardViewAt(int position);
}
