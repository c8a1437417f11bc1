package app.serialization2;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.TypeAdapter;

import java.io.IOException;
import java.math.BigDecimal;

public final class BigDecimalAdapter implements TypeAdapter {
    @Override
    @NonNull
    public Object read(DataInput source) throws IOException {
        final String string = source.readString();
        return new BigDecimal(string);
    }

    @Override
    public void write(@NonNull Object value, DataOutput writer) throws IOException {
        final BigDecimal bigDecimal = (BigDecimal)value;
        // Only the numeric value survives the round trip, not the scale. For example, unscaled 1
        // with scale -4 writes "10E+3" and reads back as unscaled 10 with scale -3, so equals
        // fails while compareTo returns 0.
        writer.writeString(bigDecimal.toEngineeringString());
    }
}
