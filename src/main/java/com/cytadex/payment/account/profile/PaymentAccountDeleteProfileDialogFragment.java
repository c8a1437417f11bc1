/*
 * Shows a dialog whose delete button is given to a DeleteClickListener built with this fragment,
 * and submits a content-shown analytics event of type dismiss_dialog each time the fragment
 * starts. The nested interface declares one callback for a deleted profile.
 */
package com.cytadex.payment.account.profile;

import com.sanjuan.redtulum.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;


import com.cytadex.AnalyticsSubmitter;
import com.cytadex.CytadexActivity;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;

import analytics.AnalyticsEvent;

import listeners.DeleteClickListener;

public class PaymentAccountDeleteProfileDialogFragment extends AnalyticsSubmitter<CytadexActivity> {

    public PaymentAccountDeleteProfileDialogFragment() {
        super(CytadexActivity.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.payment_account_delete_profile_dialog_fragment, container, false);

        View deleteButton = v.findViewById(R.id.delete_button);
        // The listener gets this fragment and the value 4, so the click is handled outside this
        // class.
        deleteButton.setOnClickListener(new DeleteClickListener(this, 4));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so a dialog that is stopped and started again submits the
        // event once more.
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
        builder.setAttribute(AnalyticsAttributeKey.TYPE, "dismiss_dialog");
        submit(builder.build());
    }

    public interface DeleteProfileListener {

        void onProfileDeleted();
    }
}
