/*
 * Dashboard section that lists the taxi providers available at the user's location.
 * checkLocationSettings fetches the current payment account and passes it to updateProviderList.
 * It runs when the view is created, when the fragment starts and when the registered receiver
 * fires. updateProviderList filters the providers, grows or shrinks the list's rows to match,
 * binds each row and logs an exposure event. New rows all use onProviderClicked, which reads the
 * provider from the row's tag and launches that provider's app.
 */
package com.cytadex.app.home.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytadex.CytadexActivity;
import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.taxi.TaxiOrder;
import com.cytadex.app.taxi.TaxiViews;
import com.cytadex.app.taxi.providers.TaxiAvailability;
import com.cytadex.app.taxi.providers.TaxiAppInfo;
import com.cytadex.app.taxi.providers.TaxiDashboardConfig;
import com.cytadex.app.taxi.providers.TaxiProvider;
import com.cytadex.app.taxi.providers.TaxiProvidersManager;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.core.model.image.Image;
import com.cytadex.location.LocationPermissionHelper;
import com.cytadex.payment.account.model.PaymentAccount;
import com.sanjuan.redtulum.R;

import analytics.AnalyticsEvent;
import collections.CollectionUtils;
import com.bumptech.glide.Glide;
import location.LocationSource;
import c10.PaymentAccountManager;
import com.cytadex.core.common.util.ContextUtilsKtKt;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class TaxiSectionFragment extends CytadexFragment<CytadexActivity> {
    /**
     * Registered only between onStart and onStop; any broadcast it receives re-runs the account
     * fetch and the provider list refresh.
     */
    public final BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            checkLocationSettings();
        }
    };

    public TaxiSectionFragment() {
        super(CytadexActivity.class);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taxi_section_fragment, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view) {
        checkLocationSettings();
    }

    /**
     * currentPaymentAccount is null when the account fetch failed, and that null is passed on to
     * every availability check.
     */
    public final void updateProviderList(PaymentAccount currentPaymentAccount) {
        final View view = getView();
        // Results can arrive after the view is gone, so a missing view or list ends the update
        // quietly.
        if (view == null) {
            return;
        }
        final Context context = view.getContext();
        final ViewGroup listView = view.findViewById(R.id.list_view);
        if (listView == null) {
            return;
        }

        final int oldChildrenCount = listView.getChildCount();
        for (int i = 0; i < oldChildrenCount; ++i) {
            // Every child is hidden first and only the rows bound below are shown again, so
            // leftover children stay hidden.
            listView.getChildAt(i).setVisibility(View.GONE);
        }

        final LatLonE6 center = LatLonE6.fromLocation(getLocation());
        // This key is the one declared by getRequiredProviderKeys.
        final TaxiProvidersManager providersManager = (TaxiProvidersManager) services.get("TAXI_PROVIDERS_MANAGER");
        // Only providers with a TAXI dashboard config that is available here and for this account.
        final List<TaxiProvider> providers = CollectionUtils.filter(providersManager.providers,
                provider -> provider.dashboardConfig != null && "TAXI".equals(provider.dashboardConfig.type)
                        && TaxiAvailability.isAvailable(context, provider, provider.dashboardConfig.conditions, currentPaymentAccount, center));
        final int count = providers.size();
        // The first child is not a provider row, so provider rows start at index 1.
        if (oldChildrenCount - 1 != count) {
            // Example: with 4 children (the first plus 3 rows) and 1 provider, removeViews(2, 2)
            // drops the last two rows. With 4 children and 5 providers, the loop below inflates
            // rows at indices 4 and 5.
            if (oldChildrenCount - 1 > count) {
                listView.removeViews(count + 1, oldChildrenCount - 1 - count);
            } else {
                final LayoutInflater inflater = LayoutInflater.from(getContext());
                final int newChildrenCount = count + 1;
                for (int i = oldChildrenCount; i < newChildrenCount; ++i) {
                    View listItemView = inflater.inflate(R.layout.taxi_section_list_item, listView, false);
                    // Only newly inflated rows get the click handler here. Reused rows keep
                    // theirs, and the tag set below decides which provider a click opens.
                    listItemView.setOnClickListener(this::onProviderClicked);
                    listView.addView(listItemView);
                }
            }
        }

        int index = 0;
        for (TaxiProvider provider : providers) {
            // Pre-increment skips child 0, so the first provider binds to index 1.
            final ListItemView listItemView = (ListItemView) listView.getChildAt(++index);
            final TaxiDashboardConfig dashboardConfig = provider.dashboardConfig;
            listItemView.setTag(provider);
            final Image icon = provider.icon;
            final ImageView iconView = listItemView.getIconView();
            // The same drawable serves as placeholder and as the image on load failure, so a row
            // always shows an icon.
            Glide.with(iconView).load(icon)
                    .placeholder(R.drawable.ic_taxi_box_24_on_surface_emphasis_low)
                    .error(R.drawable.ic_taxi_box_24_on_surface_emphasis_low).into(iconView);
            listItemView.setTitle(dashboardConfig.title);
            listItemView.setSubtitle(dashboardConfig.subtitle);
            TaxiViews.bindAccessory((TextView) listItemView.getAccessoryView(), dashboardConfig.accessoryText);
            listItemView.setVisibility(View.VISIBLE);

            final TaxiAppInfo appInfo = provider.appInfo;
            // An exposure event is logged for each bound provider on every refresh, so repeated
            // refreshes log repeated exposures.
            AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.TAXI_EXPOSED);
            builder.addAttribute(AnalyticsAttributeKey.PROVIDER, provider.name);
            builder.addAttribute(AnalyticsAttributeKey.TAXI_APP_INSTALLED, ContextUtilsKtKt.isPackageInstalled(context, appInfo.packageName));
            trackEvent(builder.build());

        }
        final ListItemView header = view.findViewById(R.id.header);
        // The header shows only when at least one provider passed the filter.
        header.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public final void checkLocationSettings() {
        // All three conditions must hold: a view to bind into, a started fragment, and ready
        // services for the providers manager.
        if (getView() != null && started && services.isReady()) {
            PaymentAccountManager accountManager = PaymentAccountManager.getInstance();
            // requireActivity throws if the fragment is detached. On failure the list is still
            // built, with a null account.
            accountManager.getPaymentAccount(false)
                    .addOnSuccessListener(requireActivity(), this::updateProviderList)
                    .addOnFailureListener(requireActivity(), ex -> updateProviderList(null));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        PaymentAccountManager.registerReceiver(requireContext(), settingsReceiver);
        checkLocationSettings();
    }

    @Override
    public final void onStop() {
        super.onStop();
        PaymentAccountManager.unregisterReceiver(requireContext(), settingsReceiver);
    }

    /**
     * A provider row's click: the order starts from the user's location, with the dashboard as its
     * source (app.click.ClickDispatcher kind 12, copied here until that dispatcher compiles).
     */
    public final void onProviderClicked(View view) {
        // The tag is set by updateProviderList; a row that was never bound has no provider, and
        // its click is ignored.
        final TaxiProvider taxiProvider = (TaxiProvider) view.getTag();
        if (taxiProvider == null) {
            return;
        }
        final TaxiAppInfo appInfo = taxiProvider.appInfo;
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.TAXI_CLICKED);
        // Unlike the exposure event, which reports the provider's name, the click event reports
        // the provider's id.
        builder.putString(AnalyticsAttributeKey.PROVIDER, taxiProvider.id);
        builder.putBoolean(AnalyticsAttributeKey.TAXI_APP_INSTALLED, ContextUtilsKtKt.isPackageInstalled(view.getContext(), appInfo.packageName));
        submit(builder.build());
        appInfo.getLauncher().launch(requireActivity(), taxiProvider, new TaxiOrder(TaxiOrder.Source.DASHBOARD, null, null, null), null);
    }

    @Override
    public final LocationSource createLocationPermission() {
        return LocationPermissionHelper.get(getContext()).getPermissionAwareLowAccuracyRareUpdates();
    }

    @NonNull
    @Override
    public final Set<String> getRequiredProviderKeys() {
        // Declares the providers manager that updateProviderList reads from services.
        return Collections.singleton("TAXI_PROVIDERS_MANAGER");
    }
}
