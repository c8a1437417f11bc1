/*
 * Packs many unrelated zero-argument suppliers into one Function0 class. The index fixed at
 * construction picks which branch invoke runs, and each call evaluates that branch again. Branches
 * return analytics flow keys, a fixed string or values from Braze, Ktor and other helpers, and one
 * branch throws instead.
 */
package com.cytadex.app.time;

import androidx.compose.runtime.k2_2;

import com.braze.Braze;
import com.braze.models.inappmessage.InAppMessageBase;
import com.braze.models.inappmessage.InAppMessageHtmlBase;
import com.braze.models.response.m_2;
import com.braze.requests.f_2;
import com.braze.requests.framework.d_2;
import com.braze.requests.r_2;
import com.braze.storage.h0_2;
import com.braze.storage.v_2;
import com.braze.ui.inappmessage.views.InAppMessageHtmlBaseView;
import com.braze.ui.support.ViewUtils;
import com.cytadex.analytics.AnalyticsFlowKey;

import fe0.i0_2;

import ge0.b0_2;

import io.ktor.util.date.Month;

import kotlin.jvm.functions.Function0;

public final class IndexedInvoker implements Function0 {
	/**
	 * Fixed for the life of the instance. It is read on every invoke, so one instance always takes
	 * the same branch.
	 */
	public final int type;

	public IndexedInvoker(int type) {
		this.type = type;
	}

	@Override
	public final Object invoke() {
		// Values 0 to 28 select their matching case. Any other value, negative ones included,
		// falls to the default branch, so an out-of-range index still returns a result rather than
		// failing.
		switch(type) {
			case 0: return AnalyticsFlowKey.TIME_COMPONENT_POPUP;
			case 1: return k2_2.e("");
			case 2: return k2_2.e(Boolean.valueOf(false));
			case 3: return AnalyticsFlowKey.WALLET_ITEMS_LIST_ACTIVITY;
			case 4: return "add_voucher_management_popup";
			case 5: return InAppMessageBase.b();
			case 6: return InAppMessageHtmlBase.o();
			case 7: return com.braze.models.inappmessage.b_2.a();
			case 8: return InAppMessageHtmlBaseView.b();
			case 9: return b0_2.b;
			// Type 10 never returns a value; invoking it always throws, signalling that no
			// LocalCytadexColors were provided.
			case 10: throw new IllegalStateException("No LocalCytadexColors provided");
			case 11: return ViewUtils.c();
			case 12: return m_2.c();
			case 13: return io.ktor.util.date.a_2.b(null);
			case 14: return com.braze.requests.b_2.g();
			case 15: return f_2.l();
			case 16: return r_2.m();
			case 17: return d_2.c();
			// Passes the fully qualified enum name together with every Month constant, in
			// declaration order.
			case 18: return i0_2.d("io.ktor.util.date.Month", Month.values());
			case 19: return h0_2.i();
			case 20: return com.braze.storage.r_2.h();
			case 21: return v_2.a();
			case 22: return Braze.e0();
			case 23: return Braze.d0();
			case 24: return Braze.C0();
			case 25: return Braze.o1();
			case 26: return Braze.w();
			case 27: return Braze.s();
			case 28: return Braze.Companion.v();
			default: return Braze.Companion.j();
		}
	}
}
