/*
 * Decodes a single-alert response into a ServiceAlert model through ServiceAlertMapper.
 */
package app.dordenex.network;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.dordenex.ServiceAlert;
import com.tranzmate.cytadex.protocol.dordeNex.MVGetServiceAlertByIdResponse;

import dordenex.model.ServiceAlertMapper;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import java.io.IOException;

import org.apache.thrift.TBase;

public class ServiceAlertByIdParser extends ThriftResponseParser {
    public ServiceAlert serviceAlert;

    public ServiceAlertByIdParser() {
        super(MVGetServiceAlertByIdResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase request, TBase response) throws IOException, BadResponseException, ServerException {
        MVGetServiceAlertByIdResponse reply = (MVGetServiceAlertByIdResponse) response;
        // isSetServiceAlert is the Thrift check for an optional field. When the alert is absent,
        // serviceAlert is null, and callers must handle that.
        serviceAlert = reply.isSetServiceAlert() ? ServiceAlertMapper.toServiceAlert(reply.serviceAlert) : null;
    }
}
