/*
 * Parses the reply as an MVVerificationResponse and copies its migratedUser flag into a public
 * field.
 */
package app.user.registration;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.tranzmate.cytadex.protocol.taxi.MVVerificationResponse;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import java.io.IOException;

import org.apache.thrift.TBase;

public class VerificationResponse extends ThriftResponseParser {
    /**
     * Stays false unless onResponseParsed runs.
     */
    public boolean migratedUser = false;

    public VerificationResponse() {
        super(MVVerificationResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContextBase, TBase tBase) throws IOException, BadResponseException, ServerException {
        VerificationRequest requestContext = (VerificationRequest)requestContextBase;
        // The cast relies on the parser having produced an MVVerificationResponse, the class given
        // to the super constructor.
        this.migratedUser = ((MVVerificationResponse)tBase).migratedUser;
    }
}
