package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * A reflective parcel implementation based on a real parcel which allows seeking and efficiently skipping over unused data.
 */
public final class SeekableParcel extends ReflectiveParcel {

    // The underlying parcel used for reading and writing data.
    public final Parcel parcel;

    // The indent string used when describing.
    public final String indent;

    // The starting position in the parcel.
    public final int startPosition;

    // The ending position in the parcel.
    public final int endPosition;

    // The current position in the parcel.
    public int position;

    // Maps each written key to the parcel position where its entry starts.
    public final SparseIntArray offsets = new SparseIntArray();

    // The last written key.
    public int lastKey = -1;

    // The current key being read.
    public int currentKey = -1;

    /**
     * Creates a new instance with the given parameters.
     * @param parcel The underlying parcel used for reading and writing data.
     */
    public SeekableParcel(@NonNull Parcel parcel) {
        // Reads or writes from the parcel's current position up to its data size, and each
        // instance built this way gets fresh caches that it shares with no other instance.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>());
    }

    /**
     * Creates a new instance with the given parameters.
     * @param parcel The underlying parcel used for reading and writing data.
     * @param startPosition The starting position in the parcel.
     * @param endPosition The ending position in the parcel.
     * @param indent The indent string used when describing.
     * @param readCache A map exposing Reflective [Method]s used for reading.
     * @param writeCache A map exposing Reflective [Method]s used for writing.
     * @param classCache A map exposing Java Classes used for class loading.
     */
    public SeekableParcel(@NonNull Parcel parcel, int startPosition, int endPosition, @NonNull String indent,
                          @NonNull ArrayMap<String, Method> readCache, @NonNull ArrayMap<String, Method> writeCache,
                          @NonNull ArrayMap<String, Class> classCache) {
        super(readCache, writeCache, classCache);

        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.indent = indent;
    }

    /**
     * Each entry is laid out as [int length][int key][payload]. The length counts both header ints
     * and is only known once the next entry begins or patchLength is called, so 0 is written
     * first.
     */
    @Override
    public final void beginEntry(int key) {
        // The previous entry is closed before this entry's offset is taken; otherwise its patched
        // length would also cover this header.
        patchLength();
        lastKey = key;

        int offset = parcel.dataPosition();
        offsets.put(key, offset);

        writeInt(0);
        writeInt(key);
    }

    @Override
    public final SeekableParcel fork() {
        Parcel actualParcel = parcel;
        int actualDataStartPosition = actualParcel.dataPosition();
        // When nothing has been skipped yet, the nested region reaches the outer end. Otherwise
        // position already points past the current entry, so the nested reader stops at the next
        // one.
        int actualDataEndPosition = position == startPosition ? endPosition : position;
        String nestedIndent = indent + "  ";
        ArrayMap<String, Method> readCache = this.readCache;
        ArrayMap<String, Method> writeCache = this.writeCache;
        ArrayMap<String, Class> classCache = this.classCache;

        return new SeekableParcel(actualParcel, actualDataStartPosition, actualDataEndPosition, nestedIndent,
                readCache, writeCache, classCache);
    }

    /**
     * Writes the open entry's length back at its start and restores the write position. For
     * example, an entry starting at 100 with 12 payload bytes ends at 120, so 20 is stored at 100.
     * Does nothing before the first beginEntry.
     */
    public final void patchLength() {
        int lastKey = this.lastKey;
        if (lastKey >= 0) {
            Parcel parcel = this.parcel;
            int startPosition = offsets.get(lastKey);
            int endPosition = parcel.dataPosition();
            parcel.setDataPosition(startPosition);
            parcel.writeInt(endPosition - startPosition);
            parcel.setDataPosition(endPosition);
        }
    }

    @Override
    public final boolean readBoolean() {
        // Any non-zero int reads as true.
        return parcel.readInt() != 0;
    }

    @Override
    public final void writeBoolean(boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    @Nullable
    @Override
    public final byte[] readByteArray() {
        Parcel parcel = this.parcel;
        int length = parcel.readInt();
        byte[] result;
        // A length of -1 marks null, as written by writeByteArray.
        if (length < 0) {
            result = null;
        } else {
            // Sized from the leading length so it matches the second length that
            // Parcel.writeByteArray stored, which Parcel.readByteArray checks against the array.
            result = new byte[length];
            parcel.readByteArray(result);
        }

        return result;
    }

    @Override
    public final void writeByteArray(@Nullable byte[] value) {
        Parcel parcel = this.parcel;
        if (value != null) {
            parcel.writeInt(value.length);
            parcel.writeByteArray(value);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Nullable
    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public final void writeCharSequence(@Nullable CharSequence value) {
        TextUtils.writeToParcel(value, parcel, 0);
    }

    @Override
    public final boolean seekToKey(int key) {
        // Keys are scanned forward only, so a key behind the current position is never found
        // again. After a header is read, the parcel sits at that entry's payload and position at
        // the next entry. The initial -1 sorts before any non-negative key as a string, since '-'
        // precedes the digits, so the first header is always read.
        while (position < endPosition) {
            if (currentKey == key) {
                return true;
            } else if (String.valueOf(currentKey).compareTo(String.valueOf(key)) > 0) {
                // Stops once a key that sorts after the requested one as a string is reached.
                return false;
            }

            Parcel parcel = this.parcel;
            parcel.setDataPosition(position);
            int length = parcel.readInt();
            currentKey = parcel.readInt();
            position += length;
        }

        // Covers the last entry, whose header is read in the final pass. With an empty region this
        // is false for any key but -1.
        return currentKey == key;
    }

    @Override
    public final int readInt() {
        return parcel.readInt();
    }

    @Override
    public final void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Nullable
    @Override
    public final <T extends Parcelable> T readParcelable() {
        // Parcelables are resolved with this class's loader.
        ClassLoader cl = SeekableParcel.class.getClassLoader();
        return parcel.readParcelable(cl);
    }

    @Override
    public final void writeParcelable(@Nullable Parcelable value) {
        parcel.writeParcelable(value, 0);
    }

    @Nullable
    @Override
    public final String readString() {
        return parcel.readString();
    }

    @Override
    public final void writeString(@Nullable String value) {
        parcel.writeString(value);
    }

}
