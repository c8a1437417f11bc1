/*
 * Wraps one of two deferred actions on a stored Activity in a Kotlin Function0. The kind code
 * given at construction picks the action, and it runs only when invoke is called.
 */
package app.braze;

import android.app.Activity;

import com.braze.BrazeActivityLifecycleCallbackListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityBackSupplier implements Function0 {
    public final int kind;
    public final Activity activity;

    public ActivityBackSupplier(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 passes the activity to a static listener method and returns its result. Every
        // other code presses back on the activity instead.
        switch (this.kind) {
            case 0:
                return BrazeActivityLifecycleCallbackListener.d(this.activity);
            default:
                Activity activity = this.activity;
                // A null activity skips the back press, but this branch still returns Unit.
                if (activity != null) {
                    activity.onBackPressed();
                }
                return Unit.INSTANCE;
        }
    }
}
