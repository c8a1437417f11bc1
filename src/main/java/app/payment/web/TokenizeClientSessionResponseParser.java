package app.payment.web;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.tranzmate.cytadex.protocol.payments.MVTokenizeClientSessionResponse;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import java.io.IOException;

import org.apache.thrift.TBase;

/** Parses the response of a {@link TokenizeClientSessionRequest}. */
public class TokenizeClientSessionResponseParser extends ThriftResponseParser {

    /**
     * These fields stay null until onResponseParsed runs. They are copied as-is from the response, so
     * each may still be null afterwards.
     */
    @Nullable public String sessionId;
    @Nullable public String sessionBodyFormat;
    @Nullable public String url;

    public TokenizeClientSessionResponseParser() {
        super(MVTokenizeClientSessionResponse.class);
    }

    @Override
    public final void onResponseParsed(
            @NonNull RequestContextBase c,
            @NonNull TBase base)
            throws IOException, BadResponseException, ServerException {
        // The cast requires a TokenizeClientSessionRequest context; any other context throws
        // ClassCastException.
        TokenizeClientSessionRequest request = (TokenizeClientSessionRequest) c;
        MVTokenizeClientSessionResponse thriftResponse = (MVTokenizeClientSessionResponse) base;

        this.sessionId = thriftResponse.sessionId;
        this.sessionBodyFormat = thriftResponse.sessionBodyFormat;
        this.url = thriftResponse.url;
    }
}
