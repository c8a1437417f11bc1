/*
 * Writes anchored bitmaps to Glide's disk cache through a shared helper that draws on a byte-array
 * pool. Glide is told to cache the transformed result rather than the source data.
 */
package app.image.decoder;

import androidx.annotation.NonNull;

import app.image.glide.ByteArrayPool;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.cytadex.image.glide.utils.GlideDataHelper;

import java.io.File;

public final class ImageDataEncoder implements ResourceEncoder<AnchoredBitmap> {

    @NonNull
    public final ByteArrayPool pool;

    public ImageDataEncoder(@NonNull ByteArrayPool pool) {
        this.pool = pool;
    }

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        // TRANSFORMED makes Glide write the resource after decoding and transformation, not the
        // raw source.
        return EncodeStrategy.TRANSFORMED;
    }

    @Override
    public boolean encode(@NonNull Resource<AnchoredBitmap> data, @NonNull File file, @NonNull Options options) {
        // The helper's boolean result is passed through as Glide's success flag for the write.
        return GlideDataHelper.encodeToFile(file, data.get(), pool);
    }
}
