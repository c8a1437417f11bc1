package com.braze.push;

import android.content.Intent;

import com.braze.BrazeBootReceiver;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call over one Intent, with kind 0 for notification utilities, 1 for the trampoline
 * activity and any other kind for the boot receiver.
 */
public final class i_2 implements Function0 {
    public final int a;
    public final Intent b;

    /**
     * Kind comes before the intent.
     */
    public i_2(int kind, Intent intent) {
        this.a = kind;
        this.b = intent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BrazeNotificationUtils.O(this.b);
            case 1:
                return NotificationTrampolineActivity.d(this.b);
            default:
                return BrazeBootReceiver.b(this.b);
        }
    }
}
