/*
 * Builds the body of a TOD book-order request for one assignment. The constructor checks the order
 * and assignment ids, creates the protocol request from the assignment id, and sets price, payment
 * provider, discount context and itinerary id only when each is non-null. The payment provider is
 * chosen by double dispatch: the gateway token calls the visit method for its own kind with the
 * protocol request as argument, and that method writes the matching provider variant.
 */
package tod;

import androidx.annotation.NonNull;

import app.payment.token.PaymentMethodMapper;
import app.request.CurrencyConverter;
import app.request.RequestBase;

import util.Preconditions2;

import com.cytadex.network.model.ServerId;
import com.cytadex.payment.gateway.PaymentGatewayToken;
import com.cytadex.payment.gateway.cash.CashGatewayToken;
import com.cytadex.payment.gateway.clearanceprovider.ClearanceProviderGatewayToken;
import com.cytadex.payment.gateway.googlepay.GooglePayGatewayToken;
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodGatewayToken;
import com.cytadex.request.RequestContext;
import com.cytadex.util.CurrencyAmount;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.payments.MVCashPaymentData;
import com.tranzmate.cytadex.protocol.payments.MVClearanceProviderPaymentData;
import com.tranzmate.cytadex.protocol.payments.MVGooglePayPaymentData;
import com.tranzmate.cytadex.protocol.payments.MVPaymentProvider;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodBookOrderRequest;

/**
 * A request that books a TOD order assignment.
 */
public final class TodBookOrderRequest extends RequestBase<TodBookOrderRequest, TodBookOrderResponseHandler, MVTodBookOrderRequest>
        implements PaymentGatewayToken.TokenVisitor {

    /**
     * May be null, in which case the body carries no price.
     */
    public final CurrencyAmount price;
    public final boolean useFixedPrice;

    public TodBookOrderRequest(@NonNull RequestContext context,
                        @NonNull ServerId orderId,
                        @NonNull String assignmentId,
                        CurrencyAmount price,
                        boolean useFixedPrice,
                        PaymentGatewayToken gatewayToken,
                        String discountContextId,
                        String itineraryGuid) {
        super(context, R.string.api_path_tod_book_order_request, true, TodBookOrderResponseHandler.class);
        Preconditions2.checkNotNull(orderId, "orderId");
        Preconditions2.checkNotNull(assignmentId, "assignmentId");
        this.price = price;
        this.useFixedPrice = useFixedPrice;

        MVTodBookOrderRequest request = new MVTodBookOrderRequest(assignmentId);
        if (price != null) {
            request.price = CurrencyConverter.toMVCurrencyAmount(price);
        }
        if (gatewayToken != null) {
            // The return value of accept is ignored; every visit method below returns null and
            // acts only by writing paymentProvider on this request object.
            gatewayToken.accept(this, request);
        }
        if (discountContextId != null) {
            request.discountContextId = discountContextId;
        }
        if (itineraryGuid != null) {
            request.itineraryGuid = itineraryGuid;
        }
        // The body is published only once every optional field is set.
        requestBody = request;
    }

    /**
     * Cash needs no payment details, so an empty cash data object is sent.
     */
    @Override
    public final Object visitCashToken(@NonNull CashGatewayToken gatewayToken, Object request) {
        ((MVTodBookOrderRequest) request).paymentProvider = MVPaymentProvider.cash(
                new MVCashPaymentData());
        return null;
    }

    /**
     * The provider type is mapped to its protocol form; the token's paymentToken is passed along
     * unchanged.
     */
    @Override
    public final Object visitClearanceProviderToken(@NonNull ClearanceProviderGatewayToken gatewayToken, Object request) {
        ((MVTodBookOrderRequest) request).paymentProvider = MVPaymentProvider.clearanceProvider(
                new MVClearanceProviderPaymentData(PaymentMethodMapper.toProtocolType(gatewayToken.providerType),
                        gatewayToken.paymentToken));
        return null;
    }

    /**
     * Only the saved method's id is sent, converted to its protocol id.
     */
    @Override
    public final Object visitPaymentMethodToken(@NonNull PaymentMethodGatewayToken gatewayToken, Object request) {
        ((MVTodBookOrderRequest) request).paymentProvider = MVPaymentProvider.paymentMethod(
                PaymentMethodMapper.toProtocolId(gatewayToken.paymentMethodId));
        return null;
    }

    /**
     * The Google Pay payment data is forwarded inside the protocol wrapper without change.
     */
    @Override
    public final Object visitGooglePayToken(@NonNull GooglePayGatewayToken googlePayToken, Object request) {
        ((MVTodBookOrderRequest) request).paymentProvider = MVPaymentProvider.googlePay(
                new MVGooglePayPaymentData(googlePayToken.paymentData));
        return null;
    }
}
