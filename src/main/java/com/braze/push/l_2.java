package com.braze.push;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call over one int: kind 0 runs the push receiver companion's h, and any other kind just
 * returns the value boxed.
 */
public final class l_2 implements Function0 {
    public final int a;
    public final int b;

    public l_2(int value, int kind) {
        this.a = kind;
        this.b = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BrazePushReceiver.Companion.h(this.b);
            default:
                // Returns the stored value itself, for example 7 as Integer 7.
                return Integer.valueOf(this.b);
        }
    }
}
