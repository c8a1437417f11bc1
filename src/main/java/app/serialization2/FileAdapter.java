/*
 * Stores a File as its path string and rebuilds it with new File(path). The path is kept exactly
 * as given, so a relative path stays relative and is resolved against the working directory of the
 * process that reads it.
 */
package app.serialization2;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.TypeAdapter;

import java.io.File;
import java.io.IOException;

public final class FileAdapter implements TypeAdapter {
    @Override
    @NonNull
    public Object read(DataInput source) throws IOException {
        final String path = source.readString();
        return new File(path);
    }

    @Override
    public void write(@NonNull Object value, DataOutput writer) throws IOException {
        final File file = (File)value;
        writer.writeString(file.getPath());
    }
}
