/*
 * Stores a PointF as two floats, x then y, and reads them back in the same order into a new
 * PointF. For example, (1.5, -2) is written as 1.5 and then -2.0.
 */
package app.serialization2;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.TypeAdapter;

import java.io.IOException;

public final class PointFAdapter implements TypeAdapter {
    @Override
    @NonNull
    public Object read(DataInput source) throws IOException {
        final float x = source.readFloat();
        final float y = source.readFloat();
        return new PointF(x, y);
    }

    @Override
    public void write(@NonNull Object value, DataOutput writer) throws IOException {
        final PointF pointF = (PointF)value;
        writer.writeFloat(pointF.x);
        writer.writeFloat(pointF.y);
    }
}
