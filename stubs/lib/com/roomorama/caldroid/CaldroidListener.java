/*
 * Stand-in for Caldroid's CaldroidListener (see CaldroidFragment here for why Caldroid is
 * replaced): onSelectDate must be given; the other callbacks are optional.
 */
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    public abstract void onSelectDate(Date date, View view);

    public void onLongClickDate(Date date, View view) {
    }

    /** month counts from 1 (January), as CaldroidFragment.MONTH does. */
    public void onChangeMonth(int month, int year) {
    }

    public void onCaldroidViewCreated() {
    }
}
