package accountregistration;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import accountcontext.PaymentContextFragment;

/**
 * A payment context's registration entry. Its button (com.cytadex.payment.contacts.DispatchingClickListener
 * kind 1) tracks the click as its payment context does and starts the purchase registration through {@link #registrationLauncher}.
 * No class in the first commit: written from that caller, with only the members it calls.
 */
public class PaymentRegistrationFragment extends PaymentContextFragment {

    /** Starts the registration screen; no caller reads its result. */
    public final ActivityResultLauncher<Intent> registrationLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
}
