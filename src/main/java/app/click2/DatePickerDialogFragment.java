/*
 * Shows a date picker seeded from the fragment arguments, with confirm and cancel buttons,
 * optionally limiting the selectable dates to today or later, or to today or earlier. The
 * arguments are read in onViewCreated, so they must be set before the view is created. The
 * datePicker field is only assigned from that point on.
 */
package app.click2;

import com.sanjuan.redtulum.R;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.clicks.ConfirmClickListener;
import dispatch.ActionClickListener;

import com.cytadex.AnalyticsSubmitter;
import com.cytadex.CytadexActivity;

import java.util.Calendar;

/**
 * A dialog fragment that can pick a date.
 */
public class DatePickerDialogFragment extends AnalyticsSubmitter<CytadexActivity> {

    /**
     * The callback interface called when a date has been selected.
     */
    public interface OnDateSetListener {
        /**
         * Callback for when the date has been set.
         *
         * @param dateView   The date picker.
         * @param year       The selected year.
         * @param month      The selected month.
         * @param dayOfMonth The selected day of the month (1-31, depending on month).
         */
        void onDateSet(@NonNull DatePicker dateView, int year, int month, int dayOfMonth);
    }

    /**
     * Null until onViewCreated runs; afterwards it holds the picker from the inflated layout.
     */
    public DatePicker datePicker;

    public DatePickerDialogFragment() {
        super(CytadexActivity.class);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.spinner_date_picker_dialog_fragment, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BaseBundle args = getMandatoryArguments();
        // A missing year, month or day defaults to 0, and DatePicker.updateDate treats month as
        // zero based, so month 0 is January.
        int year = args.getInt("year", 0);
        int month = args.getInt("month", 0);
        int dayOfMonth = args.getInt("dayOfMonth", 0);
        // Both flags default to true, which leaves the picker unbounded.
        boolean allowHistory = args.getBoolean("allowHistory", true);
        boolean allowFuture = args.getBoolean("allowFuture", true);

        datePicker = view.findViewById(R.id.date_picker);
        datePicker.updateDate(year, month, dayOfMonth);

        Button confirmButton = view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new ConfirmClickListener(this, 1));

        Button cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new ActionClickListener(this, 1));

        if (!allowHistory || !allowFuture) {
            // Calendar.getInstance returns the current time in the default time zone; zeroing the
            // hour, minute, second and millisecond fields gives local midnight of today.
            Calendar dayStart = Calendar.getInstance();
            dayStart.set(Calendar.HOUR_OF_DAY, 0);
            dayStart.set(Calendar.MINUTE, 0);
            dayStart.set(Calendar.SECOND, 0);
            dayStart.set(Calendar.MILLISECOND, 0);

            // Both bounds use the same start of today, so today itself stays selectable; with both
            // flags false, min and max coincide and only today can be chosen.
            if (!allowHistory) {
                datePicker.setMinDate(dayStart.getTimeInMillis());
            }

            if (!allowFuture) {
                datePicker.setMaxDate(dayStart.getTimeInMillis());
            }
        }
    }
}
