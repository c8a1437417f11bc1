/*
 * Shows a promotion banner inviting a user with no payment account to join the wallet, and reports
 * what the user does with it. It declares the CONFIGURATION app data part; once that part is
 * ready, it reads the promotion id from it. After its view exists, it sends a SwitchDispatcher to
 * its WalletSectionFragment callback. Clicking or dismissing the banner logs a button-click event
 * tagged with the promotion id, but only once app data is ready. A click also opens payment
 * registration. Each resume logs an impression.
 */
package com.cytadex.payment.wallet.widget;

import com.sanjuan.redtulum.R;
import config.AppConfiguration;
import app.dispatch2.SwitchDispatcher;
import config.ConfigKeys;

import analytics.AnalyticsEvent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.payment.registration.PaymentRegistrationActivity;
import com.cytadex.payment.registration.PaymentRegistrationType;
import com.cytadex.view.PromotionBannerView;

import java.util.Collections;
import java.util.Set;

/**
 * A {@link WalletJoinBannerFragment} class that presents a banner asking the user to join the wallet
 */
public class WalletJoinBannerFragment extends WalletWidgetBaseFragment implements PromotionBannerView.Listener {

    /**
     * Stays null until onAppDataReady copies the configured value. It is sent with both click
     * events and the registration intent.
     */
    public String promotionId;

    @NonNull
    @Override
    public Set<String> getAppDataParts() {
        // Only the configuration part is requested, and onAppDataReady reads exactly that key from
        // appData.
        return Collections.singleton("CONFIGURATION");
    }

    @Override
    public void onAppDataReady() {
        super.onAppDataReady();
        // The cast assumes the value stored under "CONFIGURATION" is an AppConfiguration. Any
        // other type throws ClassCastException here.
        AppConfiguration configurations = (AppConfiguration) appData.get("CONFIGURATION");
        promotionId = configurations.get(ConfigKeys.WALLET_JOIN_PROMOTION_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes attachToRoot false because the fragment manager attaches the returned view. The
        // layout's root must be a PromotionBannerView, or the cast fails.
        PromotionBannerView bannerView = (PromotionBannerView) inflater.inflate(R.layout.wallet_widget_join_banner_view, container, false);
        bannerView.setListener(this);
        return bannerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyCallback(WalletSectionFragment.class, new SwitchDispatcher(23));
    }

    @Override
    public void onPromotionClicked() {
        // Drops clicks that arrive before app data is ready, so the event and intent never go out
        // before promotionId has been read.
        if (!appData.isReady()) {
            return;
        }
        AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        eventBuilder.put(AnalyticsAttributeKey.TYPE, "wallet_section_join_banner_clicked");
        eventBuilder.put(AnalyticsAttributeKey.ID, promotionId);
        submit(eventBuilder.build());

        // The registration screen opens in REGISTRATION mode and receives the same promotion id
        // that was logged.
        final Intent intent = PaymentRegistrationActivity.createStartIntent(requireContext(), PaymentRegistrationType.REGISTRATION, promotionId);
        startActivity(intent);
    }

    @Override
    public void onPromotionDismissed() {
        // Uses the same readiness guard as onPromotionClicked. A dismissal before data is ready is
        // not logged.
        if (!appData.isReady()) {
            return;
        }
        AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        eventBuilder.put(AnalyticsAttributeKey.TYPE, "wallet_section_join_banner_dismissed");
        eventBuilder.put(AnalyticsAttributeKey.ID, promotionId);
        submit(eventBuilder.build());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, even before app data is ready. No ID attribute is sent, so the
        // impression does not depend on promotionId.
        AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
        eventBuilder.put(AnalyticsAttributeKey.TYPE, "wallet_section_join_banner_impression");
        submit(eventBuilder.build());
    }
}
