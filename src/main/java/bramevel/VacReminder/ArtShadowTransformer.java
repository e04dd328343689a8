/*
 * Drives a carousel effect for a ViewPager of cards supplied through ArtCardAdapter. Each
 * constructor registers the instance as a page-change listener, and onPageScrolled then moves
 * scale and elevation from the card being left to the card coming in, in proportion to the scroll
 * offset, reading the cards and base elevation from the adapter. enableScaling switches that
 * scaling on or off and animates the current card to match. transformPage only logs the position.
 */
package bramevel.VacReminder;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ArtShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager mViewPager;
    private ArtCardAdapter mAdapter;
    RelativeLayout themaina;
    public int crncard=0;
    /**
     * Offset from the previous scroll callback; comparing the new offset with it tells the scroll
     * direction.
     */
    private float mLastOffset;
    private boolean mScalingEnabled;
    List<Integer> CardColors;

    public ArtShadowTransformer(ViewPager viewPager, ArtCardAdapter adapter) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
    }
    public ArtShadowTransformer(ViewPager viewPager, ArtCardAdapter adapter,List<Integer> crclrval,RelativeLayout themain) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
        CardColors=crclrval;
        themaina=themain;
    }

    /**
     * Animates only when the state changes, so repeated calls with the same value do nothing; the
     * grown size of 1.1 matches the full scale onPageScrolled gives a settled current card.
     */
    public void enableScaling(boolean enable) {
        if (mScalingEnabled && !enable) {
            // shrink main card
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.0f);
                currentCard.animate().scaleX(1f);
            }
        } else if (!mScalingEnabled && enable) {
            // grow main card
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }
        mScalingEnabled = enable;
    }

    /**
     * Linear mix per channel: ratio 1 gives to, ratio 0 gives from, and ratio 0.25 with red 200 in
     * to and 0 in from gives 50. Alpha is not carried over, so the result is opaque.
     */
    private static int blendColors(int to, int from, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float r = Color.red(to) * ratio + Color.red(from) * inverseRatio;
        final float g = Color.green(to) * ratio + Color.green(from) * inverseRatio;
        final float b = Color.blue(to) * ratio + Color.blue(from) * inverseRatio;
        return Color.rgb((int) r, (int) g, (int) b);
    }

    @Override
    public void transformPage(View page, float position) {
        Log.d("transform_start","here::"+position+" ::crntcard::"+crncard);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float realOffset;
        int currentPosition;
        // A falling offset means the pager is moving back toward the lower-numbered page.
        boolean goingLeft = mLastOffset > positionOffset;

        // If we're going backwards, onPageScrolled receives the last position
        // instead of the current one
        if (goingLeft) {
            currentPosition=position+1;
            realOffset = 1 - positionOffset;
        } else {
            realOffset = positionOffset;
            currentPosition=position;
            position++;
        }

        float baseElevation = mAdapter.getBaseElevation();

        // position now holds the next page, currentPosition the current one
        if (position <= (mAdapter.getCount() - 1) && (currentPosition) <= (mAdapter.getCount() - 1)) {

            CardView sc = mAdapter.getCardViewAt(currentPosition);
            if (sc != null) {
                if (mScalingEnabled) {
                    // Going forward at position 2 with offset 0.3, card 2 scales to 1.07 with
                    // elevation base times 4.5 and card 3 scales to 1.03 with base times 2.5, so
                    // the two extra scales always add up to 0.1.
                    sc.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                    sc.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
                }

                sc.setCardElevation((baseElevation + baseElevation * (5) * (1 - realOffset)));
            }


             sc = mAdapter.getCardViewAt(position);
            if (sc != null) {
                if (mScalingEnabled) {
                    sc.setScaleX((float) (1 + 0.1 * (realOffset)));
                    sc.setScaleY((float) (1 + 0.1 * (realOffset)));
                }

                sc.setCardElevation((baseElevation + baseElevation * (5) * (realOffset)));
            }

            mLastOffset = positionOffset;
        }
    }


    /**
     * Helpers for a transform position, where 0 is the centred page: within -1 to 1 means within
     * one page width of the centre, negative is to its left and positive to its right.
     */
    public static boolean inRange(float f) {
        return f <= 1 && f >= -1;
    }

    public static boolean isLeftPage(float f) {
        return f < 0;
    }

    public static boolean isRightPage(float f) {
        return f > 0;
    }


    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
    }
}
