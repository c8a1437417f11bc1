package serialization;

import java.io.InputStream;

/** DataInput over a stream, such as a file or a DataStore's input. */
public class SerializationSource extends DataInput {
    public SerializationSource(InputStream stream) {
        super(stream);
    }
}
