/*
 * Routes a click to one of three actions, chosen by the type code given at construction, and casts
 * host, target and data to whatever that action needs. Type 0 logs analytics and marketing events,
 * then launches a taxi order that covers the whole itinerary. Type 1 opens a popup menu of report
 * actions anchored on the clicked button. Any other type records the chosen payment context and
 * starts purchase registration for it. The three untyped fields must hold objects matching the
 * type, or the casts in onClick throw ClassCastException.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary;

import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.reports.list.ReportsListActivity;
import com.cytadex.app.taxi.TaxiOrder;
import com.cytadex.app.taxi.providers.TaxiProvider;
import com.cytadex.itinerary.model.Itinerary;
import com.cytadex.payment.account.model.PaymentAccountContextStatus;
import com.cytadex.payment.registration.PaymentRegistrationActivity;
import com.cytadex.payment.registration.PaymentRegistrationType;
import com.sanjuan.redtulum.R;

import marketing.MarketingEvent;

import paymentaccount.ExternalPaymentAccountFragment;

import reports.ReportItem;

/** Click listener shared by the taxi suggestion, report menu and payment registration buttons. */
public final class ItineraryCardClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the taxi order, 1 is the report menu, and any other
     * value is payment registration.
     */
    public final int type;
    public final Object host;
    public final Object target;
    public final Object data;

    public ItineraryCardClickListener(Object host, Object target, Object data, int type) {
        this.type = type;
        this.host = host;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                ItinerarySuggestionFragment fragment = (ItinerarySuggestionFragment) host;
                TaxiProvider provider = (TaxiProvider) target;
                Itinerary itinerary = (Itinerary) data;
                // The button-click event records the provider id, so taxi clicks can be told apart
                // by provider.
                AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
                builder.put(AnalyticsAttributeKey.TYPE, "suggested_itinerary_taxi_clicked");
                builder.put(AnalyticsAttributeKey.PROVIDER, provider.id);
                fragment.submit(builder.build());
                new MarketingEvent.Builder("smart_card_tap").send(fragment.requireContext());
                // The order runs from the origin of the itinerary's first leg to the destination
                // of its last leg, so intermediate legs don't shape it.
                TaxiOrder order = new TaxiOrder(TaxiOrder.Source.SUGGESTION_CARD,
                        itinerary.getFirstLeg().getOrigin(), itinerary.getLastLeg().getDestination(), null);
                // The launcher is fetched from the provider at click time, and it gets the
                // itinerary id along with the order.
                provider.orderLauncher.get().launch(fragment.requireCytadexActivity(), provider, order, itinerary.id);
                return;
            }

            case 1: {
                ReportsListActivity.ReportsAdapter adapter = (ReportsListActivity.ReportsAdapter) host;
                Button view = (Button) target;
                ReportItem report = (ReportItem) data;
                boolean isOwner = report.isOwner;
                String reportId = report.id;
                PopupMenu menu = new PopupMenu(adapter.activity, view);
                // Menu item clicks go to an inner listener of the adapter bound to this report's
                // id, so the chosen action applies to this report.
                menu.setOnMenuItemClickListener(adapter.new ReportMenuItemClickListener(reportId));

                MenuInflater inflater = menu.getMenuInflater();
                // Owners of the report get a separate menu resource from other viewers.
                if (isOwner) {
                    inflater.inflate(R.menu.report_owner_menu, menu.getMenu());
                } else {
                    inflater.inflate(R.menu.report_menu, menu.getMenu());
                }

                menu.show();
                return;
            }

            default: {
                ExternalPaymentAccountFragment fragment = (ExternalPaymentAccountFragment) host;
                String paymentContext = (String) target;
                // The fragment is told about the context and its status first, then purchase
                // registration starts for the same context.
                fragment.onContextClicked(paymentContext, (PaymentAccountContextStatus) data);
                fragment.startActivity(PaymentRegistrationActivity.createStartIntent(fragment.requireContext(),
                        PaymentRegistrationType.PURCHASE, paymentContext));
                return;
            }
        }
    }
}
