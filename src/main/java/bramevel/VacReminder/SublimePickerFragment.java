package bramevel.VacReminder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

/**
 * The date picker dialog the screens open with a "SUBLIME_OPTIONS" argument: it starts on the
 * options' date, lets only dates inside the options' range be picked, and hands the picked date
 * (month 0-based) to the Callback on OK, or calls onCancelled on Cancel/Back.
 */
public class SublimePickerFragment extends DialogFragment {

    public interface Callback {
        void onCancelled();

        void onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth,
                                     int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                     String recurrenceRule);
    }

    Callback mCallback;
    SublimeOptions options;
    DatePicker mDatePicker;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sublime_picker, container, false);
        mDatePicker = (DatePicker) view.findViewById(R.id.sublime_date_picker);

        Calendar start = Calendar.getInstance();
        options = getArguments() == null ? null
                : (SublimeOptions) getArguments().getParcelable("SUBLIME_OPTIONS");
        if (options != null) {
            long[] range = options.getDateRange();
            if (range[1] != Long.MIN_VALUE)
                mDatePicker.setMaxDate(range[1]);
            if (range[0] != Long.MIN_VALUE)
                mDatePicker.setMinDate(range[0]);
            int[] date = options.getDateParams();
            if (date[0] != -1)
                start.set(date[0], date[1], date[2]);
        }
        // a start date outside the range is moved to its nearer end
        mDatePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);

        view.findViewById(R.id.sublime_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                Calendar picked = Calendar.getInstance();
                picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                // a date typed past either end of the range is held at that end
                if (options != null) {
                    long[] range = options.getDateRange();
                    if (range[0] != Long.MIN_VALUE && picked.getTimeInMillis() < range[0])
                        picked.setTimeInMillis(range[0]);
                    if (range[1] != Long.MIN_VALUE && picked.getTimeInMillis() > range[1])
                        picked.setTimeInMillis(range[1]);
                }
                if (mCallback != null)
                    mCallback.onDateTimeRecurrenceSet(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH),
                            picked.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                            SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
                dismiss();
            }
        });
        view.findViewById(R.id.sublime_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null)
                    mCallback.onCancelled();
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCallback != null)
            mCallback.onCancelled();
    }
}
