/*
 * When a provider's task completes, logs whether it succeeded and how many milliseconds have
 * passed since startTime.
 */
package app.analytics;

import android.os.SystemClock;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.cytadex.search.SearchLocationProvider;
import com.cytadex.search.SearchLocationViewModel;

import logging.Logger;

import java.util.concurrent.ScheduledExecutorService;

public final class ProviderTimingListener implements OnCompleteListener {
    public final SearchLocationProvider provider;
    /**
     * Must be a SystemClock.elapsedRealtime() reading, because onComplete subtracts that clock.
     * For example, a start of 1000 and completion at 1350 logs time=350ms.
     */
    public final long startTime;

    public ProviderTimingListener(SearchLocationProvider provider, long startTime) {
        this.provider = provider;
        this.startTime = startTime;
    }

    @Override
    public final void onComplete(Task task) {
        final ScheduledExecutorService scheduler = SearchLocationViewModel.scheduler;
        Logger.debug("SearchLocationViewModel", "Provider[%s]: isSuccess=%s, time=%sms", this.provider.name, task.isSuccessful(), SystemClock.elapsedRealtime() - this.startTime);
    }
}
