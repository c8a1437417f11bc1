package com.braze.ui.inappmessage.utils;

import kotlin.jvm.functions.Function0;

// Supplies the value selected by the index passed to the constructor.
public final class e_2 implements Function0 {
    public final int a;

    public e_2(int caseIndex) {
        this.a = caseIndex;
    }

    @Override
    public final Object invoke() {
        // Only index 0 takes the first branch, and every other value, negatives included, returns
        // s().
        switch (this.a) {
            case 0:
                return BackgroundInAppMessagePreparer$prepareInAppMessageForDisplay$1.l();
            default:
                return BackgroundInAppMessagePreparer.s();
        }
    }
}
