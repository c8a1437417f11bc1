/*
 * Shows one text certificate as a list row and keeps the value entered for it. The spec comes from
 * the arguments on first creation, and both spec and value survive recreation through the
 * saved-state bundle. updateView redraws the row from these two fields. Input results under the
 * key request_input go to inputResultListener, and hosts read or reset the value through hasValue,
 * getData and clearValue.
 */
package app.payment.certificate;

import com.sanjuan.redtulum.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import c10.ProfileCertificateBinder;

import com.cytadex.CytadexActivity;
import com.cytadex.CytadexFragment;
import com.cytadex.commons.extension.BundleExtensions;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.core.model.image.Image;
import com.cytadex.inputfields.InputFieldValue;
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus;
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateData;
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateTextData;
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificationTextSpec;

/**
 * A fragment item responsible for displaying the text certificate & handling its interaction.
 */
public class TextCertificateFragment extends CytadexFragment<CytadexActivity> implements CertificateItemHost {
    /**
     * Display spec for the row. It is read in onCreate from saved state or from the arguments, and
     * written back in onSaveInstanceState.
     */
    public ProfileCertificationTextSpec textSpec;

    /**
     * A null value means nothing has been entered, and hasValue and getData both rely on that. It
     * starts null on first creation, and clearValue sets it back to null.
     */
    public InputFieldValue inputValue;

    public ListItemView itemView;

    /**
     * Created once per fragment instance and registered again for each new view in onViewCreated.
     */
    public final TextCertificateInputListener inputResultListener = new TextCertificateInputListener(this);

    public TextCertificateFragment() {
        super(CytadexActivity.class);
    }

    /**
     * Binds into itemView, so it must run only after onViewCreated. The subtitle is the entered
     * value if there is one, else the preferred subtitle, else the plain subtitle. For example,
     * with no input and no preferred subtitle, the spec's subtitle shows. A null status falls back
     * to the spec's status.
     */
    public final void updateView(PaymentCertificateStatus status) {
        String title = textSpec.title;
        String subtitle = inputValue != null
                ? inputValue.value
                : textSpec.preferredSubtitle != null ? textSpec.preferredSubtitle : textSpec.subtitle;
        Image icon = textSpec.icon;
        status = status != null ? status : textSpec.status;
        ProfileCertificateBinder.bind(itemView, title, subtitle, icon, status);
    }

    /**
     * Drops the entered value and redraws. Passing a null status makes the row show the spec's own
     * status and its default subtitle again.
     */
    @Override
    public final void clearValue() {
        inputValue = null;
        updateView(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getMandatoryArguments();
        // On recreation both fields come from the saved bundle, under the keys written in
        // onSaveInstanceState. On first creation the spec comes from the arguments and no value
        // exists yet.
        textSpec = savedInstanceState != null
                ? BundleExtensions.getParcelableCompat(savedInstanceState, "certificateTextSpec", ProfileCertificationTextSpec.class)
                : args.getParcelable("certificateTextSpec");
        inputValue = savedInstanceState != null
                ? BundleExtensions.getParcelableCompat(savedInstanceState, "certificateValue", InputFieldValue.class)
                : null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_certificate_item_fragment, container, false);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must stay equal to the ones read in onCreate, or the state is lost on
        // recreation.
        outState.putParcelable("certificateTextSpec", textSpec);
        outState.putParcelable("certificateValue", inputValue);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle, so the listener is removed when the view is destroyed and
        // registered again with each new view.
        getChildFragmentManager().setFragmentResultListener("request_input", getViewLifecycleOwner(), inputResultListener);
        // The inflated root is used as the row itself. itemView is set before updateView because
        // updateView binds into it.
        itemView = (ListItemView) view;
        itemView.setOnClickListener(new TextCertificateClickListener(this));
        updateView(null);
    }

    @Override
    public final boolean hasValue() {
        return this.inputValue != null;
    }

    @Override
    public final ProfileCertificateData getData() {
        // Returns null when nothing is entered, which matches hasValue. Otherwise it wraps the
        // value in a new object on each call.
        return this.inputValue != null ? new ProfileCertificateTextData(inputValue) : null;
    }
}
