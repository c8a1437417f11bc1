package com.braze.push;

import com.braze.storage.x_2;
import com.braze.ui.UserJavascriptInterfaceBase;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call over two strings; kind 0 through 4 picks one of five two-string helpers, and any
 * other kind falls to com.braze.images.a_2.c.
 */
public final class b_2 implements Function0 {
    public final int a;
    public final String b;
    public final String c;

    /**
     * The strings are passed to the chosen helper in the same order, first then second.
     */
    public b_2(String first, String second, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // An unknown kind is not rejected; it runs the default branch.
        switch (this.a) {
            case 0:
                return BrazeFirebaseMessagingService.Companion.h(this.b, this.c);
            case 1:
                return UserJavascriptInterfaceBase.q(this.b, this.c);
            case 2:
                return com.braze.models.outgoing.event.a_2.l(this.b, this.c);
            case 3:
                return x_2.a(this.b, this.c);
            case 4:
                return com.braze.triggers.managers.a_2.a(this.b, this.c);
            default:
                return com.braze.images.a_2.c(this.b, this.c);
        }
    }
}
