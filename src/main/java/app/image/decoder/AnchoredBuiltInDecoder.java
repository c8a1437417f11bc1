/*
 * Decodes built-in image data into an anchored bitmap. The format check and the decoding are
 * handed to a bitmap decoder, and the data's anchor is then attached to the result.
 */
package app.image.decoder;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.cytadex.image.glide.data.ImageData;

import java.io.IOException;

public final class AnchoredBuiltInDecoder implements ResourceDecoder<ImageData, AnchoredBitmap> {

    @NonNull
    public final BuiltInBitmapDecoder decoder;

    public AnchoredBuiltInDecoder(@NonNull BuiltInBitmapDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public boolean handles(@NonNull ImageData source, @NonNull Options options) throws IOException {
        return decoder.handles(source, options);
    }

    @Override
    public Resource<AnchoredBitmap> decode(@NonNull ImageData source, int width, int height, @NonNull Options options) throws IOException {
        Resource<Bitmap> resource = decoder.decode(source, width, height, options);
        // A null bitmap resource from the inner decoder stays null; otherwise the source's anchor,
        // possibly null, is attached.
        return AnchoredBitmapResource.wrap(resource, source.anchor);
    }
}
