/*
 * Stand-in for com.roomorama:caldroid. The only served version, 3.0.1, extends the old support
 * library's DialogFragment (the app attaches it with an androidx FragmentTransaction) and lacks
 * members the app calls (setBackgroundResourceForDate and the four colour-dot methods): the app
 * was built on a modified Caldroid. This is an androidx DialogFragment month grid with the
 * members CalenderVaccinationSchedule calls: the MONTH (1-12) / YEAR / ENABLE_SWIPE /
 * SIX_WEEKS_IN_CALENDAR arguments, arrows (and swipes) between months, a background and text
 * colour per date, up to four coloured dots per date (red, orange, green, gray), and the
 * CaldroidListener callbacks.
 */
package com.roomorama.caldroid;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Months are redrawn in place in one GridView, which moveMonth steps by one month from the arrows
 * or a fling before calling refreshView and then onChangeMonth; in Caldroid each month is a page
 * of a ViewPager instead.
 */
public class CaldroidFragment extends DialogFragment {

    public final static String MONTH = "month";
    public final static String YEAR = "year";
    public final static String ENABLE_SWIPE = "enableSwipe";
    public final static String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";

    private static final int RED = 0, ORANGE = 1, GREEN = 2, GRAY = 3;
    private static final int[] DOT_COLORS = { 0xFFE53935, 0xFFFB8C00, 0xFF43A047, 0xFF9E9E9E };

    private final SimpleDateFormat dayKey = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private final Map<String, Integer> backgroundForDate = new HashMap<>();
    private final Map<String, Integer> textColorForDate = new HashMap<>();
    private final Map<String, boolean[]> dotsForDate = new HashMap<>();

    private int month = -1, year = -1;
    private boolean enableSwipe = true, sixWeeksInCalendar = true;
    private CaldroidListener caldroidListener;
    private Button leftArrowButton, rightArrowButton;
    private TextView monthTitleTextView;
    private final List<Date> dates = new ArrayList<>();
    private BaseAdapter gridAdapter;

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    public Button getLeftArrowButton() {
        return leftArrowButton;
    }

