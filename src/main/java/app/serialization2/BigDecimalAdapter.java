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
        // Both the unscaled value and the scale survive the round trip, so the value read back
        // is equal to the one written.
        writer.writeString(bigDecimal.toString());
    }
}
