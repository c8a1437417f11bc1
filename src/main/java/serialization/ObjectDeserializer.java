package serialization;

/** Reads back an object that its serializer wrote: its version, then its fields. */
public interface ObjectDeserializer<T> extends StreamParser<T> {
}
