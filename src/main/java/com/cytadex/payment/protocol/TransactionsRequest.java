/*
 * Requests transaction history from the server and, when run as a Callable, returns only the
 * transactions list from the response.
 */
package com.cytadex.payment.protocol;


import com.sanjuan.redtulum.R;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.ticketingV2.MVTransactionsRequest;

import app.request.RequestBase;

import app.payment.token.TransactionsResponse;

import java.util.concurrent.Callable;

/**
 * Transaction history request.
 */
public final class TransactionsRequest extends RequestBase<TransactionsRequest, TransactionsResponse, MVTransactionsRequest> implements Callable
{
    /**
     * Maps each history domain to the string resource id of its API path.
     */
    public enum TransactionsDomain
    {
        TICKETING(R.string.api_path_tx_history),
        MOT(R.string.api_path_mot_transaction_history);

        TransactionsDomain(int servicePath)
        {
            this.servicePath = servicePath;
        }

        public final int servicePath;

        /**
         * Passing null throws a NullPointerException, since the field is read directly.
         */
        public static int getServicePath(TransactionsDomain domain) {
            return domain.servicePath;
        }
    }

    @Override
    public Object call() throws Exception
    {
        // Calls the inherited execute() and returns only its transactions field. Any exception
        // from execute() propagates out of call().
        return execute().transactions;
    }

    public TransactionsRequest(RequestContext context, int serverId, int api, boolean useCache, Class responseType)
    {
        super(context, serverId, api, useCache, responseType);
    }
}
