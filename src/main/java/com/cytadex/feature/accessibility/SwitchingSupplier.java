package com.cytadex.feature.accessibility;

import androidx.compose.animation.EnterExitTransitionKt;

import com.braze.Braze;
import com.braze.models.inappmessage.InAppMessageBase;
import com.braze.models.outgoing.BrazeProperties;
import com.braze.ui.inappmessage.factories.DefaultInAppMessageHtmlViewFactory;
import com.braze.ui.inappmessage.views.InAppMessageModalView;
import com.google.maps.android.compose.w1_2;
import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.feature.tripplan.history.HistoryTripPlanActivity;
import com.cytadex.ticketing.zalririx.journey.ZalririxAdditionalOptionsActivity;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;

/**
 * The value returned by invoke() depends only on the id fixed at construction. Ids 0 to 28 pick a
 * specific value, and any other id, negative ones included, falls through to the default branch.
 */
public final class SwitchingSupplier implements Function0 {
    public final int id;

    /**
     * The id is never validated. An unknown id does not fail; it quietly yields the default value.
     */
    public SwitchingSupplier(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        // Cases 4, 10, 11 and 13 onward return their value with no preceding step. Cases 0, 2 and
        // 3 first read an activity's $stable field and discard it.
        switch (this.id) {
            case 0:
                {
                    // The value read here is unused. Only the returned flow key reaches the
                    // caller.
                    int stable = AccessibilityPreferencesActivity.$stable;
                    return AnalyticsFlowKey.USER_ACCESSIBILITY_PREF_ACTIVITY;
                }
            case 1:
                return "metro_area_country";
            case 2:
                {
                    int stable = HistoryTripPlanActivity.$stable;
                    return AnalyticsFlowKey.TRIP_HISTORY_ACTIVITY;
                }
            case 3:
                {
                    int stable = ZalririxAdditionalOptionsActivity.$stable;
                    return com.cytadex.analytics.AnalyticsFlowKey.ZALRIRIX_ADDITIONAL_OPTIONS;
                }
            case 4:
                return com.cytadex.analytics.AnalyticsFlowKey.VOUCHER_DETAILS_ACTIVITY;
            case 5:
                return InAppMessageBase.c();
            case 6:
                return BrazeProperties.b();
            case 7:
                return DefaultInAppMessageHtmlViewFactory.a();
            case 8:
                return com.braze.models.outgoing.event.a_2.b();
            case 9:
                return InAppMessageModalView.g();
            case 10:
                return common.CommonDefaults.DEFAULT;
            case 11:
                return com.braze.models.response.m_2.a();
            case 12:
                {
                    // Looked up reflectively; null when the class or method is absent.
                    Method method = null;
                    // Throwable is caught, not only ReflectiveOperationException, so linkage
                    // errors also end in a null result. Passing null as the parameter types asks
                    // for a no-argument method.
                    try {
                        method = Class.forName("io.ktor.utils.io.jvm.javaio.PollersKt")
                                .getMethod("isParkingAllowed", null);
                    } catch (Throwable e) {}
                    return method;
                }
            case 13:
                return com.braze.requests.b_2.i();
            case 14:
                return com.braze.requests.g_2.l();
            case 15:
                return EnterExitTransitionKt.j(androidx.compose.animation.core.g_2.d(300, 2,
                        androidx.compose.animation.core.a0_2.d), new w1_2(18));
            case 16:
                return com.braze.storage.g0_2.a();
            case 17:
                return com.braze.storage.h0_2.e();
            case 18:
                return com.braze.storage.r_2.i();
            case 19:
                return Braze.j0();
            case 20:
                return Braze.A1();
            case 21:
                return Braze.f();
            case 22:
                return Braze.F0();
            case 23:
                return Braze.c();
            case 24:
                return Braze.z();
            case 25:
                return Braze.p0();
            case 26:
                return Braze.D();
            case 27:
                return Braze.Y0();
            case 28:
                return Braze.Companion.h();
            // This branch handles 29 and above as well as any negative id.
            default:
                return Braze.Companion.n();
        }
    }
}
