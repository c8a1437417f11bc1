/*
 * Dialog content that asks the user to confirm discarding certifications or to cancel.
 * onCreateView inflates the layout and gives each of its two buttons a click listener built with
 * this fragment. onStart reports an analytics event every time the dialog becomes visible.
 */
package app.payment.certificate;

import com.sanjuan.redtulum.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import analytics.AnalyticsEvent;

import com.cytadex.AnalyticsSubmitter;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.payment.registration.PaymentRegistrationActivity;

public class DiscardCertificationsDialogFragment extends AnalyticsSubmitter<PaymentRegistrationActivity> {

    public interface DiscardCertificationsListener {
        void onDiscardConfirmed();
    }

    public DiscardCertificationsDialogFragment() {
        super(PaymentRegistrationActivity.class);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. The container only supplies layout parameters here.
        View view = inflater.inflate(R.layout.discard_certifications_dialog_fragment, container, false);

        view.findViewById(R.id.discard_photos).setOnClickListener(new DiscardConfirmClickListener(this));
        view.findViewById(R.id.cancel).setOnClickListener(new DiscardCancelClickListener(this));

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // onStart runs again whenever the fragment restarts, for example after the app returns
        // from the background, so one dialog can send this event more than once.
        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN);
        builder.put(AnalyticsAttributeKey.TYPE, "dismiss_dialog");
        submit(builder.build());
    }
}
