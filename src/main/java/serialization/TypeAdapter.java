package serialization;

/** Reads and writes values of one type, such as a Date or a Uri. */
public interface TypeAdapter extends StreamParser<Object>, ValueWriter<Object> {
}
