package app.serialization2;

import androidx.annotation.NonNull;

import serialization.JsonSource;
import serialization.ParcelWriter;
import serialization.TypeAdapter;

import java.io.IOException;
import java.util.Date;

public final class DateAdapter implements TypeAdapter {
    @Override
    @NonNull
    public Object read(JsonSource source) throws IOException {
        // The date travels as epoch milliseconds, so only millisecond precision survives.
        final long timestamp = source.readLong();
        return new Date(timestamp);
    }

    @Override
    public void write(@NonNull Object value, ParcelWriter writer) throws IOException {
        final Date date = (Date)value;
        writer.writeLong(date.getTime());
    }
}
