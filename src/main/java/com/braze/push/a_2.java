package com.braze.push;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call over one string, chosen by kind: 0 runs the messaging service companion's c, and
 * any other kind runs BrazeNotificationUtils.T.
 */
public final class a_2 implements Function0 {
    public final int a;
    public final String b;

    /**
     * Argument first, kind second.
     */
    public a_2(String arg, int kind) {
        this.a = kind;
        this.b = arg;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BrazeFirebaseMessagingService.Companion.c(this.b);
            default:
                return BrazeNotificationUtils.T(this.b);
        }
    }
}
