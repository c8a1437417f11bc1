package app.payment.token;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;

import java.io.IOException;

import org.apache.thrift.TBase;

/**
 * The reply of a payment account request: the parsed struct is handed to handleResponse with the
 * request that asked for it.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class PaymentRegistrationResponse<RQ extends RequestContextBase, RO extends TBase> extends ThriftResponseParser {

    public PaymentRegistrationResponse(Class<RO> responseClass) {
        super(responseClass);
    }

    @Override
    public final void onResponseParsed(RequestContextBase request, TBase response) throws IOException, BadResponseException, ServerException {
        handleResponse((RQ) request, (RO) response);
    }

    public abstract void handleResponse(RQ request, RO response) throws IOException, BadResponseException, ServerException;
}