    /** Takes the arguments saved under key in savedInstanceState, if there are any. */
    public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            setArguments(savedInstanceState.getBundle(key));
        }
    }

    /** Background colour or drawable resource of a date. */
    public void setBackgroundResourceForDate(int backgroundRes, Date date) {
        backgroundForDate.put(dayKey.format(date), backgroundRes);
    }

    /** Text colour resource of a date. */
    public void setTextColorForDate(int textColorRes, Date date) {
        textColorForDate.put(dayKey.format(date), textColorRes);
    }

    /** show 0 hides the date's red dot, anything else shows it. */
    public void setRedColorDotFunctionality(int show, Date date) {
        setDot(RED, show, date);
    }

    public void setOrangeColorDotFunctionality(int show, Date date) {
        setDot(ORANGE, show, date);
    }

    public void setGreenColorDotFunctionality(int show, Date date) {
        setDot(GREEN, show, date);
    }

    public void setGrayColorDotFunctionality(int show, Date date) {
        setDot(GRAY, show, date);
    }

    private void setDot(int which, int show, Date date) {
        if (date == null) {
            return;
        }
        String key = dayKey.format(date);
        boolean[] dots = dotsForDate.get(key);
        if (dots == null) {
            dots = new boolean[4];
            dotsForDate.put(key, dots);
        }
        dots[which] = show != 0;
    }

    /** Redraws the month with the current colours and dots. */
    public void refreshView() {
        if (monthTitleTextView == null) {
            return;
        }
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        monthTitleTextView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(first.getTime()));

        dates.clear();
        Calendar day = (Calendar) first.clone();
        day.add(Calendar.DATE, -(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        int weeks = sixWeeksInCalendar ? 6
                : (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        for (int i = 0; i < weeks * 7; i++) {
            dates.add(day.getTime());
            day.add(Calendar.DATE, 1);
        }
        gridAdapter.notifyDataSetChanged();
    }

    private void moveMonth(int by) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1 + by, 1);
        month = cal.get(Calendar.MONTH) + 1;
        year = cal.get(Calendar.YEAR);
        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Calendar today = Calendar.getInstance();
        month = today.get(Calendar.MONTH) + 1;
        year = today.get(Calendar.YEAR);
        // Only MONTH, YEAR, ENABLE_SWIPE and SIX_WEEKS_IN_CALENDAR are read in this stub, so the
        // grid always starts on Sunday and the arrows always show; Caldroid also takes arguments
        // such as START_DAY_OF_WEEK, SHOW_NAVIGATION_ARROWS, DIALOG_TITLE, MIN_DATE, MAX_DATE and
        // DISABLE_DATES, which are ignored here.
        if (args != null) {
            month = args.getInt(MONTH, month);
            year = args.getInt(YEAR, year);
            enableSwipe = args.getBoolean(ENABLE_SWIPE, true);
            sixWeeksInCalendar = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);
        }

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        leftArrowButton = new Button(getActivity());
        leftArrowButton.setText("<");
        rightArrowButton = new Button(getActivity());
        rightArrowButton.setText(">");
        monthTitleTextView = new TextView(getActivity());
        monthTitleTextView.setGravity(Gravity.CENTER);
        monthTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.addView(leftArrowButton);
        header.addView(monthTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(rightArrowButton);
        root.addView(header);
        leftArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        rightArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });

        LinearLayout weekdays = new LinearLayout(getActivity());
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar sunday = Calendar.getInstance();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(getActivity());
            name.setGravity(Gravity.CENTER);
            name.setText(weekdayFormat.format(sunday.getTime()).toUpperCase(Locale.getDefault()));
            weekdays.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            sunday.add(Calendar.DATE, 1);
        }
        root.addView(weekdays);

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        gridAdapter = new DateGridAdapter();
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (caldroidListener != null) {
                    caldroidListener.onSelectDate(dates.get(position), view);
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (caldroidListener != null) {
                    caldroidListener.onLongClickDate(dates.get(position), view);
                }
                return true;
            }
        });
        final GestureDetector swipe = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A month change needs a fling of at least 100 px that is more horizontal than
                // vertical, and it works only on the grid; in Caldroid the months are dragged as
                // ViewPager pages.
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < 100 || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                moveMonth(e2.getX() < e1.getX() ? 1 : -1);
                return true;
            }
        });
        grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return enableSwipe && swipe.onTouchEvent(event);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshView();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
        }
    }

    /**
     * Removes the calendar. Once it is gone (activity destroyed) there is nothing to remove; after
     * the activity saved its state the removal may be lost.
     */
    @Override
    public void dismiss() {
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getParentFragmentManager();
        // Once the state is saved, androidx DialogFragment.dismiss throws IllegalStateException
        // from its commit, so this override takes dismissAllowingStateLoss in that case instead.
        if (fragmentManager.isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    private class DateGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Date date = dates.get(position);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String key = dayKey.format(date);
            float density = parent.getResources().getDisplayMetrics().density;

            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            TextView dayText = new TextView(parent.getContext());
            dayText.setGravity(Gravity.CENTER);
            dayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            boolean inMonth = cal.get(Calendar.MONTH) + 1 == month;
            dayText.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
            if (textColorForDate.containsKey(key)) {
                dayText.setTextColor(parent.getResources().getColor(textColorForDate.get(key)));
            }
            if (backgroundForDate.containsKey(key)) {
                cell.setBackgroundResource(backgroundForDate.get(key));
            }
            cell.addView(dayText);

            LinearLayout dotRow = new LinearLayout(parent.getContext());
            dotRow.setGravity(Gravity.CENTER);
            boolean[] dots = dotsForDate.get(key);
            int size = (int) (5 * density);
            for (int i = 0; i < 4; i++) {
                View dot = new View(parent.getContext());
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(DOT_COLORS[i]);
                dot.setBackground(circle);
                dot.setVisibility(dots != null && dots[i] ? View.VISIBLE : View.GONE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(1, 1, 1, 1);
                dotRow.addView(dot, lp);
            }
            cell.addView(dotRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size + 2));
            return cell;
        }
    }
}
