package com.cytadex.app.home.dashboard.suggestions.itinerary;

import android.view.View;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.taxi.TaxiOrder;
import com.cytadex.app.taxi.providers.TaxiProvider;
import com.cytadex.itinerary.model.Itinerary;

import marketing.MarketingEvent;

/**
 * The itinerary card's taxi row: a one-branch copy of kind 0 of ItineraryCardClickListener, which
 * stays out of the build. The order runs from the itinerary's first origin to its last destination,
 * through the provider app's launcher.
 */
public final class ItineraryTaxiClickListener implements View.OnClickListener {
    public final ItinerarySuggestionFragment fragment;
    public final TaxiProvider provider;
    public final Itinerary itinerary;

    public ItineraryTaxiClickListener(ItinerarySuggestionFragment fragment, TaxiProvider provider, Itinerary itinerary) {
        this.fragment = fragment;
        this.provider = provider;
        this.itinerary = itinerary;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
        builder.put(AnalyticsAttributeKey.TYPE, "suggested_itinerary_taxi_clicked");
        builder.put(AnalyticsAttributeKey.PROVIDER, provider.id);
        fragment.submit(builder.build());
        new MarketingEvent.MarketingEventBuilder("smart_card_tap").send(fragment.requireContext());
        TaxiOrder order = new TaxiOrder(TaxiOrder.Source.SUGGESTION_CARD,
                itinerary.getFirstLeg().getOrigin(), itinerary.getLastLeg().getDestination(), null);
        provider.appInfo.getLauncher().launch(fragment.requireCytadexActivity(), provider, order, itinerary.id);
    }
}
