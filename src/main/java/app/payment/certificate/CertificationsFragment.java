/*
 * Builds one child fragment per certificate spec in the arguments: an address fragment for address
 * specs and a text fragment for any other. It keeps the upload button and a back-press guard in
 * step with those children. Each child reports changes through onCertificateData, and updateUpload
 * then polls every child that is a CertificateItemHost. While any of them holds a value, back
 * opens DiscardCertificationsDialogFragment. Its confirmation returns through onDiscardConfirmed,
 * which clears the items, turns the guard off and replays the back press.
 */
package app.payment.certificate;

import com.sanjuan.redtulum.R;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import com.cytadex.CytadexFragment;
import com.cytadex.payment.registration.PaymentRegistrationActivity;
import com.cytadex.payment.registration.steps.profile.PaymentProfile;
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateData;
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificationTextSpec;
import com.cytadex.payment.registration.steps.profile.certificate.address.ProfileCertificateAddressFragment;
import com.cytadex.payment.registration.steps.profile.certificate.address.ProfileCertificationAddressSpec;

/**
 * The certificate step of a payment profile (its {@link PaymentProfile} under "certification"):
 * one row per information request of "certificationSpecs" (a text or an address spec). The upload
 * button hands the data entered to the step's {@link CertificationsPicker}; backing out with data
 * entered asks first whether to discard it.
 */
public class CertificationsFragment extends CytadexFragment<PaymentRegistrationActivity>
        implements CertificateItemHost.CertificateDataListener, DiscardCertificationsDialogFragment.DiscardCertificationsListener {

    /**
     * The callback type that the upload click notifies with a list of the items' data.
     */
    public interface CertificationsPicker {
        void setCertificates(ArrayList<ProfileCertificateData> certificates);

        void onCertificationsPicked();
    }

    public PaymentProfile certification;

    public View uploadButton;

    /**
     * The guard starts off, so back leaves the step normally until an item holds a value.
     */
    public final OnBackPressedCallback discardCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            new DiscardCertificationsDialogFragment().show(getChildFragmentManager(), "discard_certifications");
        }
    };

    public CertificationsFragment() {
        super(PaymentRegistrationActivity.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getMandatoryArguments();
        certification = args.getParcelable("certification");
        // Because the guard is registered with this fragment as its lifecycle owner, it is removed
        // when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, discardCallback);
        // On recreation the child fragment manager restores the items itself, so adding them again
        // would show each spec twice.
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<Parcelable> specs = args.getParcelableArrayList("certificationSpecs");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Parcelable spec : specs) {
            Bundle itemArgs = new Bundle(1);
            Fragment item;
            // Any spec that is not an address spec is cast to a text spec, so the list may hold
            // only these two kinds.
            if (spec instanceof ProfileCertificationAddressSpec) {
                itemArgs.putParcelable("certificateAddressSpec", spec);
                item = new ProfileCertificateAddressFragment();
            } else {
                itemArgs.putParcelable("certificateTextSpec", (ProfileCertificationTextSpec) spec);
                item = new TextCertificateFragment();
            }
            item.setArguments(itemArgs);
            transaction.add(R.id.certifications_container, item);
        }
        // commitNow adds the items before onCreate returns, so updateUpload in onViewCreated
        // already finds them.
        transaction.commitNow();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.certifications_fragment, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uploadButton = view.findViewById(R.id.upload_button);
        uploadButton.setOnClickListener(new CertificationsUploadClickListener(this));
        updateUpload();
    }

    /** The upload button, and the question before backing out, are on while an item holds a value. */
    public final void updateUpload() {
        boolean hasValue = false;
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Children that are not items, such as the discard dialog, are skipped. For example,
            // three items of which one holds a value give true.
            hasValue |= fragment instanceof CertificateItemHost && ((CertificateItemHost) fragment).hasValue();
        }
        uploadButton.setEnabled(hasValue);
        discardCallback.setEnabled(hasValue);
    }

    @Override
    public final void onCertificateData(@NonNull ProfileCertificateData data) {
        // The data is not kept here. The items are polled again, since one change can add the
        // first value or clear the last one.
        updateUpload();
    }

    /** The data entered is discarded and the step is left. */
    @Override
    public final void onDiscardConfirmed() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof CertificateItemHost) {
                ((CertificateItemHost) fragment).clearValue();
            }
        }
        // Updating before the back press turns the guard off, so the replayed press leaves the
        // step instead of opening the dialog again.
        updateUpload();
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }
}
