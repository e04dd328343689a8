/*
 * Shows SublimePickerFragment over MainActivity with a date range of 10 to 20 January 2024 and a
 * start date of 15 January. The test then sets the date picker to 5 February, after the range, and
 * presses OK. The callback copies the year, month and day it receives into an array, which must
 * hold the range's last day. Months are zero-based as in Calendar, so 0 is January and 1 is
 * February.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.DatePicker;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
// AppAnaylitics (the manifest's application) is not in the build yet
public class SublimePickerFragmentTest {

    @Test
    public void pickedDateIsKeptInsideTheRange() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The array stays all zeros if the callback is never called, and the final comparison then
        // fails.
        final int[] picked = new int[3];
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(new SublimePickerFragment.Callback() {
            public void onCancelled() {
            }

            public void onDateTimeRecurrenceSet(int year, int month, int day, int hour, int minute,
                                                SublimeRecurrencePicker.RecurrenceOption option, String rule) {
                picked[0] = year;
                picked[1] = month;
                picked[2] = day;
            }
        });
        SublimeOptions options = new SublimeOptions();
        options.setDateRange(new GregorianCalendar(2024, 0, 10).getTimeInMillis(),
                new GregorianCalendar(2024, 0, 20).getTimeInMillis());
        options.setDateParams(2024, 0, 15);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", options);
        pickerFrag.setArguments(bundle);
        pickerFrag.show(activity.getSupportFragmentManager(), "SUBLIME_PICKER");
        // Idling runs the pending fragment transaction, so getDialog returns the dialog now on
        // screen.
        shadowOf(Looper.getMainLooper()).idle();

        DatePicker datePicker = pickerFrag.getDialog().findViewById(R.id.sublime_date_picker);
        datePicker.updateDate(2024, 1, 5); // after the range: held at its last day
        pickerFrag.getDialog().findViewById(R.id.sublime_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new int[] { 2024, 0, 20 }, picked);
    }
}
