/*
 * Parses the server's custom-token reply. The constructor names MVFirebaseCustomTokenResponse as
 * the response type. onResponseParsed copies its customToken into a public field, which
 * signInWithCustomToken reads after the request has run.
 */
package app.auth.firebase;

import androidx.annotation.NonNull;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.tranzmate.cytadex.protocol.users.MVFirebaseCustomTokenResponse;

import java.io.IOException;

import org.apache.thrift.TBase;

/**
 * Result of {@link app.auth.firebase.FirebaseCustomTokenRequest}
 */
public class FirebaseCustomTokenCallback extends ThriftResponseParser {

    /**
     * Stays null until onResponseParsed runs; signInWithCustomToken treats null as a failed sign-in.
     */
    public String customToken = null;

    public FirebaseCustomTokenCallback() {
        // The class given here must match the cast in onResponseParsed, or every parsed response
        // fails with a ClassCastException.
        super(MVFirebaseCustomTokenResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase _request, TBase base) throws IOException, BadResponseException, ServerException {
        FirebaseCustomTokenRequest request = (FirebaseCustomTokenRequest) _request;
        MVFirebaseCustomTokenResponse response = (MVFirebaseCustomTokenResponse) base;
        // A response without a token leaves the field null, which signInWithCustomToken turns into
        // a FirebaseAuthException.
        customToken = response.customToken;
    }

    @NonNull
    @Override
    public final String toString() {
        return "Obfuscated";
    }
}
