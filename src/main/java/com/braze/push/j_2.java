package com.braze.push;

import com.braze.ui.UserJavascriptInterfaceBase;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call over two strings, with kinds 0 to 2 picking a receiver, JavaScript interface or
 * event helper and any other kind falling to com.braze.images.a_2.b.
 */
public final class j_2 implements Function0 {
    public final int a;
    public final String b;
    public final String c;

    /**
     * The strings are passed in constructor order to the chosen helper.
     */
    public j_2(String first, String second, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BrazePushReceiver.Companion.e(this.b, this.c);
            case 1:
                return UserJavascriptInterfaceBase.w(this.b, this.c);
            case 2:
                return com.braze.models.outgoing.event.a_2.t(this.b, this.c);
            default:
                return com.braze.images.a_2.b(this.b, this.c);
        }
    }
}
