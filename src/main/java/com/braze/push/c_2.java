package com.braze.push;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call over one int: kind 0 runs BrazeNotificationUtils.a, and any other kind runs the
 * trigger manager helper c_2.a.
 */
public final class c_2 implements Function0 {
    public final int a;
    public final int b;

    /**
     * Value first, kind second.
     */
    public c_2(int value, int kind) {
        this.a = kind;
        this.b = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BrazeNotificationUtils.a(this.b);
            default:
                return com.braze.triggers.managers.c_2.a(this.b);
        }
    }
}
