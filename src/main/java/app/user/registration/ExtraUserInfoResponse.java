/*
 * Parses the server reply as a Thrift MVUserRegistrationStateResponse and turns its three
 * registration flags into an ExtraUserInfoAvailability, kept in a public field.
 */
package app.user.registration;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.user.extras.ExtraUserInfoAvailability;
import com.tranzmate.cytadex.protocol.users.MVUserRegistrationStateResponse;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import java.io.IOException;

import org.apache.thrift.TBase;

public class ExtraUserInfoResponse extends ThriftResponseParser {
    /**
     * Null until onResponseParsed runs.
     */
    public ExtraUserInfoAvailability availability;

    public ExtraUserInfoResponse() {
        super(MVUserRegistrationStateResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContextBase, TBase tBase) throws IOException, BadResponseException, ServerException {
        ExtraUserInfoRequest requestContext = (ExtraUserInfoRequest)requestContextBase;
        MVUserRegistrationStateResponse response = (MVUserRegistrationStateResponse)tBase;
        // Argument order is phone, FB, then credit card; swapping them would mislabel the flags.
        this.availability = new ExtraUserInfoAvailability(response.isPhoneRegistered, response.isFBRegistered, response.isCreditCardRegistered);
    }
}
