/*
 * Shows an explanation step of the payment registration flow as an alert-message view and records
 * its display as an analytics event. A back press hands the host a TaggedCallback with tag 0,
 * which calls onSkip on the Listener.
 */
package app.mapping;

import com.sanjuan.redtulum.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.click2.ActionClickListener;


import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.design.view.AlertMessageView;
import com.cytadex.payment.registration.PaymentRegistrationActivity;

import analytics.AnalyticsEvent;

public class PaymentRegistrationExplanationFragment extends CytadexFragment<PaymentRegistrationActivity> {
    public static final int REQUEST_CODE = 0;

    public interface Listener {
        void onSkip();

        void onContinue();
    }

    public PaymentRegistrationExplanationFragment() {
        super(PaymentRegistrationActivity.class);
    }

    @Override
    public final boolean onBackPressed() {
        // Tag 0 selects the invoke branch that casts its argument to Listener and calls onSkip, so
        // the receiver of this result must be a Listener.
        goBackWithResult(Listener.class, new TaggedCallback(0));
        return false;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The layout root must be an AlertMessageView for this cast to succeed.
        AlertMessageView view = (AlertMessageView) inflater.inflate(R.layout.payment_add_profile_explanation_fragment, group, false);
        view.setPositiveButtonClickListener(new ActionClickListener(this, 29));
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.activity.setTitle(null);
        AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
        eventBuilder.addAttribute(AnalyticsAttributeKey.TYPE, "substep_profiles_explanation");
        trackEvent(eventBuilder.build());
    }
}
