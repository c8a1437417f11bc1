/*
 * Builds the Thrift body for tokenizing an external payment method entirely in the constructor,
 * then sends it to the secured tokenize-external endpoint when call() runs. Payment properties are
 * attached only when payment instructions are given. The instructions are also kept on the request
 * so TokenizeExternalPaymentMethodResponseParser can demand a payment token in that case. Being a
 * Callable lets the request run through Tasks.call on a background executor.
 */
package app.payment.web;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import com.cytadex.payment.clearance.ClearanceProviderPaymentInstructions;
import com.cytadex.payment.clearance.ClearanceProviderType;
import com.cytadex.payment.registration.steps.cc.WebInstruction;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.common.MVCurrencyAmount;
import com.tranzmate.cytadex.protocol.payments.MVPaymentProperties;
import com.tranzmate.cytadex.protocol.payments.MVTokenizeExternalPaymentMethodRequest;
import com.tranzmate.cytadex.protocol.payments.MVTokenizeReturnUrls;

import app.request.CurrencyConverter;
import app.request.RequestBase;

import app.payment.token.PaymentMethodMapper;

import com.cytadex.commons.utils.StringUtils2;

import java.util.Map;
import java.util.concurrent.Callable;

/** Requests the tokenization of an external payment method. */
@SuppressWarnings("WeakerAccess")
public final class TokenizeExternalPaymentMethodRequest extends RequestBase<
        TokenizeExternalPaymentMethodRequest,
        TokenizeExternalPaymentMethodResponseParser,
        MVTokenizeExternalPaymentMethodRequest>
        implements Callable<TokenizeExternalPaymentMethodResponseParser> {

    /**
     * TokenizeExternalPaymentMethodResponseParser reads this after the reply arrives; when it is
     * non-null, a reply without a payment token is rejected.
     */
    @Nullable public final ClearanceProviderPaymentInstructions paymentInstructions;

    public TokenizeExternalPaymentMethodRequest(
            @NonNull RequestContext requestContext,
            @NonNull ClearanceProviderType providerType,
            @NonNull WebInstruction returnUrls,
            @Nullable String keyVersion,
            @Nullable ClearanceProviderPaymentInstructions paymentInstructions,
            boolean shouldAddPaymentMethod,
            @Nullable String paymentContext) {
        // The endpoint is fixed: the secured server path, the tokenize-external API path, the
        // secured flag set to true, and the parser class that reads the reply.
        super(
                requestContext,
                R.string.server_path_app_server_secured_url,
                R.string.api_path_payment_tokenize_external,
                true,
                TokenizeExternalPaymentMethodResponseParser.class);
        this.paymentInstructions = paymentInstructions;

        // A null keyVersion goes out as an empty string. The provider type and the four return
        // URLs are converted to their protocol forms.
        MVTokenizeExternalPaymentMethodRequest request =
                new MVTokenizeExternalPaymentMethodRequest(
                        PaymentMethodMapper.toProtocolType(providerType),
                        new MVTokenizeReturnUrls(
                                returnUrls.successUrl,
                                returnUrls.failureUrl,
                                returnUrls.rejectUrl,
                                returnUrls.cancelUrl),
                        StringUtils2.nullToEmptyString(keyVersion));

        // Without instructions, shouldAddPaymentMethod and the instructions' payment context are
        // never sent; only the separate paymentContext argument can still be.
        if (paymentInstructions != null) {
            MVPaymentProperties paymentProperties =
                    new MVPaymentProperties(
                            CurrencyConverter.toMVCurrencyAmount(paymentInstructions.amount),
                            paymentInstructions.description,
                            shouldAddPaymentMethod,
                            paymentInstructions.paymentContext);

            Map<String, String> properties = paymentInstructions.parameters;
            // An empty parameter map leaves the properties field unset rather than sending an
            // empty map.
            if (!properties.isEmpty()) {
                paymentProperties.properties = properties;
            }

            request.paymentProperties = paymentProperties;
        }

        // This is set independently of paymentProperties, so a request can carry both this value
        // and the instructions' own paymentContext.
        if (paymentContext != null) {
            request.paymentContext = paymentContext;
        }

        requestBody = request;
    }

    @Override
    public final TokenizeExternalPaymentMethodResponseParser call() throws Exception {
        // Runs execute() on the calling thread and returns its parsed response. Any exception goes
        // to the caller, which under Tasks.call fails the task.
        return execute();
    }
}
