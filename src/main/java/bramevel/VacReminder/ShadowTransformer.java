/*
 * Animates ViewPager cards during a swipe. Each constructor registers the instance as the pager's
 * page change listener, and onPageScrolled shifts elevation, and scale when enabled, between the
 * two cards on either side of the scroll. Cards are fetched from the CardAdapter by position, and
 * mLastOffset carries the previous offset between calls to tell the swipe direction. enableScaling
 * toggles scaling and animates the current card to match, transformPage only logs, and the static
 * helpers blend colors and classify page positions.
 */
package bramevel.VacReminder;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ShadowTransformer
        implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager mViewPager;

    private CardAdapter mAdapter;

    /**
     * Offset from the previous onPageScrolled call; a drop below it means the swipe is going
     * backwards.
     */
    private float mLastOffset;

    private boolean mScalingEnabled;
    public int crncard = 0;
    List<Integer> CardColors;
    RelativeLayout themaina;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mAdapter = adapter;

    }

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter, List<Integer> CardColors,RelativeLayout themaina) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
        this.CardColors = CardColors;
        this.themaina = themaina;
    }

    /**
     * Animates only when the setting actually changes: turning scaling on grows the current card
     * to 1.1, and turning it off returns it to 1.
     */
    public void enableScaling(boolean enable) {
        if (mScalingEnabled && !enable) {
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!mScalingEnabled && enable) {
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }

        mScalingEnabled = enable;
    }
    /**
     * Weights from by ratio and to by the rest; for example, ratio 0.25 with red 200 and 40 gives
     * 50 + 30 = 80. Channels are truncated to int and alpha is dropped, so the result is opaque.
     */
    private static int blendColors(int from, int to, float ratio) {
        final float inverseRatio = 1f - ratio;

        final float r = Color.red(from) * ratio + Color.red(to) * inverseRatio;
        final float g = Color.green(from) * ratio + Color.green(to) * inverseRatio;
        final float b = Color.blue(from) * ratio + Color.blue(to) * inverseRatio;

        return Color.rgb((int) r, (int) g, (int) b);
    }

    @Override
    public void transformPage(View page, float position) {
        Log.d("transform_start","here::"+position+" ::crntcard::"+crncard);
    }


    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state){

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        float elevation = mAdapter.getBaseElevation();

        int leftPosition;
        int rightPosition;
        float realOffset;
        boolean goingLeft = mLastOffset > offset;

        // If we're going backwards, onPageScrolled receives the last position
        // instead of the current one
        if (goingLeft) {
            // Going backwards the offset is measured from the other side, so it is flipped: offset
            // 0.3 gives realOffset 0.7, with the left card at position + 1.
            realOffset = 1 - offset;
            leftPosition = position + 1;
            rightPosition = position;
        } else {
            realOffset = offset;
            leftPosition = position;
            rightPosition = position + 1;
        }

        // Skip when either card lies past the last page
        if (rightPosition > mAdapter.getCount() - 1 || leftPosition > mAdapter.getCount() - 1) {
            return;
        }

        CardView left = mAdapter.getCardViewAt(leftPosition);

        if (left != null) {
            if (mScalingEnabled) {
                // With scaling on, realOffset 0 gives the left card 1.1 and the right card 1.0,
                // while 0.5 gives both 1.05.
                float scale = (float) (1 + 0.1 * (1 - realOffset));
                left.setScaleX(scale);
                left.setScaleY(scale);
            }
            // With base elevation e, the left card gets e(1 + 5(1 - r)) and the right e(1 + 5r),
            // so at r = 0 they are 6e and e, and their sum always stays 7e.
            left.setCardElevation(elevation * 5f * (1 - realOffset) + elevation);
        }

        CardView right = mAdapter.getCardViewAt(rightPosition);

        if (right != null) {
            if (mScalingEnabled) {
                float scale = (float) (1 + 0.1 * realOffset);
                right.setScaleX(scale);
                right.setScaleY(scale);
            }

            right.setCardElevation(elevation + 5f * elevation * realOffset);

        }


        // Saved after use so the next call can compare against it.
        mLastOffset = offset;
    }

    /**
     * Both bounds are inclusive, so -1 and 1 count as in range.
     */
    public static boolean inRange(float position) {
        return position <= 1.0f && position >= -1.0f;
    }

    public static boolean isLeftPage(float position) {
        return position < 0.0f;
    }

    public static boolean isRightPage(float position) {
        return position > 0.0f;
    }

}
