/*
 * Stores an int and a variant so invoke can later pass the int to ContentCardAdapter.r or
 * BrazeNotificationUtils.y and return the result.
 */
package app.braze.bridge2;

import com.braze.push.BrazeNotificationUtils;
import com.braze.ui.contentcards.adapters.ContentCardAdapter;

import kotlin.jvm.functions.Function0;

/**
 * Wraps a zero-arg call passing the stored int as its first argument.
 */
public final class IntCallFunction implements Function0 {

    public final int value;

    public final int variant;

    public IntCallFunction(int value, int variant) {
        this.variant = variant;
        this.value = value;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                return ContentCardAdapter.r(value);
            case 1:
            // Variant 1 and any value other than 0 fall through to the notification utility.
            default:
                return BrazeNotificationUtils.y(value);
        }
    }

}
