/*
 * Unversioned writers of single primitive and string values to a DataOutput, one constant per
 * type, each laid out so that the StreamParser reader of the same type reads it back.
 */
package serialization;

import java.io.IOException;

/** Writes one value, without a version, as the matching StreamParser reads it. */
public interface ValueWriter<T> {

    void write(T value, DataOutput writer) throws IOException;

    /**
     * The one writer given as a named class rather than a lambda; intWriter below is its shared
     * instance.
     */
    final class IntWriter implements ValueWriter<Integer> {
        @Override
        public void write(Integer value, DataOutput writer) throws IOException {
            writer.writeInt(value);
        }
    }

    ValueWriter<String> stringWriter = (value, writer) -> writer.writeString(value);
    ValueWriter<Boolean> booleanWriter = (value, writer) -> writer.writeBoolean(value);
    ValueWriter<Byte> byteWriter = (value, writer) -> writer.writeByte(value);
    /**
     * Short and char are widened and written as ints, not in a width of their own; shortReader and
     * charReader cast the int back to the narrower type.
     */
    ValueWriter<Short> shortWriter = (value, writer) -> writer.writeInt(value);
    ValueWriter<Character> charWriter = (value, writer) -> writer.writeInt(value);
    IntWriter intWriter = new IntWriter();
    ValueWriter<Float> floatWriter = (value, writer) -> writer.writeFloat(value);
    ValueWriter<Long> longWriter = (value, writer) -> writer.writeLong(value);
    ValueWriter<Double> doubleWriter = (value, writer) -> writer.writeDouble(value);
}
