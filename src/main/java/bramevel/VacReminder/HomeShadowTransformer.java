/*
 * Animates a ViewPager's cards as it scrolls. The card being left and the card being approached
 * trade size and elevation in step with the scroll offset. Both constructors register the instance
 * as the pager's page-change listener, and the card views come from HomeCardAdapter by position.
 * enableScaling turns the 1.1x enlargement on or off and animates the current card to match, while
 * onPageScrolled keeps the previous offset in mLastOffset to tell which way the user is swiping.
 * transformPage changes nothing on the pages and only logs.
 */
package bramevel.VacReminder;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class HomeShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer 
{

    private HomeCardAdapter mAdapter;

    private ViewPager mViewPager;
    /**
     * CardColors and themaina are set only by the four-argument constructor and stay null with the
     * two-argument one.
     */
    List<Integer> CardColors = null;
    public int crncard = 0;

    private boolean mScalingEnabled;
    
    RelativeLayout themaina;

    public HomeShadowTransformer(ViewPager viewPager, HomeCardAdapter adapter) 
    {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
        
    }
    
    public HomeShadowTransformer(ViewPager viewPager, HomeCardAdapter adapter, List<Integer> CardColors, RelativeLayout themaina) 
    {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
        this.CardColors = CardColors;
        this.themaina = themaina;
    }

    /**
     * Only a change of state animates anything. Calling it twice with the same value just stores
     * the flag again.
     */
    public void enableScaling(boolean enable) 
    {
        if (mScalingEnabled && !enable) 
        {
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) 
            {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } 
        else if (!mScalingEnabled && enable) 
        {
            // enlarge main card
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) 
            {
                // 1.1 matches the largest scale onPageScrolled gives, 1 + 0.1 at a zero offset.
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }

        mScalingEnabled = enable;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
    {

        float realCurrentPosition;
        int nextPosition;
        float realOffset;

        // A shrinking offset means a swipe back toward the previous page, so the roles flip. At
        // position 2 with the offset falling to 0.3, the current card is 3, the next is 2, and
        // realOffset is 0.7.
        if (mLastOffset > positionOffset) 
        {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } 
        else 
        {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Avoid crash on overscroll
        if (nextPosition > mAdapter.getCount() - 1
                || realCurrentPosition > mAdapter.getCount() - 1) 
        {
            // No card exists beyond the last index, so both positions must fall inside the
            // adapter.
            return;
        }

        CardView currentCard = mAdapter.getCardViewAt((int) realCurrentPosition);

        if (currentCard != null) 
        {
            if (mScalingEnabled) 
            {
                // The current card shrinks from 1.1 toward 1 as realOffset grows. At realOffset
                // 0.7 it is 1.03 and the next card is 1.07.
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }
            // Elevation runs from base to six times base. With a base of 4 and realOffset 0.7, the
            // current card gets 4 + 4*5*0.3 = 10 and the next gets 18.
            currentCard.setCardElevation((mAdapter.getBaseElevation() + mAdapter.getBaseElevation()
                    * (5 * (1 - realOffset))));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);

        // The next (or previous) card view may not be available.
        if (nextCard != null) 
        {
            if (mScalingEnabled) 
            {
                nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
                nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
            }
            nextCard.setCardElevation((mAdapter.getBaseElevation() + mAdapter.getBaseElevation()
                    * (5 * realOffset)));
        }

        // This must be stored last, so that the next callback compares against this offset to
        // detect the direction.
        mLastOffset = positionOffset;
    }

    public static boolean inRange(float f) 
    {
        // True for positions from -1 to 1, meaning pages at most one page width from centre.
        return f >= -1 && f <= 1;
    }

    public static boolean isLeftPage(float position) 
    {
        return position < 0;
    }

    public static boolean isRightPage(float position) 
    {
        return position > 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) 
    {
    }

    @Override
    public void onPageSelected(int position) 
    {
    }

    private float mLastOffset;

    /**
     * Mixes two colours channel by channel. At a ratio of 0.25, a red of 200 and a red of 100 give
     * 50 + 75 = 125, and a ratio of 1 returns color1's RGB.
     */
    private static int blendColors(int color1, int color2, float ratio) 
    {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    @Override
    public void transformPage(View page, float position)
    {
    	Log.d("transform_start", "here::" + position + " ::crntcard::" + crncard);
    }
}
