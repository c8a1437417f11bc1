package serialization;

import java.io.IOException;

/** Value codecs for maps and lists; Readers holds the same ones for the read side. */
public final class Writers {

    private Writers() {
    }

    public static final ObjectSerializer<String> STRING = new ObjectSerializer<String>(String.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public String read(DataInput source, int version) throws IOException {
            return source.readNonNullString();
        }

        @Override
        public void writeData(String obj, DataOutput target) throws IOException {
            target.writeNonNullString(obj);
        }
    };
}
