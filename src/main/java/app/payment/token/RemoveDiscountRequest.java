/*
 * Authenticated request that removes discounts from the given orders. The constructor fixes the
 * secured server and remove-discount API paths. As a Callable it returns only the recalculated
 * PaymentSummaryInfo, not the whole response object.
 */
package app.payment.token;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;

import app.activation.RequestHandler;
import app.request.RequestBase;
import com.cytadex.payment.confirmation.summary.PaymentSummaryInfo;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVPaymentRemoveDiscountRequest;

import java.util.List;
import java.util.concurrent.Callable;

public final class RemoveDiscountRequest extends RequestBase<RemoveDiscountRequest, RemoveDiscountResponse, MVPaymentRemoveDiscountRequest> implements Callable<PaymentSummaryInfo> {

    public RemoveDiscountRequest(@NonNull RequestContext requestContext, @NonNull RequestHandler activation, @NonNull List<String> orderIds) {
        super(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_discounts_remove_discount, true, RemoveDiscountResponse.class);
        // The activation handler is converted to its protocol form by PaymentMethodMapper and sent
        // together with the order ids.
        requestBody = new MVPaymentRemoveDiscountRequest(PaymentMethodMapper.toProtocol(activation), orderIds);
    }

    @Override
    public PaymentSummaryInfo call() throws Exception {
        return execute().paymentSummary;
    }
}
