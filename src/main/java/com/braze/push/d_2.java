package com.braze.push;

import com.braze.support.BrazeLogger;
import com.braze.support.PermissionUtils;
import com.braze.support.ValidationUtils;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.views.InAppMessageHtmlBaseView;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call over one int, with kinds 0 through 4 each naming a different helper and any other
 * kind falling to ValidationUtils.c.
 */
public final class d_2 implements Function0 {
    public final int a;
    public final int b;

    /**
     * Value first, kind second.
     */
    public d_2(int value, int kind) {
        this.a = kind;
        this.b = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The same stored int goes to whichever helper the kind selects; nothing else is read.
        switch (this.a) {
            case 0:
                return BrazeNotificationUtils.E(this.b);
            case 1:
                return DefaultInAppMessageViewWrapper.r(this.b);
            case 2:
                return InAppMessageHtmlBaseView.d(this.b);
            case 3:
                return BrazeLogger.f(this.b);
            case 4:
                return PermissionUtils.b(this.b);
            default:
                return ValidationUtils.c(this.b);
        }
    }
}
