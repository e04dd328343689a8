/*
 * Sets the contract a card pager source must meet: base elevation, the card view at a position,
 * and the card count.
 */
package bramevel.VacReminder;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

	int MAX_ELEVATION_FACTOR = 6;

	 float getBaseElevation();

	 CardView getCardViewAt(int position);

	 int getCount();
}
