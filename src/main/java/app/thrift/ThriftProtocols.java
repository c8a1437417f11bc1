package app.thrift;

import androidx.annotation.NonNull;

import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransportException;

import java.io.InputStream;
import java.net.HttpURLConnection;

/** The Thrift protocols that read the app servers' replies. */
public final class ThriftProtocols {

    private ThriftProtocols() {
    }

    /** Reads the body of connection's reply, given as in, in the compact protocol. */
    @NonNull
    public static TProtocol createThriftCompactProtocol(@NonNull HttpURLConnection connection, @NonNull InputStream in)
            throws TTransportException {
        return new TCompactProtocol(new TIOStreamTransport(in));
    }
}
