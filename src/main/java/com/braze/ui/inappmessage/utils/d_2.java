/*
 * Returns the result of BackgroundInAppMessagePreparer$prepareInAppMessageForDisplay$1.n() on each
 * invoke.
 */
package com.braze.ui.inappmessage.utils;

import kotlin.jvm.functions.Function0;

public final class d_2 implements Function0 {
    @Override
    public final Object invoke() {
        return BackgroundInAppMessagePreparer$prepareInAppMessageForDisplay$1.n();
    }
}
