package com.braze.push;

import android.content.Intent;

import com.braze.BrazeFlushPushDeliveryReceiver;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call over one Intent: kind 0 runs the push receiver companion's s, and any other kind
 * runs the flush-delivery receiver's a.
 */
public final class k_2 implements Function0 {
    public final int a;
    public final Intent b;

    /**
     * Kind comes before the intent.
     */
    public k_2(int kind, Intent intent) {
        this.a = kind;
        this.b = intent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BrazePushReceiver.Companion.s(this.b);
            default:
                return BrazeFlushPushDeliveryReceiver.a(this.b);
        }
    }
}
