/*
 * Dashboard section offering a top-up entry. The top-up settings are read from configuration when
 * the view is created. requestTopUpState sends a forced-refresh request, and its response listener
 * stores a TopUpResponse and rebinds the view. bindTopUpSection turns the settings and response
 * into one header and one item: a generic link, a card, or a card with its balance.
 * WebLinkClickListener opens the response URL in a web view, and returning from that web view
 * forces a new state request.
 */
package com.cytadex.app.home.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.CytadexActivity;
import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.ApplicationUtils;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.topup.TopUpCard;
import com.cytadex.app.topup.TopUpResponse;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.CytadexResponse;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.core.model.image.Image;
import com.cytadex.request.RequestOptions;
import com.cytadex.util.CurrencyAmount;
import com.cytadex.web.WebViewActivity;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.common.MVEmptyRequest;

import analytics.AnalyticsEvent;
import config.AppConfiguration;
import collections.CollectionUtils;
import config.ConfigKeys;
import topup.BalanceInfo;
import topup.TopUpPurchaseEvent;
import topup.TopUpSettings;
import topup.TopUpStateRequest;
import utils.ContextColorUtils;
import util.Preconditions2;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class TopUpSectionFragment extends CytadexFragment<CytadexActivity> {

    /**
     * Shared by WebLinkClickListener and onActivityResult so that the return from the web view is
     * recognised.
     */
    private static final int WEB_VIEW_REQUEST_CODE = 1001;

    @Nullable
    public TopUpSettings configuration = null;

    @Nullable
    public TopUpResponse topUpState = null;

    /**
     * a stores every response. c rebinds only while a view exists and services are ready, so a
     * result that arrives after the view is gone is stored but not shown.
     */
    public final androidx.work.j_2 topUpListener = new androidx.work.j_2(0) {
        @Override
        public final void a(CytadexRequest request, CytadexResponse response) {
            topUpState = (TopUpResponse) response;
        }

        @Override
        public final void c(CytadexRequest request, boolean success) {
            View view = getView();
            if (view == null || !services.isReady()) {
                return;
            }

            bindTopUpSection(view);
        }
    };

    public TopUpSectionFragment() {
        super(CytadexActivity.class);
    }

    @NonNull
    public static CharSequence formatAmountLabel(@NonNull Context context, int stringResId, @NonNull CurrencyAmount amount, @AttrRes int textColorAttrResId) {
        final String amountAsString = context.getString(stringResId, amount);
        if (textColorAttrResId == Resources.ID_NULL) { // no color for the amount
            return amountAsString;
        }
        final String substring = amount.toString();
        final int start = amountAsString.indexOf(substring), end = start + substring.length();
        SpannableString spannableString = new SpannableString(amountAsString);
        // The attribute is resolved on the given context, and its data is used as the color value.
        spannableString.setSpan(new ForegroundColorSpan(ContextColorUtils.resolveAttribute(context, textColorAttrResId).data), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public final void onViewCreated(@NonNull View view) {
        // Read before the first bind so that bindTopUpSection and requestTopUpState see the
        // settings.
        configuration = ((AppConfiguration) services.get("CONFIGURATION")).get(ConfigKeys.TOP_UP_SETTINGS);
        bindTopUpSection(view);

        // If the view is created while the fragment is already resumed, onStart will not run
        // again, so the state is requested here instead.
        if (resumed) {
            requestTopUpState(false);
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topup_section_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the state makes the next view start hidden and lets a non-forced request run
        // again.
        topUpState = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == WEB_VIEW_REQUEST_CODE) {
            // Any result from the web view, success or not, forces a refresh and bypasses the skip
            // rule in requestTopUpState.
            requestTopUpState(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        requestTopUpState(false);
    }

    public final void requestTopUpState(boolean force) {
        // Skips when there are no settings, or when a non-forced call finds a state without cards
        // (the plain-link case). For example, state.cards == null with force false returns here,
        // while force true still sends the request.
        if (configuration == null || !force && topUpState != null && topUpState.cards == null) {
            return;
        }
        // The request also needs the configuration service to be present.
        if (!services.has("CONFIGURATION")) {
            return;
        }
        TopUpStateRequest request = new TopUpStateRequest(getRequestContext(), R.string.api_path_top_up_state, true, TopUpResponse.class);
        request.requestBody = new MVEmptyRequest();
        RequestOptions options = createRequestOptions();
        options.forceRefresh = true;
        sendRequest(TopUpStateRequest.class.getName(), request, options, topUpListener);
    }

    public final void bindTopUpSection(@NonNull View view) {
        final ListItemView header = view.findViewById(R.id.header);
        final ListItemView item = view.findViewById(R.id.item);
        // Both views are hidden before any check, so every early return leaves the section hidden
        // rather than showing stale content.
        UiUtils.setVisibility(View.GONE, header, item);

        TopUpSettings conf = configuration;
        TopUpResponse state = topUpState;
        if (conf == null || state == null) {
            return;
        }

        List<TopUpCard> cards = state.cards;
        // No card list means a generic top-up link; this is the only branch whose click also sends
        // a purchase event.
        if (cards == null) {
            item.setIcon(R.drawable.ic_card_24_tertiary);
            item.setTitle(conf.title);
            item.setSubtitle(R.string.dashboard_top_up_text);

            // The header's title is reused as the web view's title.
            final String name = header.getTitle().toString();
            final String url = state.url;
            AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
            builder.addAttribute(AnalyticsAttributeKey.TYPE, "top_up_clicked");
            AnalyticsEvent event = builder.build();
            // WebLinkClickListener runs url through Preconditions2.checkNotNull, so state.url is
            // expected to be set in every branch that builds one.
            item.setOnClickListener(new WebLinkClickListener(name, url, true, event));
            UiUtils.setVisibility(View.VISIBLE, header, item);
        } else if (!CollectionUtils.isEmpty(cards)) {
            TopUpCard card = cards.get(0);
            // Only the first card is shown; a null first card returns before the shown event can
            // be logged.
            if (card == null) {
                return;
            }

            final String publisher = card.publisher;
            final Image image = card.image;

            // Card types other than REGULAR and BALANCE leave the section hidden.
            switch (card.type) {
                case REGULAR: {
                    final String url = state.url;
                    item.setIcon(image);
                    item.setTitle(card.title);
                    item.setSubtitle(R.string.dashboard_top_up_cta_text);

                    final String name = header.getTitle().toString();
                    AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                    builder.addAttribute(AnalyticsAttributeKey.TYPE, "top_up_clicked");
                    builder.addAttribute(AnalyticsAttributeKey.PUBLISHER, publisher);
                    AnalyticsEvent event = builder.build();
                    item.setOnClickListener(new WebLinkClickListener(name, url, false, event));

                    UiUtils.setVisibility(View.VISIBLE, header, item);
                    break;
                }
                case BALANCE: {
                    final String url = state.url;
                    BalanceInfo balanceInfo = card.balance;

                    item.setIcon(image);
                    CurrencyAmount balance = balanceInfo.balance;
                    // A critical balance is colored with colorCritical, any other with
                    // colorOnSurface.
                    item.setTitle(formatAmountLabel(item.getContext(), R.string.dashboard_top_up_balance_label, balance, balanceInfo.critical ? R.attr.colorCritical : com.sanjuan.redtulum.R.attr.colorOnSurface));
                    CurrencyAmount pending = balanceInfo.pending;
                    // A missing pending amount is shown as zero in the balance's currency, so a
                    // balance with no pending still shows a pending line.
                    if (pending == null) {
                        pending = new CurrencyAmount(balance.currencyCode, new BigDecimal(0));
                    }
                    item.setSubtitle(formatAmountLabel(item.getContext(), R.string.dashboard_top_up_pending_label, pending, R.attr.colorOnSurfaceEmphasisHigh));

                    final String name = header.getTitle().toString();
                    AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                    builder.addAttribute(AnalyticsAttributeKey.TYPE, "top_up_clicked");
                    builder.addAttribute(AnalyticsAttributeKey.PUBLISHER, publisher);
                    builder.addAttribute(AnalyticsAttributeKey.BALANCE, balance.toString());
                    AnalyticsEvent event1 = builder.build();
                    item.setOnClickListener(new WebLinkClickListener(name, url, false, event1));
                    UiUtils.setVisibility(View.VISIBLE, header, item);
                    break;
                }
            }
        }

        // A visible header means one branch bound content; each such bind logs the shown event
        // again.
        if (header.getVisibility() == View.VISIBLE) {
            AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventKey.TOP_UP_SECTION_SHOWN);
            trackEvent(event);
        }
    }

    @NonNull
    @Override
    public final Set<String> getRequiredProviderKeys() {
        // Configuration must be available because onViewCreated reads the top-up settings from it.
        return Collections.singleton("CONFIGURATION");
    }

    /**
     * Inner class so it can track events, check resumed and start the web view from this fragment.
     */
    public final class WebLinkClickListener implements View.OnClickListener {
        @NonNull
        public final String label;
        @NonNull
        public final String url;
        /**
         * True only for the generic link built when the response has no card list.
         */
        public final boolean logsPurchase;
        @NonNull
        public final AnalyticsEvent analyticsEvent;

        public WebLinkClickListener(@NonNull String name, @NonNull String url, boolean logsPurchase, @NonNull AnalyticsEvent analyticsEvent) {
            Preconditions2.checkNotNull(name, "name");
            this.label = name;
            Preconditions2.checkNotNull(url, "url");
            this.url = url;
            this.logsPurchase = logsPurchase;
            this.analyticsEvent = analyticsEvent;
        }

        @Override
        public void onClick(View v) {
            // The click is logged even when the fragment is not resumed, although the web view
            // opens only while resumed.
            trackEvent(analyticsEvent);
            if (resumed) {
                Intent launchIntent = WebViewActivity.createStartIntent(v.getContext(), url, label);
                startActivityForResult(launchIntent, WEB_VIEW_REQUEST_CODE);
                // The purchase event is sent right after the web view starts, at click time, not
                // when a purchase completes.
                if (logsPurchase) {
                    ApplicationUtils.get(v.getContext(), CytadexAppApplication.class).appConfig
                            .send(new TopUpPurchaseEvent(v.getContext()), false);
                }
            }
        }
    }
}
