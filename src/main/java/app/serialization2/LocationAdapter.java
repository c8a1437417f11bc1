/*
 * Versioned serializer for android.location.Location. writeData emits the provider, latitude,
 * longitude and time, then one mask byte saying which of accuracy, speed, bearing and altitude
 * follow. read consumes the same fields in the same order. Only version 0 is accepted.
 */
package app.serialization2;

import android.location.Location;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import java.io.IOException;

public final class LocationAdapter extends ObjectSerializer {
    @Override
    public boolean isVersionSupported(int version) {
        return version == 0;
    }

    @Override
    @NonNull
    public Object read(DataInput source, int version) throws IOException {
        final String provider = source.readProvider();
        final Location location = new Location(provider);
        location.setLatitude(source.readDouble());
        location.setLongitude(source.readDouble());
        location.setTime(source.readLong());
        // Each set bit marks an optional field that follows in the stream
        final byte nullMask = source.readByte();
        // Bits are tested in the order the writer emits the values, bit 0 for accuracy through bit
        // 3 for altitude. Reading them in another order would misalign every later field. A clear
        // bit leaves that field unset on the new Location.
        if ((nullMask & (1 << 0)) != 0) {
            location.setAccuracy(source.readFloat());
        }
        if ((nullMask & (1 << 1)) != 0) {
            location.setSpeed(source.readFloat());
        }
        if ((nullMask & (1 << 2)) != 0) {
            location.setBearing(source.readFloat());
        }
        if ((nullMask & (1 << 3)) != 0) {
            location.setAltitude(source.readDouble());
        }
        return location;
    }

    @Override
    public void writeData(@NonNull Object value, DataOutput writer) throws IOException {
        final Location location = (Location)value;
        writer.writeProvider(location.getProvider());
        writer.writeDouble(location.getLatitude());
        writer.writeDouble(location.getLongitude());
        writer.writeLong(location.getTime());
        final boolean hasA = location.hasAccuracy();
        final boolean hasS = location.hasSpeed();
        final boolean hasB = location.hasBearing();
        final boolean hasL = location.hasAltitude();
        // For example, with accuracy and altitude present and speed and bearing absent, the mask
        // is 1 | 8 = 9. It is followed by the accuracy float and then the altitude double.
        byte nullMask = 0;
        if (hasA) nullMask |= (1 << 0);
        if (hasS) nullMask |= (1 << 1);
        if (hasB) nullMask |= (1 << 2);
        if (hasL) nullMask |= (1 << 3);
        writer.writeByte(nullMask);
        if (hasA) {
            writer.writeFloat(location.getAccuracy());
        }
        if (hasS) {
            writer.writeFloat(location.getSpeed());
        }
        if (hasB) {
            writer.writeFloat(location.getBearing());
        }
        if (hasL) {
            writer.writeDouble(location.getAltitude());
        }
    }

    /**
     * version and type go to ObjectSerializer unchanged, and ConverterRegistry passes 0 and
     * Location.class.
     */
    public LocationAdapter(int version, Class type) {
        super(version, type);
    }
}
