package com.braze.push;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call over two strings; kinds 0 to 2 pick a notification or Braze helper, and any other
 * kind runs the trigger manager helper b_2.b.
 */
public final class f_2 implements Function0 {
    public final int a;
    public final String b;
    public final String c;

    /**
     * First and second string keep their order in the call.
     */
    public f_2(String first, String second, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BrazeNotificationUtils.o(this.b, this.c);
            case 1:
                return Braze.U(this.b, this.c);
            case 2:
                return Braze.r0(this.b, this.c);
            default:
                return com.braze.triggers.managers.b_2.b(this.b, this.c);
        }
    }
}
