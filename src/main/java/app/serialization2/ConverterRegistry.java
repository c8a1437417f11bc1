/*
 * Builds the shared serialization helpers once, during class initialization. A
 * RouteTypeMapper.Builder is filled with tagged readers and writers for String and the eight boxed
 * primitive types. Then a single adapter instance is created for dates, points, sparse arrays,
 * URIs, files, big decimals, locations and parcelables, and each is stored in a static final
 * field.
 */
package app.serialization2;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.RouteTypeMapper;
import serialization.StreamParser;
import serialization.TypeAdapter;
import serialization.ValueWriter;

import java.io.IOException;

public final class ConverterRegistry {

    public static final DateAdapter dateAdapter;
    public static final PointFAdapter pointFAdapter;
    public static final SparseIntArrayAdapter sparseIntArrayAdapter;
    public static final UriAdapter uriAdapter;
    public static final FileAdapter fileAdapter;
    public static final BigDecimalAdapter bigDecimalAdapter;
    public static final LocationAdapter locationAdapter;
    public static final TypeAdapter parcelableAdapter;

    static {
        final RouteTypeMapper.Builder builder = new RouteTypeMapper.Builder();
        // Tags run from 0 to 8, one per class. Each tag pairs a writer with the reader for the
        // same type.
        builder.register(0, String.class,    ValueWriter.stringWriter,    StreamParser.stringReader);
        builder.register(1, Boolean.class,   ValueWriter.booleanWriter,   StreamParser.booleanReader);
        builder.register(2, Byte.class,      ValueWriter.byteWriter,      StreamParser.byteReader);
        builder.register(3, Short.class,     ValueWriter.shortWriter,     StreamParser.shortReader);
        builder.register(4, Character.class, ValueWriter.charWriter,      StreamParser.charReader);
        builder.register(5, Integer.class,   ValueWriter.intWriter,       StreamParser.intReader);
        builder.register(6, Float.class,     ValueWriter.floatWriter,     StreamParser.floatReader);
        builder.register(7, Long.class,      ValueWriter.longWriter,      StreamParser.longReader);
        builder.register(8, Double.class,    ValueWriter.doubleWriter,    StreamParser.doubleReader);
        builder.build();

        dateAdapter = new DateAdapter();
        pointFAdapter = new PointFAdapter();
        sparseIntArrayAdapter = new SparseIntArrayAdapter();
        uriAdapter = new UriAdapter();
        fileAdapter = new FileAdapter();
        bigDecimalAdapter = new BigDecimalAdapter();
        // Version 0 is passed because it is the only version that
        // LocationAdapter.isVersionSupported accepts.
        locationAdapter = new LocationAdapter(0, Location.class);

        parcelableAdapter = new TypeAdapter() {
            @SuppressWarnings("UnsafeParcelApi")
            @Override
            @NonNull
            public Object read(DataInput source) throws IOException {
                final Parcel parcel = Parcel.obtain();
                try {
                    final byte[] byteData = source.readBytes();
                    // unmarshall copies the whole byte array into the parcel and leaves the data
                    // position at its end. The position is therefore rewound to 0 before reading.
                    parcel.unmarshall(byteData, 0, byteData.length);
                    parcel.setDataPosition(0);
                    // The class loader of this anonymous adapter is used to resolve the Parcelable
                    // class recorded in the data.
                    return parcel.readParcelable(getClass().getClassLoader());
                } finally {
                    // Calling recycle in finally returns the pooled Parcel even when reading
                    // throws.
                    parcel.recycle();
                }
            }

            @SuppressWarnings("UnsafeParcelApi")
            @Override
            public void write(@NonNull Object value, DataOutput writer) throws IOException {
                final Parcelable parcelable = (Parcelable)value;
                final Parcel parcel = Parcel.obtain();
                try {
                    // writeParcelable stores the class name ahead of the object's contents, which
                    // is what readParcelable needs on the read side.
                    parcel.writeParcelable(parcelable, 0);
                    final byte[] byteData = parcel.marshall();
                    writer.writeBytes(byteData);
                } finally {
                    parcel.recycle();
                }
            }
        };
    }
}
