/*
 * Maps a fixed integer index to one of thirty values: cases 0 to 28 each return a distinct result,
 * and the default branch covers every other index, negative ones included. Most cases call a
 * static accessor on an SDK or UI class. A few return constants such as AnalyticsFlowKey entries
 * or FeatureFlags.DEFAULT, and two build new objects. The value is computed when invoke runs, not
 * when the instance is made.
 */
package com.braze.ui.inappmessage.utils;

import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.core.g_2;
import androidx.compose.animation.core.y_2;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.models.inappmessage.InAppMessageBase;
import com.braze.requests.v_2;
import com.braze.storage.e0_2;
import com.braze.storage.p_2;
import com.braze.ui.feed.BrazeImageSwitcher;
import com.braze.ui.inappmessage.factories.DefaultInAppMessageHtmlFullViewFactory;
import com.braze.ui.inappmessage.views.InAppMessageHtmlBaseView;
import com.braze.ui.support.ViewUtils;
import com.google.maps.android.compose.w1_2;
import com.cytadex.analytics.AnalyticsFlowKey;

import fe0.SelectRouteClickListener;
import fe0.ElementType;

import ge0.FeatureFlags;

import kotlin.jvm.functions.Function0;

// Supplies the value selected by the index passed to the constructor.
public final class a_2 implements Function0 {
    /**
     * Set once in the constructor and final, so every invoke on one instance takes the same
     * branch.
     */
    public final int a;

    public a_2(int caseIndex) {
        this.a = caseIndex;
    }

    @Override
    public final Object invoke() {
        // Indices of 29 and above, or below 0, fall to the default and return BrazeUser.W().
        switch (this.a) {
            case 0:
                return BackgroundInAppMessagePreparer.k();
            case 1:
                return BackgroundInAppMessagePreparer.b();
            case 2:
                return InAppMessageViewUtils.b();
            case 3:
                // Creates a new SelectRouteClickListener on every invoke, so two calls never
                // return the same instance.
                return new SelectRouteClickListener<>(ElementType.INSTANCE);
            case 4:
                return AnalyticsFlowKey.EXTERNAL_PAYMENT_ACCOUNT_ACTIVITY;
            case 5:
                return AnalyticsFlowKey.ZALRIRIX_TICKET_DETAILS;
            case 6:
                return AnalyticsFlowKey.CANCEL_TICKET_ACTIVITY;
            case 7:
                return BrazeImageSwitcher.a();
            case 8:
                return InAppMessageBase.f();
            case 9:
                return DefaultInAppMessageHtmlFullViewFactory.a();
            case 10:
                return InAppMessageHtmlBaseView.i();
            case 11:
                return FeatureFlags.DEFAULT;
            case 12:
                return ViewUtils.d();
            case 13:
                return com.braze.requests.b_2.h();
            case 14:
                return com.braze.requests.f_2.m();
            case 15:
                return v_2.l();
            case 16:
                // Builds a fresh transition on each call from g_2.d(300, 2, y_2.a) combined with a
                // new w1_2(18).
                return EnterExitTransitionKt.i(g_2.d(300, 2, y_2.a), new w1_2(18));
            case 17:
                return e0_2.R();
            case 18:
                return p_2.c();
            case 19:
                return p_2.b();
            case 20:
                return com.braze.storage.v_2.b();
            case 21:
                return Braze.E1();
            case 22:
                return Braze.O0();
            case 23:
                return Braze.N0();
            case 24:
                return Braze.Q0();
            case 25:
                return Braze.q1();
            case 26:
                return Braze.T();
            case 27:
                return Braze.Companion.e();
            case 28:
                return Braze.Companion.q();
            default:
                return BrazeUser.W();
        }
    }
}
