/*
 * Stores a CreditCardRequest as a Parcelable in a fragment's arguments under a single key and
 * reads it back, so it is restored along with the other arguments.
 */
package creditcard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cytadex.payment.clearance.CreditCardRequest;

/** The credit card request that a provider's card form serves, kept in the form's arguments. */
public final class CreditCardFragments {

    private static final String EXTRA_REQUEST = "creditCardRequest";

    private CreditCardFragments() {
    }

    public static void setRequest(@NonNull Fragment fragment, @NonNull CreditCardRequest request) {
        // Reuses the existing bundle so arguments already set on the fragment are kept.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putParcelable(EXTRA_REQUEST, request);
        fragment.setArguments(args);
    }

    @NonNull
    public static CreditCardRequest getRequest(@NonNull Fragment fragment) {
        // Call after setRequest, since requireArguments throws when the fragment has no arguments.
        return fragment.requireArguments().getParcelable(EXTRA_REQUEST);
    }
}
