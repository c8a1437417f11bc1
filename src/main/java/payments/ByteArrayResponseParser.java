/*
 * Reads an HTTP response body in full into a byte array kept on the parser. Callers read
 * responseBytes after readResponse returns.
 */
package payments;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.ServerException;

import app.request.BinaryResponseParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import streams.StreamUtils;

public class ByteArrayResponseParser extends BinaryResponseParser {
    /**
     * The field is null until readResponse runs, and each call replaces it with the newly read
     * body.
     */
    public byte[] responseBytes;

    @Override
    public final void readResponse(CytadexRequest cytadexRequest, HttpURLConnection httpURLConnection, BufferedInputStream bufferedInputStream) throws IOException, BadResponseException, ServerException {
        this.responseBytes = StreamUtils.readAllBytes(bufferedInputStream);
    }
}
