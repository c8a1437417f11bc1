package com.cytadex.commons.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A text that counts down the time left, in minutes and seconds (hours too when there are any),
 * once a second, and tells its listener once when the time is up.
 */
public class CountDownView extends TextView {

    public interface Listener {
        void onCountDownFinished();
    }

    private final Runnable tick = this::tick;

    private long endElapsedMillis;

    @Nullable
    private Listener listener;

    public CountDownView(@NonNull Context context) {
        super(context);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Counts down the time from now; a time of zero or less shows zero and is up at once. */
    public void start(long durationMillis, @Nullable Listener listener) {
        stop();
        this.listener = listener;
        endElapsedMillis = SystemClock.elapsedRealtime() + Math.max(0L, durationMillis);
        tick();
    }

    /** {@link #start} under the name the be-out screen calls it by. */
    public void startCountDown(long durationMillis, @Nullable Listener listener) {
        start(durationMillis, listener);
    }

    /** Stops the count where it is; the listener is not told. */
    public void stop() {
        removeCallbacks(tick);
    }

    private void tick() {
        long remainingMillis = endElapsedMillis - SystemClock.elapsedRealtime();
        // A second that has begun counts whole, so 1 ms left shows 00:01.
        setText(DateUtils.formatElapsedTime((Math.max(0L, remainingMillis) + 999L) / 1000L));
        if (remainingMillis > 0L) {
            long untilNextSecond = remainingMillis % 1000L;
            postDelayed(tick, untilNextSecond == 0L ? 1000L : untilNextSecond);
            return;
        }
        Listener finished = listener;
        listener = null;
        if (finished != null) {
            finished.onCountDownFinished();
        }
    }
}
