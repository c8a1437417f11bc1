/*
 * Glide decoder that turns any InputStream into a bitmap resource by packing the stream's target
 * size and options with the StreamBitmapDecoder into a DownsampleRequest for
 * GlideDataHelper.decodeStream.
 */
package app.bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.cytadex.core.image.glide.utils.GlideDataHelper;

import app.image2.DownsampleRequest;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamBitmapDecoder implements ResourceDecoder {

    @NonNull
    public final StreamBitmapDecoder downsampler;

    public InputStreamBitmapDecoder(@NonNull StreamBitmapDecoder downsampler) {
        this.downsampler = downsampler;
    }

    @Override
    public final boolean handles(@NonNull Object obj, @NonNull Options options) throws IOException {
        // Claims every input, so it must only be registered where the model data is an
        // InputStream; decode casts unconditionally.
        return true;
    }

    @Override
    public final Resource decode(@NonNull Object obj, int width, int height, @NonNull Options options) throws IOException {
        // The requested width and height travel unchanged in the request, including Glide's
        // Integer.MIN_VALUE meaning original size.
        return GlideDataHelper.decodeStream((InputStream) obj, new DownsampleRequest(this.downsampler, width, height, options));
    }
}
