package app.serialization2;

import androidx.annotation.NonNull;

import serialization.JsonSource;
import serialization.ParcelWriter;
import serialization.TypeAdapter;

import java.io.File;
import java.io.IOException;

public final class FileAdapter implements TypeAdapter {
    @Override
    @NonNull
    public Object read(JsonSource source) throws IOException {
        // Only the path string is stored. A relative path resolves against the working directory
        // at read time.
        final String path = source.readString();
        return new File(path);
    }

    @Override
    public void write(@NonNull Object value, ParcelWriter writer) throws IOException {
        final File file = (File)value;
        writer.writeString(file.getPath());
    }
}
