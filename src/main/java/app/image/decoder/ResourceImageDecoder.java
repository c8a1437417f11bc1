/*
 * Decodes images stored as app resources into anchored bitmaps. Only resources of the raw type are
 * accepted. They are loaded through the bitmap loader with pooled ARGB_8888 output, and the
 * transformation fits the result. The anchor is looked up by resource id in the coders' shared
 * anchor table.
 */
package app.image.decoder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.image.glide.Transformation;
import logging.Logger;
import util.Preconditions2;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.cytadex.image.BitmapLoader;
import com.cytadex.image.ImageCoders;
import com.cytadex.image.glide.ImageDataException;
import com.cytadex.core.model.image.ResourceImage;

import java.io.IOException;

public final class ResourceImageDecoder implements ResourceDecoder<ResourceImage, AnchoredBitmap> {

    @NonNull
    public final Context context;

    @NonNull
    public final BitmapPool pool;

    @NonNull
    public final Transformation transformation;

    @NonNull
    public final BitmapLoader.BitmapProvider bitmapFactory = new BitmapLoader.BitmapProvider() {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height) {
            return pool.get(width, height, Bitmap.Config.ARGB_8888);
        }
    };

    public ResourceImageDecoder(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Transformation transformation) {
        this.context = context;
        Preconditions2.checkNotNull(pool, "bitmapPool");
        this.pool = pool;
        this.transformation = transformation;
    }

    @Override
    public boolean handles(@NonNull ResourceImage source, @NonNull Options options) throws IOException {
        Resources resources = context.getResources();
        // getResourceTypeName throws Resources.NotFoundException for an id that names no resource,
        // so such an id fails here in handles rather than in decode.
        int resourceId = source.getResourceId();
        // reading the field makes sure BitmapLoader is initialized
        Logger logger = BitmapLoader.LOG;
        // Only resources of the raw type are taken; drawables and other types are declined for
        // other decoders.
        return "raw".equals(resources.getResourceTypeName(resourceId));
    }

    @Override
    public Resource<AnchoredBitmap> decode(@NonNull ResourceImage source, int width, int height, @NonNull Options options) throws IOException {
        int resourceId = source.getResourceId();
        // An id of 0 never names an Android resource, so it is rejected with an
        // ImageDataException.
        if (resourceId == 0) {
            throw new ImageDataException("Failed to get resource id from Uri: " + source);
        }

        Bitmap bitmap = BitmapLoader.decodeResource(context, resourceId, source.getParams(), bitmapFactory);
        if (bitmap == null) {
            // Null means the loader decoded nothing; returning null lets Glide move on.
            return null;
        }

        Resource<Bitmap> resource = transformation.transform(pool, bitmap, width, height, options);
        // The anchor comes from the coders' table keyed by resource id, not from the source image,
        // and is attached by wrap as found.
        return AnchoredBitmapResource.wrap(resource, ImageCoders.getInstance().anchors.get(resourceId));
    }
}
