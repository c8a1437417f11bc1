package app.steps;

import androidx.annotation.NonNull;

import com.cytadex.CytadexFragment;
import com.cytadex.extension.ScreenExtensionsKt;
import com.cytadex.payment.registration.PaymentRegistrationActivity;
import com.cytadex.payment.registration.PaymentRegistrationInfo;

/**
 * A step of the payment registration wizard, shown in {@link PaymentRegistrationActivity}: it reads
 * what the registration gathered from the host's registration info, tracks its events under its
 * step name and hands its result to the host (onStepCompleted).
 */
public abstract class FragmentBase extends CytadexFragment<PaymentRegistrationActivity> {

    public FragmentBase() {
        super(PaymentRegistrationActivity.class);
    }

    /** The step's name, which its events are tracked under. */
    @NonNull
    public abstract String getStepName();

    /** Whether the user may pass the step without completing it. */
    public abstract boolean isSkippable();

    @NonNull
    public final String getAnalyticKey() {
        return getStepName();
    }

    @NonNull
    public final PaymentRegistrationInfo getRegistrationInfo() {
        return hostActivity.registrationInfo;
    }

    /** Shows the screen's wait dialog while the step's work runs. */
    public final void showWaitDialog() {
        ScreenExtensionsKt.showLoading(requireActivity());
    }

    public final void hideWaitDialog() {
        ScreenExtensionsKt.hideLoading(requireActivity());
    }
}
