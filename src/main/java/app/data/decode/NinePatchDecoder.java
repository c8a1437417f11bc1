/*
 * Decodes nine-patch image data into a plain nine-patch drawable for Glide, with no anchor. Each
 * call obtains a decode helper from the provider. The helper's drawable, its backing bitmap and
 * the helper's bitmap pool are packed into a resource, and recycling that resource returns the
 * bitmap to that pool.
 */
package app.data.decode;

import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.cytadex.core.model.image.ImageData;

import java.io.IOException;

import kotlin.Pair;

import app.image2.NinePatchDecodeHelper;
import app.image2.NinePatchDecoderProvider;

/**
 * A {@link ResourceDecoder} that decodes 9-patch images into a 9-patch drawable.
 */
public final class NinePatchDecoder implements ResourceDecoder<Object, NinePatchDrawable> {

    @NonNull
    public final NinePatchDecoderProvider decoderFactory;

    public NinePatchDecoder(@NonNull NinePatchDecoderProvider decoderFactory) {
        this.decoderFactory = decoderFactory;
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        // An unchecked cast, so a source that is not ImageData throws ClassCastException rather
        // than being declined.
        return ((ImageData) source).format == ImageData.Format.NINE_PATCH;
    }

    @Nullable
    @Override
    public Resource<NinePatchDrawable> decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        ImageData data = (ImageData) source;
        NinePatchDecodeHelper decoder = this.decoderFactory.get();
        // Options go straight to the helper; only the drawable is checked for null, and a null
        // bitmap is handled by the resource.
        Pair<NinePatchDrawable, Bitmap> decoded = decoder.decode(data, options);
        NinePatchDrawable drawable = decoded.getFirst();
        Bitmap bitmap = decoded.getSecond();
        BitmapPool bitmapPool = decoder.bitmapPool;
        // Returning null tells Glide this decoder produced nothing for the data.
        return drawable != null ? new NinePatchDrawableResource(drawable, bitmap, bitmapPool) : null;
    }
}
