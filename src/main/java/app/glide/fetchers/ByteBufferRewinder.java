/*
 * Glide DataRewinder for ByteBuffer data. The factory wraps each incoming buffer, and rewindAndGet
 * resets that same buffer's position to zero before returning it, so each consumer reads from the
 * start.
 */
package app.glide.fetchers;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferRewinder implements DataRewinder {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    @NonNull
    public final Object rewindAndGet() throws IOException {
        ByteBuffer rewound = this.buffer;
        ((Buffer) rewound).position(0);
        return rewound;
    }

    @Override
    public final void cleanup() {}

    public static final class Factory implements DataRewinder.Factory {
        @Override
        @NonNull
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        @NonNull
        public final DataRewinder build(Object obj) {
            // The cast is unchecked, so any argument that is not a ByteBuffer throws
            // ClassCastException here.
            return new ByteBufferRewinder((ByteBuffer) obj);
        }
    }
}
