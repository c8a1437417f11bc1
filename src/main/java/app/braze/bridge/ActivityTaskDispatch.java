/*
 * Wraps an Activity and an index in a Kotlin Function0, so the call the index selects runs only
 * when invoke is called. Invoke returns that call's result as an Object.
 */
package app.braze.bridge;

import android.app.Activity;

import com.braze.BrazeActivityLifecycleCallbackListener;

import kotlin.jvm.functions.Function0;

public final class ActivityTaskDispatch implements Function0 {
    public final int caseIndex;
    public final Activity activity;

    public ActivityTaskDispatch(Activity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        // Only index 0 has its own case, so 1, 7 and -1 all reach
        // BrazeActivityLifecycleCallbackListener.f with the same Activity.
        switch (this.caseIndex) {
            case 0: return com.braze.managers.m_2.d(this.activity);
            default: return BrazeActivityLifecycleCallbackListener.f(this.activity);
        }
    }
}
