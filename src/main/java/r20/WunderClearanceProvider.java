/*
 * Implements the clearance provider contract for a provider without card tokenization: it reports
 * no capabilities and refuses to build a card-entry fragment.
 */
package r20;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cytadex.payment.clearance.ClearanceProvider;
import com.cytadex.payment.clearance.CreditCardRequest;

import java.util.Collections;
import java.util.Set;

public final class WunderClearanceProvider implements ClearanceProvider {

    @NonNull
    @Override
    public final Fragment createCreditCardFragment(@NonNull final CreditCardRequest creditCardRequest) {
        throw new UnsupportedOperationException("Wunder does not support tokenization!");
    }

    @NonNull
    @Override
    public final Set<Capabilities> getCapabilities() {
        // The empty set matches the exception above, so no capability is advertised.
        return Collections.emptySet();
    }
}
