/*
 * Renders MVF vector images into pooled bitmaps for Glide. decode takes the Image from the request
 * options, parses the ImageData bytes as UTF-8 JSON into an MvfDocument, applies the image's tags
 * as parameters, and draws the resulting top-level layer onto an ARGB_8888 bitmap of the layer's
 * own size. Parsed documents are kept in a process-wide LruCache held on MvfParser, created lazily
 * on first use. When the request asks for another size, the drawn bitmap is compressed to PNG and
 * decoded again through the ImageTransformer's decoder. The bitmap is wrapped with the anchor in
 * an ImageDataResource, while a missing layer or zero size gives a null result instead of an
 * exception.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;
import com.cytadex.core.image.BadMvfException;
import com.cytadex.core.image.glide.ImageDataException;
import util.Preconditions2;
import com.cytadex.core.model.image.Anchor;
import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.ImageData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.image2.ImageTransformer;
import app.image2.PooledByteArrayOutputStream;

import app.config.GlideImages;

import app.filelog.AppLogger;

import crash.CrashReporter;

import app.mvf.MvfCacheTrimmer;
import app.mvf.MvfDocument;
import app.mvf.MvfImage;
import app.mvf.MvfLayer;
import app.mvf.MvfLayerCallback;
import app.mvf.MvfParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class MvfDecoder implements ResourceDecoder {

    @NonNull
    public final ImageTransformer imageTransformer;

    @NonNull
    public final Context context;

    @NonNull
    public final BitmapPool bitmapPool;

    /**
     * Overrides nothing, so drawing uses only what MvfLayerCallback itself provides.
     */
    @NonNull
    public final MvfLayerCallback layerCallback = new MvfLayerCallback() {
    };

    public MvfDecoder(@NonNull Context context, @NonNull BitmapPool bitmapPool, @NonNull ImageTransformer imageTransformer) {
        this.context = context;
        Preconditions2.checkNotNull(bitmapPool, "bitmapPool");
        this.bitmapPool = bitmapPool;
        this.imageTransformer = imageTransformer;
    }

    @Override
    public final boolean handles(@NonNull Object obj, @NonNull Options options) throws IOException {
        // Only ImageData marked with the MVF format is claimed.
        return ((ImageData) obj).format == ImageData.Format.MVF;
    }

    @Override
    public final Resource decode(@NonNull Object obj, int width, int height, @NonNull Options options) throws IOException {
        ImageData imageData = (ImageData) obj;
        // The Image carrying the tags must be supplied through the request options under
        // GlideImages.imageCache; without it decoding fails with ImageDataException.
        Image image = options.get(GlideImages.imageCache);
        if (image == null) {
            throw new ImageDataException("MVF image missing image.");
        }
        String id = imageData.id;
        String[] tags = image.getTags();
        byte[] bytes = imageData.data;
        // Null tags cannot be applied, so decoding fails with BadMvfException.
        if (tags == null) {
            this.context.getResources();
            throw new BadMvfException("Error parsing MVF with id: " + id.toString() + " cannot decode mvf with null params");
        }

        // Parsed MVF documents are cached process-wide by id
        LruCache cache = MvfParser.cache;
        // Checked again under the MvfParser class lock so that only one cache is created and only
        // one MvfCacheTrimmer is registered, even when decodes race.
        if (cache == null) {
            synchronized (MvfParser.class) {
                cache = MvfParser.cache;
                if (cache == null) {
                    // Holds at most 100 documents under the LruCache's default size of one per
                    // entry.
                    cache = new LruCache<>(100);
                    MvfParser.cache = cache;
                    // Registered on the application context together with the new cache, so it is
                    // registered exactly once per cache.
                    this.context.getApplicationContext().registerComponentCallbacks(new MvfCacheTrimmer(cache));
                }
            }
        }
        // The cache is keyed by id alone, so one parsed document is reused for every tag set and
        // applyParams runs on each decode.
        MvfDocument document = (MvfDocument) cache.get(id);
        MvfImage mvfImage;
        try {
            if (document == null) {
                Charset charset = StandardCharsets.UTF_8;
                // Parsing happens only on a cache miss; a JSON failure here or in applyParams
                // becomes a BadMvfException carrying the cause.
                document = MvfParser.parse(this.context, new JSONObject(new String(bytes, charset)));
                cache.put(id, document);
            }
            mvfImage = document.applyParams(this.context, tags);
        } catch (JSONException e) {
            throw new BadMvfException("Error parsing MVF with id: " + id + " message: " + e.getMessage(), e);
        }

        String[] params = image.getTags();
        // A null MvfImage is treated the same as a missing top-level layer.
        MvfLayer layer = mvfImage != null ? mvfImage.getTopLevelLayer(this.context) : null;
        Bitmap bitmap = null;
        boolean hasSize = false;
        try {
            // A missing layer is logged and reported to the crash reporter but not thrown; hasSize
            // stays false and decode returns null.
            if (layer == null) {
                AppLogger.d("CytadexVectorImages", "Top level layer in MVF (id=" + id + " params=" + Arrays.toString(params) + ") is null");
                CrashReporter crashReporter = CrashReporter.getInstance();
                crashReporter.log("MVF (id=" + id + " params=" + Arrays.toString(params) + ")");
                crashReporter.recordException(new IllegalArgumentException("Top level layer in MVF is null"));
            } else {
                layer.prepare();
                int layerWidth = layer.getWidth();
                int layerHeight = layer.getHeight();
                // A zero dimension throws, and like any IllegalArgumentException from prepare it
                // is caught below, logged, and leads to a null result.
                if (layerWidth == 0 || layerHeight == 0) {
                    throw new IllegalArgumentException("Layer width or height is <= 0 with given parameters");
                }
                hasSize = true;
            }
        } catch (IllegalArgumentException e) {
            AppLogger.e("CytadexVectorImages", e, "Error applying params to image %s", id);
        }
        if (hasSize) {
            int layerWidth = layer.getWidth();
            int layerHeight = layer.getHeight();
            // The pooled bitmap has the layer's size, e.g. 200x100 for a layer of that size.
            bitmap = this.bitmapPool.get(layerWidth, layerHeight, Bitmap.Config.ARGB_8888);
            layer.draw(new Canvas(bitmap), bitmap, bitmap.getWidth(), bitmap.getHeight(), layerWidth, layerHeight, this.layerCallback);
        }

        ImageDataResource imageDataResource = null;
        if (bitmap != null) {
            ImageTransformer transformer = this.imageTransformer;
            BitmapPool pool = this.bitmapPool;
            // Integer.MIN_VALUE in both dimensions is Glide's original-size request; for a 200x100
            // layer, requests of MIN_VALUE x MIN_VALUE or 200x100 use the drawn bitmap directly,
            // while 400x200 goes through the PNG re-decode.
            boolean originalSize = width == Integer.MIN_VALUE && height == Integer.MIN_VALUE;
            boolean sameSize = width == bitmap.getWidth() && height == bitmap.getHeight();
            Resource<Bitmap> resource;
            if (!originalSize && !sameSize) {
                // Re-decode through PNG so the bitmap is scaled to the requested size
                int byteSize = Util.getBitmapByteSize(bitmap);
                // The stream starts at the bitmap's byte size, 80000 bytes for 200x100 ARGB_8888,
                // drawing its array from the transformer's pool, and is closed when the block
                // ends.
                try (PooledByteArrayOutputStream stream = new PooledByteArrayOutputStream(byteSize, transformer.arrayPool)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] buffer;
                    synchronized (stream) {
                        buffer = stream.buffer;
                    }
                    resource = transformer.decoder.decode(new ByteArrayInputStream(buffer), width, height, options);
                    // The drawn bitmap goes back to the pool once the rescaled resource exists; it
                    // is reached only if compression and decoding did not throw.
                    pool.put(bitmap);
                }
            } else {
                // BitmapResource ties the bitmap to the pool so releasing the resource returns it
                // there.
                resource = BitmapResource.obtain(bitmap, pool);
            }
            Anchor anchor = imageData.anchor;
            // A null result from the re-decode leaves the whole decode result null.
            if (resource != null) {
                imageDataResource = new ImageDataResource(resource, anchor);
            }
        }
        return imageDataResource;
    }
}
