package app.payment.web;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.payment.registration.steps.cc.WebInstruction;

import model.ValueHolder;

import util.LocationPair;

/**
 * Copy of androidx.camera.core.impl.e0_2 kind 18 (its last branch): the form keeps the card's token in its
 * tokenReference, and the page's url and return urls go on to the form, the pair that the web form loads.
 */
public final class TokenizeResultContinuation implements SuccessContinuation<TokenizeExternalPaymentMethodResponseParser, LocationPair<String, WebInstruction>> {

    @NonNull
    public final ExternalPaymentMethodFormFragment fragment;

    public TokenizeResultContinuation(@NonNull ExternalPaymentMethodFormFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Task<LocationPair<String, WebInstruction>> then(TokenizeExternalPaymentMethodResponseParser response) {
        fragment.tokenReference = new ValueHolder<>(response.token);
        return Tasks.forResult(new LocationPair<>(response.redirectUrl, response.instruction));
    }
}
