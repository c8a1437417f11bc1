/*
 * Parses a transactions reply. It expects MVTransactionsResponse and converts each protocol
 * transaction with PaymentMethodMapper.toUserTransaction into the public raw transactions list.
 */
package app.payment.token;

import collections.ListUtils;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.protocol.TransactionsRequest;
import com.tranzmate.cytadex.protocol.ticketingV2.MVTransactionsResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.thrift.TBase;

public class TransactionsResponse extends ThriftResponseParser {

    public ArrayList transactions;

    public TransactionsResponse() {
        super(MVTransactionsResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContext, TBase response) throws IOException, BadResponseException, ServerException {
        // The cast requires the request context to be a TransactionsRequest.
        TransactionsRequest request = (TransactionsRequest) requestContext;
        MVTransactionsResponse r = (MVTransactionsResponse) response;
        // A lambda maps each transaction one-to-one, with null passed as the second argument of
        // ListUtils.convert.
        transactions = ListUtils.convert(r.transactions, null, t -> PaymentMethodMapper.toUserTransaction(t));
    }
}
