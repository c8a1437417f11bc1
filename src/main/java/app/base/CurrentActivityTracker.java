/*
 * Keeps the started activity that has not stopped yet, set in onActivityStarted and cleared in
 * onActivityStopped; the other lifecycle callbacks do nothing.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

public final class CurrentActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Written on the main thread and read from any thread, hence volatile; it is null when no
     * tracked activity is started.
     */
    public volatile Activity currentActivity;

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        // When A opens B, B starts before A stops, so clearing only on a match keeps B as the
        // current activity.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // No op
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        // No op
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        // No op
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {
        // No op
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        // No op
    }
}
