/*
 * Stores a Date as one long of milliseconds since the epoch, taken from getTime, and rebuilds it
 * with new Date(long). The instant therefore round-trips exactly; for example, 0 reads back as the
 * epoch.
 */
package app.serialization2;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.TypeAdapter;

import java.io.IOException;
import java.util.Date;

public final class DateAdapter implements TypeAdapter {
    @Override
    @NonNull
    public Object read(DataInput source) throws IOException {
        final long timestamp = source.readLong();
        return new Date(timestamp);
    }

    @Override
    public void write(@NonNull Object value, DataOutput writer) throws IOException {
        final Date date = (Date)value;
        writer.writeLong(date.getTime());
    }
}
