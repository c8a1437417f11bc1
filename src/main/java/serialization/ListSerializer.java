/*
 * Stores a List as version 0 followed by the size-and-flagged-elements layout of
 * DataOutput.writeCollection, so elements may be null and a read returns an ArrayList.
 */
package serialization;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/** A list whose elements are stored through the element serializer. */
public class ListSerializer<T> extends ObjectSerializer<List<T>> {

    private final ObjectSerializer<T> elementSerializer;

    public ListSerializer(ObjectSerializer<T> elementSerializer) {
        super(List.class);
        this.elementSerializer = elementSerializer;
    }

    @Override
    public boolean isVersionSupported(int version) {
        return version == 0;
    }

    @Override
    public List<T> read(DataInput source, int version) throws IOException {
        // A stored size below zero reads back as null rather than as a list.
        return source.readNonNullCollection(elementSerializer);
    }

    @Override
    public void writeData(List<T> obj, DataOutput target) throws IOException {
        target.writeCollection(obj, elementSerializer);
    }
}
