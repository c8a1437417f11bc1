/*
 * Turns the Thrift struct requestBody into the bytes sent as the request body. prepare runs the
 * parent's preparation, encodes the struct with the compact protocol, gzips the result when
 * isCompressed is true and keeps it for getRequestBody. configureConnection adds the matching
 * Content-Encoding header, and getRequestBody returns null until prepare has run.
 */
package app.request;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.cytadex.commons.request.ServerException;
import com.cytadex.request.RequestContext;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.zip.GZIPOutputStream;

/**
 * A request whose body is the Thrift struct {@link #requestBody}, POSTed in the compact protocol
 * (gzip-compressed when {@link #isCompressed()}). Set the body before {@link #prepare()} runs.
 */
public abstract class RequestBase<RQ, RS, RB extends TBase<?, ?>> extends RequestContextBase<RQ, RS> {

    public RB requestBody;

    private byte[] serializedBody;

    public RequestBase(@NonNull RequestContext requestContext, @StringRes int serverPathResId,
                       @StringRes int apiPathResId, boolean needAppAuth, Class responseClass) {
        super(requestContext, serverPathResId, apiPathResId, needAppAuth, responseClass);
    }

    public RequestBase(@NonNull RequestContext requestContext, @StringRes int apiPathResId,
                       boolean needAppAuth, Class responseClass) {
        super(requestContext, apiPathResId, needAppAuth, responseClass);
    }

    @Override
    public void prepare() throws IOException, ServerException {
        super.prepare();
        // A null requestBody yields a zero-length payload, which is still gzip-wrapped when
        // compression is on.
        byte[] bytes = new byte[0];
        if (requestBody != null) {
            try {
                bytes = new TSerializer(new TCompactProtocol.Factory()).serialize(requestBody);
            } catch (TException e) {
                // The checked TException is wrapped to fit prepare's IOException signature.
                throw new IOException(e);
            }
        }
        if (isCompressed()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Closing the gzip stream through try-with-resources writes its trailer, so out is
            // read only after that.
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(bytes);
            }
            bytes = out.toByteArray();
        }
        serializedBody = bytes;
    }

    @Override
    public void configureConnection(@NonNull HttpURLConnection connection) throws IOException {
        super.configureConnection(connection);
        if (isCompressed()) {
            // This must agree with prepare, since each of them asks isCompressed on its own.
            connection.setRequestProperty("Content-Encoding", "gzip");
        }
    }

    @Override
    public byte[] getRequestBody() {
        return serializedBody;
    }
}
