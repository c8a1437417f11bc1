/*
 * Stores a Uri as the string from toString and rebuilds it with Uri.parse on read, so the string
 * that was written is exactly the string that is parsed back.
 */
package app.serialization2;

import android.net.Uri;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.TypeAdapter;

import java.io.IOException;

public final class UriAdapter implements TypeAdapter {
    @Override
    @NonNull
    public Object read(DataInput source) throws IOException {
        final String uriString = source.readString();
        return Uri.parse(uriString);
    }

    @Override
    public void write(@NonNull Object value, DataOutput writer) throws IOException {
        final Uri uri = (Uri)value;
        writer.writeString(uri.toString());
    }
}
