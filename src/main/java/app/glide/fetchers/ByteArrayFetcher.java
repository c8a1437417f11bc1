/*
 * Glide Resource over an existing byte array: get() hands out the array itself, getSize() reports
 * its length, and recycle does nothing.
 */
package app.glide.fetchers;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public final class ByteArrayFetcher implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayFetcher(byte[] data) {
        // Null is rejected here, and data is final, so getSize and get always see a non-null
        // array.
        Preconditions.checkNotNull(data, "Argument must not be null");
        this.data = data;
    }

    @Override
    public void recycle() {
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        return this.data.length;
    }

    @NonNull
    @Override
    public byte[] get() {
        return this.data;
    }
}
