package com.braze.push;

import androidx.core.app.NotificationManagerCompat;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call over one object, cast by kind: 0 treats it as a broadcast type, 1 as an Integer,
 * and any other kind as a NotificationManagerCompat.
 */
public final class e_2 implements Function0 {
    public final int a;
    public final Object b;

    /**
     * The stored object must match the type the kind expects, or the cast in invoke throws
     * ClassCastException.
     */
    public e_2(Object arg, int kind) {
        this.a = kind;
        this.b = arg;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BrazeNotificationUtils.l0((BrazeNotificationUtils.BrazeNotificationBroadcastType) this.b);
            case 1:
                return BrazeNotificationUtils.j0((Integer) this.b);
            default:
                return BrazePushReceiver.Companion.d((NotificationManagerCompat) this.b);
        }
    }
}
