/*
 * Parses the Thrift MVTaxiEta reply to an ETA request and keeps the minutes in a public field for
 * RealTimeListener to read.
 */
package app.taxi.fab;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.taxi.TaxiPriceTracker;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiEta;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.thrift.TBase;

public class TaxiEtaResponseHandler extends ThriftResponseParser {

    public int etaMinutes;

    public TaxiEtaResponseHandler() {
        super(MVTaxiEta.class);
    }

    @Override
    public final void handleResponse(RequestContextBase requestContext, HttpURLConnection conn, TBase response) throws IOException, BadResponseException, ServerException {
        MVTaxiEta taxiEta = (MVTaxiEta) response;
        etaMinutes = taxiEta.etaInMinutes;
        // The price is optional in the reply; it goes to TaxiPriceTracker only when set, so a
        // reply without a price leaves the tracker untouched.
        if (taxiEta.isSetTaxiPrice()) {
            TaxiPriceTracker.track(taxiEta.taxiPrice);
        }
    }
}
