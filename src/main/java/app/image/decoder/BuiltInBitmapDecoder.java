/*
 * Decodes built-in image bytes into a bitmap through Glide's downsampler. When the requested width
 * or height is left open, the image header is read for its pixel size. That size is scaled by the
 * ratio of the device density to a density bucket read from resources, and the result becomes the
 * target size.
 */
package app.image.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import app.resources2.ResourceIds;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.cytadex.image.glide.data.ImageData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class BuiltInBitmapDecoder implements ResourceDecoder<ImageData, Bitmap> {

    @NonNull
    public static final ThreadLocal<BitmapFactory.Options> optionsHolder = new ThreadLocal<BitmapFactory.Options>() {
        @Override
        public BitmapFactory.Options initialValue() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            return options;
        }
    };

    @NonNull
    public final Downsampler downsampler;

    /**
     * Device density divided by the bucket density, e.g. 480 over 320 gives 1.5.
     */
    @NonNull
    public final float densityScale;

    public BuiltInBitmapDecoder(@NonNull Resources resources, @NonNull Downsampler downsampler) {
        this.downsampler = downsampler;
        float densityIdeal = resources.getInteger(ResourceIds.screen_density_bucket);
        float densityCurrent = resources.getDisplayMetrics().densityDpi;
        // Both operands are floats, so the ratio keeps its fraction.
        densityScale = densityCurrent / densityIdeal;
    }

    @Override
    public boolean handles(@NonNull ImageData source, @NonNull Options options) throws IOException {
        return source.format == ImageData.Format.BUILT_IN;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull ImageData source, int width, int height, @NonNull Options options) throws IOException {
        byte[] bytes = source.bytes;

        // an unspecified size falls back to the image's own size scaled by the density ratio
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE) {
            BitmapFactory.Options optionsTemp = optionsHolder.get();
            // Fills outWidth and outHeight from the header without decoding any pixels.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, optionsTemp);
            float densityScale = this.densityScale;
            if (width == Integer.MIN_VALUE) {
                // E.g. an image 64 pixels wide at a scale of 1.5 is requested at 96 wide; a side
                // the caller gave keeps its value.
                width = Math.round(optionsTemp.outWidth * densityScale);
            }
            if (height == Integer.MIN_VALUE) {
                height = Math.round(optionsTemp.outHeight * densityScale);
            }
        }

        // The downsampler reads the bytes from a new stream and fits them to the final width and
        // height under the request options.
        return downsampler.decode(new ByteArrayInputStream(bytes), width, height, options);
    }
}
