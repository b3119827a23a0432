// Stand-in for SwitchDateTimeDialogFragment (only in code nothing calls): a DialogFragment that stores its settings.
package com.kunzisoft.switchdatetime;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps its settings but builds no dialog view and never calls the listener, whereas the library's
 * dialog shows a date and time picker and reports the pick.
 */
public class SwitchDateTimeDialogFragment extends DialogFragment {
    private boolean startAtCalendarView;
    private boolean is24HoursMode;
    private OnButtonClickListener listener;
    private SimpleDateFormat monthAndDayFormat;

    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    public static class SimpleDateMonthAndDayFormatException extends Exception {
        public SimpleDateMonthAndDayFormatException(String message) {
            super(message);
        }
    }

    public static SwitchDateTimeDialogFragment newInstance(String title, String positiveButton, String negativeButton) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("positive", positiveButton);
        args.putString("negative", negativeButton);
        fragment.setArguments(args);
        return fragment;
    }

    public void startAtCalendarView() {
        startAtCalendarView = true;
    }

    public void set24HoursMode(boolean is24HoursMode) {
        this.is24HoursMode = is24HoursMode;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setSimpleDateMonthAndDayFormat(SimpleDateFormat format) throws SimpleDateMonthAndDayFormatException {
        String pattern = format.toPattern();
        if (!pattern.contains("d") || !pattern.contains("M")) {
            throw new SimpleDateMonthAndDayFormatException("the pattern needs a day (d) and a month (M): " + pattern);
        }
        monthAndDayFormat = format;
    }
}
