/*
 * Captures an int, a target object and a variant so run can later apply the int to that target;
 * the target's runtime type must match the branch the variant picks, or the cast throws
 * ClassCastException.
 */
package app.braze.bridge2;

import androidx.camera.camera2.internal.o_2;

import com.braze.ui.contentcards.adapters.ContentCardAdapter;

import java.util.LinkedHashSet;

import app.itinerary.ui.TodShuttleFragment;

/**
 * Applies the stored int to the stored target, chosen by the variant.
 */
public final class DeferredTask implements Runnable {

    public final Object target;

    public final int value;

    public final int variant;

    public DeferredTask(int value, int variant, Object target) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (variant) {
            case 0:
                ContentCardAdapter.n(value, (ContentCardAdapter) target);
                break;
            case 1:
                ((TodShuttleFragment) target).recyclerView.n0(Math.max(0, value - 1));
                break;
            case 2:
            default:
                // Every listener in the set gets the same value, in insertion order; an empty set
                // does nothing.
                for (o_2 listener : ((LinkedHashSet<o_2>) target)) {
                    listener.e(value);
                }
                break;
        }
    }

}
