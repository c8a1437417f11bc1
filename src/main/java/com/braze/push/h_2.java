package com.braze.push;

import android.content.Intent;

import com.braze.BrazeBootReceiver;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call over one Intent: kind 0 runs BrazeNotificationUtils.H, and any other kind runs
 * BrazeBootReceiver.c.
 */
public final class h_2 implements Function0 {
    public final int a;
    public final Intent b;

    /**
     * Unlike most siblings, kind comes first here.
     */
    public h_2(int kind, Intent intent) {
        this.a = kind;
        this.b = intent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BrazeNotificationUtils.H(this.b);
            default:
                return BrazeBootReceiver.c(this.b);
        }
    }
}
