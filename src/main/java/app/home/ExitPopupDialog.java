/*
 * A bottom-sheet dialog that shows the exit popup layout with a banner ad slot. Each time it
 * starts, it submits a CONTENT_SHOWN event with type "exit_popup_dialog". When its view is
 * created, it waits for the shared AdLoader's init task. It then runs ExitPopupAdUnitContinuation
 * for the exit popup banner source on the computation executor. Once that completes, it hands the
 * fragment, its root view and the ad view to an n_2 listener on the main thread.
 */
package app.home;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.n_2;
import com.cytadex.AnalyticsSubmitter;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.ads.AdSource;
import com.cytadex.app.ads.CytadexBannerAdView;
import com.cytadex.app.home.HomeActivity;
import com.sanjuan.redtulum.R;

import app.ads.AdLoader;

import analytics.AnalyticsEvent;


public class ExitPopupDialog extends AnalyticsSubmitter<HomeActivity> {

    public ExitPopupDialog() {
        super(HomeActivity.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exit_popup_dialog_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the dialog becomes visible again, so one instance can submit
        // this event more than once.
        AnalyticsEvent.AnalyticsEventBuilder analyticsBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
        analyticsBuilder.putString(AnalyticsAttributeKey.TYPE, "exit_popup_dialog");
        submit(analyticsBuilder.build());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CytadexBannerAdView adView = view.findViewById(R.id.ad_view);
        final AdLoader adLoader = AdLoader.getInstance();

        // The continuation runs off the main thread, and the completion listener is posted to the
        // main thread, where the ad view can be touched.
        adLoader.getInitTask(false).continueWith(CytadexExecutors.COMPUTATION,
                new ExitPopupAdUnitContinuation(adLoader, AdSource.EXIT_POPUP_BANNER))
                .addOnCompleteListener(CytadexExecutors.MAIN_THREAD, new n_2(this, view, adView, 9));
    }
}
