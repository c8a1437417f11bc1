/*
 * Parses the profiles list reply. It expects MVPaymentRegistrationProfilesListResponse and
 * converts each protocol profile through ListUtils.convert into the public raw ArrayList.
 */
package app.payment.token;

import collections.ListUtils;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationProfilesListResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.thrift.TBase;

public class PaymentProfilesListResponse extends ThriftResponseParser {

    public ArrayList profiles;

    public PaymentProfilesListResponse() {
        super(MVPaymentRegistrationProfilesListResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContext, TBase response) throws IOException, BadResponseException, ServerException {
        PaymentProfilesListRequest request = (PaymentProfilesListRequest) requestContext;
        MVPaymentRegistrationProfilesListResponse r = (MVPaymentRegistrationProfilesListResponse) response;
        // Each element of r.profiles goes through the converter passed as the third argument, with
        // null as the second argument. The list holds whatever that converter returns, because the
        // raw type gives no element type.
        profiles = ListUtils.convert(r.profiles, null, new androidx.appcompat.app.m_2(25));
    }
}
