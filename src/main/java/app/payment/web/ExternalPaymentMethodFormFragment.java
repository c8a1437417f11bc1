/*
 * Base for web forms that tokenize an external payment method. requestInstructions asks the
 * subclass for a request through createRequest, runs it on the IO executor and passes the parsed
 * response to a TokenizeResultContinuation on the main thread. fetchPaymentToken later turns
 * whatever tokenReference holds into a PaymentMethodToken, so tokenReference has to be assigned
 * between those two calls. The cancel, reject and fail callbacks all pop the parent fragment
 * manager's back stack, and openExternalUrl hands URLs that do not start with "http" to other apps
 * as intents.
 */
package app.payment.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.payment.clearance.CreditCardRequest;
import com.cytadex.payment.clearance.PaymentMethodToken;
import com.cytadex.payment.registration.steps.cc.WebInstruction;
import com.cytadex.request.RequestContext;

import model.ValueHolder;

import logging.Logger;

import util.LocationPair;

import webform.WebFormFragment;

public abstract class ExternalPaymentMethodFormFragment extends WebFormFragment {

    /**
     * Nothing in this class assigns it. A null holder makes fetchPaymentToken fail, while a holder
     * whose value is null yields a null token.
     */
    public ValueHolder<String> tokenReference;

    @NonNull
    public abstract TokenizeExternalPaymentMethodRequest createRequest(@NonNull RequestContext requestContext, @NonNull WebInstruction returnUrls);

    @Override
    @NonNull
    public final Task<LocationPair<String, WebInstruction>> requestInstructions() {
        RequestContext requestContext = getRequestContext();
        WebInstruction returnUrls = webInstruction;
        TokenizeExternalPaymentMethodRequest request = createRequest(requestContext, returnUrls);
        // Tasks.call runs the request's call() off the main thread. The continuation then runs on
        // the main thread only if that task succeeded; a failure passes straight through to the
        // returned task.
        return Tasks.call(CytadexExecutors.IO, request)
                .onSuccessTask(CytadexExecutors.MAIN_THREAD, new TokenizeResultContinuation(this));
    }

    @NonNull
    @Override
    public final Task<PaymentMethodToken> fetchPaymentToken(@NonNull CreditCardRequest request, @NonNull Object redirectData) {
        Uri redirectUrl = (Uri) redirectData;
        ValueHolder<String> reference = tokenReference;
        if (reference == null) {
            return Tasks.forException(new BadResponseException("Token reference can't be null!"));
        }
        String token = reference.value;
        PaymentMethodToken paymentMethodToken = (token != null) ? new PaymentMethodToken(token) : null;
        return Tasks.forResult(paymentMethodToken);
    }

    @Override
    public void onCancelled() {
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onRejected() {
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onFailed() {
        getParentFragmentManager().popBackStack();
    }

    @Override
    public final boolean openExternalUrl(@NonNull String url) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        // This matches both http and https. Those URLs return false, while every other URL is
        // claimed with true, even when launching it fails.
        if (url.startsWith("http")) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(url, 0);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Dropping any component and selector named in the URI, together with the BROWSABLE
            // category, makes Android resolve the intent only through browsable intent filters.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception exception) {
            Logger.log("ExternalPaymentMethodFormFragment", exception, "Unable to start url=%s", url);
        }
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        hostActivity.setTitle("");
    }
}
