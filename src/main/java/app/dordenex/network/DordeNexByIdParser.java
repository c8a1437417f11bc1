/*
 * Turns a by-id alert response into a read-only list of ServiceAlert models. The base parser is
 * given the expected Thrift response class, and onResponseParsed casts the decoded message and
 * maps each entry with ServiceAlertMapper.
 */
package app.dordenex.network;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.dordenex.ServiceAlert;
import com.tranzmate.cytadex.protocol.dordeNex.MVGetDordeNexByIdResponse;

import dordenex.model.ServiceAlertMapper;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import collections.ListUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.thrift.TBase;

public class DordeNexByIdParser extends ThriftResponseParser {
    public List<ServiceAlert> dordeNex;

    public DordeNexByIdParser() {
        super(MVGetDordeNexByIdResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase request, TBase response) throws IOException, BadResponseException, ServerException {
        // ListUtils.convert gets null as its second argument. The converted list is wrapped
        // read-only, so code that reads dordeNex cannot change it.
        dordeNex = Collections.unmodifiableList(ListUtils.convert(((MVGetDordeNexByIdResponse)response).dordeNex, null, ServiceAlertMapper::toServiceAlert));
    }
}
