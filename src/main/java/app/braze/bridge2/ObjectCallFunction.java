/*
 * Bundles an int with a target object so invoke can call a two-argument static method later;
 * variant 0 expects other to be a ContentCardAdapter and every other variant a StepData.
 */
package app.braze.bridge2;

import com.braze.ui.actions.brazeactions.steps.StepData;
import com.braze.ui.contentcards.adapters.ContentCardAdapter;

import kotlin.jvm.functions.Function0;

/**
 * Wraps a two-arg static call, passing the stored int and the stored object.
 */
public final class ObjectCallFunction implements Function0 {

    public final Object other;

    public final int value;

    public final int variant;

    public ObjectCallFunction(int value, int variant, Object other) {
        this.variant = variant;
        this.value = value;
        this.other = other;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                return ContentCardAdapter.p(value, (ContentCardAdapter) other);
            case 1:
            // A mismatched other fails here with ClassCastException only when invoke runs, not at
            // construction.
            default:
                return StepData.f(value, (StepData) other);
        }
    }

}
