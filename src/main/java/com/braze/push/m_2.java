package com.braze.push;

import kotlin.jvm.functions.Function0;

/**
 * Deferred parameterless call whose only state is the kind, which picks one of nine targets.
 */
public final class m_2 implements Function0 {
    public final int a;

    public m_2(int kind) {
        this.a = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 through 7 each name a target, and any other kind, including 8, runs the push
        // receiver companion's o.
        switch (this.a) {
            case 0:
                return NotificationTrampolineActivity$onResume$7.l();
            case 1:
                return BrazeNotificationActionUtils.b();
            case 2:
                return ((BrazeNotificationFactory.Companion) null).b();
            case 3:
                return ((BrazeNotificationStyleFactory.Companion) null).a();
            case 4:
                return ((BrazeNotificationStyleFactory.Companion) null).l();
            case 5:
                return BrazeNotificationUtils.e();
            case 6:
                return BrazeNotificationUtils.m();
            case 7:
                return BrazeNotificationUtils.X();
            default:
                return BrazePushReceiver.Companion.o();
        }
    }
}
