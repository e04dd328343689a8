/*
 * Stand-in for SublimePicker's SublimeRecurrencePicker (com.appeaser.sublimepickerlibrary, refused
 * by the registry). The app only names its RecurrenceOption enum in the picker callback and calls
 * name() on it; the date-only picker the app shows never repeats.
 */
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {

    /**
     * SublimePicker's enum also has DAILY, WEEKLY, MONTHLY, YEARLY and CUSTOM.
     */
    public enum RecurrenceOption { DOES_NOT_REPEAT }
}
