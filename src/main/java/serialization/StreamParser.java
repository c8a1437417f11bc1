/*
 * Unversioned readers of single primitive and string values from a DataInput, one constant per
 * type, each paired with the ValueWriter constant of the same type.
 */
package serialization;

import java.io.IOException;

/** Reads one value of the stream, without a version; ValueWriter writes it. */
public interface StreamParser<T> {

    T read(DataInput source) throws IOException;

    StreamParser<String> stringReader = DataInput::readString;
    StreamParser<Boolean> booleanReader = DataInput::readBoolean;
    StreamParser<Byte> byteReader = DataInput::readByte;
    /**
     * Shorts and chars arrive as full ints and are narrowed by a cast, so an out-of-range 70000
     * reads back as the short 4464.
     */
    StreamParser<Short> shortReader = source -> (short) source.readInt();
    StreamParser<Character> charReader = source -> (char) source.readInt();
    StreamParser<Integer> intReader = DataInput::readInt;
    StreamParser<Float> floatReader = DataInput::readFloat;
    StreamParser<Long> longReader = DataInput::readLong;
    StreamParser<Double> doubleReader = DataInput::readDouble;
}
