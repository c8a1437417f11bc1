package serialization;

import java.io.OutputStream;

/** DataOutput over a stream, such as a file or a DataStore's output. */
public class SerializationTarget extends DataOutput {
    public SerializationTarget(OutputStream stream) {
        super(stream);
    }
}
