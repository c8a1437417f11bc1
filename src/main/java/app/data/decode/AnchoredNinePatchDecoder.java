/*
 * Decodes nine-patch image data into an anchored drawable for Glide. Each decode obtains a helper
 * from the provider, and the helper returns the drawable together with the bitmap behind it. The
 * data's anchor, that bitmap and the helper's bitmap pool all go into a resource, which puts the
 * bitmap into that pool when recycled.
 */
package app.data.decode;

import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image2.AnchoredDrawable;
import app.image2.NinePatchDecodeHelper;
import app.image2.NinePatchDecoderProvider;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.cytadex.core.model.image.Anchor;
import com.cytadex.core.model.image.ImageData;

import java.io.IOException;

import kotlin.Pair;

/**
 * A {@link ResourceDecoder} that decodes 9-patch images into an anchored drawable.
 */
public final class AnchoredNinePatchDecoder implements ResourceDecoder<Object, AnchoredDrawable> {

    @NonNull
    public final NinePatchDecoderProvider decoderFactory;

    public AnchoredNinePatchDecoder(@NonNull NinePatchDecoderProvider decoderFactory) {
        this.decoderFactory = decoderFactory;
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        // The cast assumes the source is ImageData; any other type throws ClassCastException
        // instead of being declined.
        return ((ImageData) source).format == ImageData.Format.NINE_PATCH;
    }

    @Nullable
    @Override
    public Resource<AnchoredDrawable> decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        ImageData data = (ImageData) source;
        NinePatchDecodeHelper decoder = this.decoderFactory.get();
        // The pair holds the drawable first and its bitmap second; only the drawable is checked
        // for null below.
        Pair<NinePatchDrawable, Bitmap> decoded = decoder.decode(data, options);
        NinePatchDrawable drawable = decoded.getFirst();
        Anchor anchor = data.anchor;
        Bitmap bitmap = decoded.getSecond();
        // The pool comes from the same helper that produced the bitmap, so the resource's recycle
        // puts the bitmap into that helper's pool.
        BitmapPool bitmapPool = decoder.bitmapPool;
        // A null drawable yields a null resource, which Glide takes as this decoder producing
        // nothing for the data.
        return drawable != null ? new AnchoredNinePatchResource(new AnchoredDrawable(drawable, anchor), bitmap, bitmapPool) : null;
    }
}
