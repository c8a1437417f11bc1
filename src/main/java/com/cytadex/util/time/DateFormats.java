package com.cytadex.util.time;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and time formats of the app. */
public final class DateFormats {

    /** A local date, year first. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private DateFormats() {
    }

    /** The moment, in epoch milliseconds, as a local date and time for logs. */
    @NonNull
    public static String format(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
    }

    /** The time from start to end, in epoch milliseconds, as whole minutes rounded up: "12 min". */
    @NonNull
    public static String formatDuration(@NonNull Context context, long startMillis, long endMillis) {
        long minutes = (Math.max(0L, endMillis - startMillis) + 59_999L) / 60_000L;
        return String.format(Locale.getDefault(), "%d min", minutes);
    }

    /** The moment, in epoch milliseconds, as the device shows a date and time. */
    @NonNull
    public static String formatDateTime(@NonNull Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /** Whether the two moments, in epoch milliseconds, fall on the same local calendar day. */
    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(timeMillis1);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(timeMillis2);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
