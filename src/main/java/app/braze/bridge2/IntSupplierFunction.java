/*
 * Lets a Function0 caller run one of three static int-taking methods later; the variant fixed at
 * construction picks which one, and the stored int is its argument.
 */
package app.braze.bridge2;

import com.braze.models.inappmessage.InAppMessageBase;
import com.braze.support.k_2;
import com.braze.ui.contentcards.adapters.ContentCardAdapter;

import kotlin.jvm.functions.Function0;

/**
 * Calls a one-arg static method with the stored int, chosen by the variant.
 */
public final class IntSupplierFunction implements Function0 {

    public final int value;

    public final int variant;

    public IntSupplierFunction(int value, int variant) {
        this.variant = variant;
        this.value = value;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                return ContentCardAdapter.s(value);
            case 1:
                return InAppMessageBase.a(value);
            case 2:
            // Variant 2 and every unlisted variant, e.g. 9, call k_2.a.
            default:
                return k_2.a(value);
        }
    }

}
