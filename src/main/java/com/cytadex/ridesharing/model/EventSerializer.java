/*
 * Writes an Event as a fixed sequence: id int, image through the shared image coder, name,
 * nullable description, address, location, start time, end time. Reading must consume values in
 * exactly that order. Versions 0 and 1 are accepted. Version 1 includes the description; version 0
 * has none, so the reader leaves it null.
 */
package com.cytadex.ridesharing.model;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.image.ImageCoders;
import com.cytadex.core.model.image.Image;
import com.cytadex.network.model.ServerId;

import java.io.IOException;

public final class EventSerializer extends ObjectSerializer {

    public EventSerializer(int initialVersion, Class<?> clazz) {
        super(initialVersion, clazz);
    }

    @Override
    public boolean isVersionSupported(int version) {
        // Example: version 2 or -1 returns false. Only 0 and 1 are accepted.
        return (version >= 0) && (version <= 1);
    }

    @Override
    public void writeData(@NonNull Object value, DataOutput writer) throws IOException {
        Event event = (Event) value;
        // The write order here must stay identical to the read order in both branches of read.
        writer.writeInt(event.serverId.id);
        ImageCoders.getInstance().imageCoder.write(event.image, writer);
        writer.writeString(event.name);
        writer.writeNullableString(event.description);
        writer.writeString(event.address);
        LatLonE6.WRITER.write(event.location, writer);
        writer.writeLong(event.startTime);
        writer.writeLong(event.endTime);
    }

    @NonNull
    @Override
    public Object read(DataInput source, int version) throws IOException {
        if (version == 1) {
            // Java evaluates constructor arguments left to right, so the source is read in the
            // order writeData wrote it. Reordering the arguments would change which value lands in
            // which field.
            return new Event(new ServerId(source.readInt()), ImageCoders.getInstance().imageCoder.read(source), source.readString(), source.readNullableString(), source.readString(), LatLonE6.READER.read(source), source.readLong(), source.readLong());
        } else {
            // Version 0 data holds no description. null is passed without reading anything, so the
            // next readString returns the address.
            return new Event(new ServerId(source.readInt()), ImageCoders.getInstance().imageCoder.read(source), source.readString(), null, source.readString(), LatLonE6.READER.read(source), source.readLong(), source.readLong());
        }
    }
}
