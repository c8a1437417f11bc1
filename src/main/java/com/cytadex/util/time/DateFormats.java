package com.cytadex.util.time;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date and time formats of the app. */
public final class DateFormats {

    private DateFormats() {
    }

    /** The moment, in epoch milliseconds, as a local date and time for logs. */
    @NonNull
    public static String format(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
    }
}
