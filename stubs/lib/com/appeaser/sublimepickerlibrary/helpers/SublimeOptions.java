/*
 * Stand-in for SublimePicker's SublimeOptions (com.appeaser.sublimepickerlibrary, refused by the
 * registry in every version). Only what the app calls: the setters its getOptions(...) helpers use,
 * Picker.DATE_PICKER, ACTIVATE_DATE_PICKER, and the getters the app's SublimePickerFragment reads.
 * Parcelable, since it travels in the fragment arguments as "SUBLIME_OPTIONS".
 */
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public class SublimeOptions implements Parcelable {

    public enum Picker { DATE_PICKER }

    public static final int ACTIVATE_DATE_PICKER = 0x01;

    private Picker mPickerToShow = Picker.DATE_PICKER;
    private int mDisplayOptions = ACTIVATE_DATE_PICKER;
    // -1: not set (today / no limit)
    private int mStartYear = -1, mStartMonth = -1, mStartDayOfMonth = -1;
    private long mMinDate = Long.MIN_VALUE, mMaxDate = Long.MIN_VALUE;

    public SublimeOptions() {
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        mPickerToShow = picker;
        return this;
    }

    /**
     * Any int is stored here; SublimePicker's own setter throws IllegalArgumentException for flags
     * it does not define.
     */
    public SublimeOptions setDisplayOptions(int displayOptions) {
        mDisplayOptions = displayOptions;
        return this;
    }

    /** The date shown first; month is 0-based as in Calendar. */
    public SublimeOptions setDateParams(int year, int month, int dayOfMonth) {
        mStartYear = year;
        mStartMonth = month;
        mStartDayOfMonth = dayOfMonth;
        return this;
    }

    /** Milliseconds of the earliest and latest date that can be picked. */
    public SublimeOptions setDateRange(long minDate, long maxDate) {
        mMinDate = minDate;
        mMaxDate = maxDate;
        return this;
    }

    /** {year, month, dayOfMonth}; -1 entries when not set. */
    public int[] getDateParams() {
        return new int[] { mStartYear, mStartMonth, mStartDayOfMonth };
    }

    /** {minDate, maxDate}; Long.MIN_VALUE entries when not set. */
    public long[] getDateRange() {
        return new long[] { mMinDate, mMaxDate };
    }

    protected SublimeOptions(Parcel in) {
        mPickerToShow = Picker.valueOf(in.readString());
        mDisplayOptions = in.readInt();
        mStartYear = in.readInt();
        mStartMonth = in.readInt();
        mStartDayOfMonth = in.readInt();
        mMinDate = in.readLong();
        mMaxDate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPickerToShow.name());
        dest.writeInt(mDisplayOptions);
        dest.writeInt(mStartYear);
        dest.writeInt(mStartMonth);
        dest.writeInt(mStartDayOfMonth);
        dest.writeLong(mMinDate);
        dest.writeLong(mMaxDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
