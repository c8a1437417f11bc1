package app.dispatch3;

import androidx.annotation.NonNull;

import com.cytadex.request.RequestContext;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityPurchaseIntentRequest;

import java.util.concurrent.Callable;

import app.request.RequestBase;

/**
 * Sends what the user asks to buy a micro-mobility ride for (its body, set by the purchase intent)
 * to the app server's secured purchase path; runs as a Callable on an executor.
 */
public final class MicroMobilityPurchaseIntentRequest extends RequestBase<MicroMobilityPurchaseIntentRequest, MicroMobilityPurchaseIntentResponse, MVMicroMobilityPurchaseIntentRequest> implements Callable<MicroMobilityPurchaseIntentResponse> {

    public MicroMobilityPurchaseIntentRequest(@NonNull RequestContext context) {
        super(context, R.string.server_path_app_server_secured_url, R.string.api_path_micro_mobility_purchase_intent, true,
                MicroMobilityPurchaseIntentResponse.class);
    }

    @Override
    public MicroMobilityPurchaseIntentResponse call() throws Exception {
        return execute();
    }
}
