/*
 * Handles a tap on a link in the terms screen: it logs a button-click analytics event that carries
 * the link's URL, then opens that URL in a web view activity started from the hosting activity.
 */
package app.terms;

import android.content.Context;
import android.view.View;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.commons.utils.Callback;
import com.cytadex.web.WebViewActivity;

public final class TermsLinkCallback implements Callback {
    public final TermsActivity activity;
    public final View view;

    public TermsLinkCallback(TermsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void invoke(Object obj) {
        // The callback argument must be a String URL; any other type throws ClassCastException
        // here.
        String url = (String) obj;
        Context context = this.view.getContext();
        AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        analyticsEventBuilder.putAttribute(AnalyticsAttributeKey.TYPE, "step_terms_of_use_link");
        analyticsEventBuilder.putAttribute(AnalyticsAttributeKey.URI, url);
        AnalyticsEvent build = analyticsEventBuilder.build();
        TermsActivity termsActivity = this.activity;
        // Logging comes before startActivity, so the click is recorded even if the launch then
        // throws.
        termsActivity.logEvent(build);
        termsActivity.startActivity(WebViewActivity.createStartIntent(context, url, null));
    }
}
