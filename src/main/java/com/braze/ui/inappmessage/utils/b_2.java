/*
 * Maps a fixed integer index to one of thirty values, with cases 0 to 28 explicit and the default
 * catching any other index. Results mix static SDK accessors, string literals, an AnalyticsFlowKey
 * constant, a shared byte array, Boolean.FALSE and freshly created objects. Each invoke evaluates
 * the chosen branch again, so branches that construct objects return a different instance per
 * call.
 */
package com.braze.ui.inappmessage.utils;

import androidx.lifecycle.MutableLiveData;

import com.braze.Braze;
import com.braze.models.inappmessage.InAppMessageBase;
import com.braze.models.inappmessage.InAppMessageControl;
import com.braze.models.inappmessage.InAppMessageImmersiveBase;
import com.braze.models.push.BrazeNotificationPayload;
import com.braze.models.response.m_2;
import com.braze.requests.i_2;
import com.braze.storage.e0_2;
import com.braze.storage.h0_2;
import com.braze.storage.p_2;
import com.braze.storage.q_2;
import com.braze.storage.s_2;
import com.braze.ui.inappmessage.views.InAppMessageHtmlBaseView;
import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView;
import com.braze.ui.support.ViewUtils;
import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.data.core.environment.Environment;

import fe0.TripPlanInputState;

import storage.encrypted.EncryptedFileKt;

import app.theme.ThemeSpec;
import app.theme.ThemeFactory;

import io.ktor.http.CookieEncoding;

import kotlin.jvm.functions.Function0;

// Supplies the value selected by the index passed to the constructor.
public final class b_2 implements Function0 {
    /**
     * Set only by the constructor, it fixes which branch every invoke on this instance takes.
     */
    public final int a;

    public b_2(int caseIndex) {
        this.a = caseIndex;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BackgroundInAppMessagePreparer.j();
            case 1:
                // A new, empty MutableLiveData is created per call, so each caller gets its own
                // holder.
                return new MutableLiveData<>();
            case 2:
                // Cases 2, 3 and 5 return plain string literals rather than values looked up
                // elsewhere.
                return "live_navigation_benefits_popup";
            case 3:
                return "add_voucher_screen_impression";
            case 4:
                return AnalyticsFlowKey.TICKETING_TRIP_SUMMARY_ACTIVITY;
            case 5:
                return "inter_city_map_popup";
            case 6:
                return InAppMessageBase.g();
            case 7:
                return InAppMessageControl.l();
            case 8:
                return InAppMessageImmersiveBase.k();
            case 9:
                // CookieEncoding.values() returns a fresh array on each call, and it is passed to
                // fromEnumValues together with the enum's fully qualified name.
                return TripPlanInputState.fromEnumValues("io.ktor.http.CookieEncoding", CookieEncoding.values());
            case 10:
                return com.braze.models.outgoing.d_2.b();
            case 11:
                // Passes the literal feed_displayed to the event factory q and returns whatever it
                // produces.
                return com.braze.models.outgoing.event.a_2.q("feed_displayed");
            case 12:
                return InAppMessageHtmlBaseView.e();
            case 13:
                return InAppMessageImmersiveBaseView.d();
            case 14:
                // Returns the EncryptedFileKt.emptyBytes reference itself; no copy is made here.
                return EncryptedFileKt.emptyBytes;
            case 15:
                ThemeSpec themeSpec = ThemeFactory.defaultSpec;
                return Boolean.FALSE;
            case 16:
                return BrazeNotificationPayload.Companion.e();
            case 17:
                return ViewUtils.g();
            case 18:
                return Environment.createValue();
            case 19:
                return m_2.i();
            case 20:
                // Cases 20 and 21 construct new ktor plugin helper objects on every invoke.
                return new io.ktor.client.plugins.auth.a_2();
            case 21:
                return new io.ktor.client.plugins.cache.storage.g_2();
            case 22:
                return com.braze.requests.a_2.g();
            case 23:
                return i_2.m();
            case 24:
                return e0_2.x();
            case 25:
                return h0_2.k();
            case 26:
                return p_2.d();
            case 27:
                return q_2.b();
            case 28:
                return s_2.a();
            default:
                return Braze.A();
        }
    }
}
