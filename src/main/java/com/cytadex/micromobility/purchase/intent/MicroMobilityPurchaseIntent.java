package com.cytadex.micromobility.purchase.intent;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.CytadexExecutors;
import com.cytadex.request.RequestContext;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityPurchaseIntent;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityPurchaseIntentRequest;

import app.dispatch3.MicroMobilityPurchaseIntentRequest;
import app.dispatch3.MicroMobilityPurchaseIntentResponse;

/**
 * What the user asks to buy a micro-mobility ride for: the purchase screen's "purchaseIntent" extra.
 */
public abstract class MicroMobilityPurchaseIntent implements Parcelable {

    /** The intent as the server takes it; the request it goes in is at hand. */
    @NonNull
    public abstract MVMicroMobilityPurchaseIntent toProtocol(@NonNull MicroMobilityPurchaseIntentRequest request);

    /**
     * Sends the intent to the server in the user's request context (the micro-mobility manager's
     * configuration), on the IO executor. A copy of listeners.CallbackDispatcher's last kind
     * (its request tracer aside, which is not in the build).
     */
    @NonNull
    public Task<MicroMobilityPurchaseIntentResponse> resolve(@NonNull RequestContext configuration) {
        MicroMobilityPurchaseIntentRequest request = new MicroMobilityPurchaseIntentRequest(configuration);
        // toProtocol takes the request, so the body can only be set once the request exists.
        request.requestBody = new MVMicroMobilityPurchaseIntentRequest(toProtocol(request));
        return Tasks.call(CytadexExecutors.IO, request);
    }
}
