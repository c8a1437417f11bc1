/*
 * Decodes MVF-format image data into a plain bitmap. The image parameters must arrive in the Glide
 * options. The bytes are decoded into pooled ARGB_8888 bitmaps, and the transformation then fits
 * the result to the requested size.
 */
package app.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.image.ImageCacheKeys;
import app.image.glide.Transformation;
import util.Preconditions2;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.cytadex.image.BitmapLoader;
import com.cytadex.image.glide.ImageDataException;
import com.cytadex.image.glide.data.ImageData;
import com.cytadex.core.model.image.Image;
import com.cytadex.network.model.ServerId;

import java.io.IOException;

public final class MvfDecoder implements ResourceDecoder<ImageData, Bitmap> {

    @NonNull
    public final Context context;

    @NonNull
    public final BitmapPool pool;

    @NonNull
    public final Transformation transformation;

    /**
     * Lets the MVF loader take its output bitmaps from the pool, always as ARGB_8888, at whatever
     * size it asks for.
     */
    @NonNull
    public final BitmapLoader.BitmapProvider bitmapFactory = new BitmapLoader.BitmapProvider() {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height) {
            return pool.get(width, height, Bitmap.Config.ARGB_8888);
        }
    };

    public MvfDecoder(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Transformation transformation) {
        this.context = context;
        Preconditions2.checkNotNull(pool, "bitmapPool");
        this.pool = pool;
        this.transformation = transformation;
    }

    @Override
    public boolean handles(@NonNull ImageData source, @NonNull Options options) throws IOException {
        return source.format == ImageData.Format.MVF;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull ImageData source, int width, int height, @NonNull Options options) throws IOException {
        // The parameters are read from the request options; without them decoding cannot start.
        Image image = options.get(ImageCacheKeys.OPTION_KEY);
        if (image == null) {
            // A missing parameter set is an error, not a decline, so Glide reports a failed load.
            throw new ImageDataException("MVF image missing image params");
        }

        ServerId serverId = source.serverId;
        byte[] bytes = source.bytes;
        Bitmap bitmap = BitmapLoader.decodeMvf(context, serverId, image.getParams(), bytes, bitmapFactory);
        // A null bitmap means nothing was decoded; returning null lets Glide treat this decoder as
        // having no result.
        if (bitmap == null) {
            return null;
        }

        // The transformation fits the bitmap to width and height, where Integer.MIN_VALUE means an
        // original size, and its resource is returned as is.
        return transformation.transform(pool, bitmap, width, height, options);
    }
}
