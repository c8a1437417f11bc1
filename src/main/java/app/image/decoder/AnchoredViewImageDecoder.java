/*
 * Turns a view image into an anchored bitmap: the view decoder renders it, and then the view
 * image's anchor is attached.
 */
package app.image.decoder;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.cytadex.image.model.ViewImage;

import java.io.IOException;

public final class AnchoredViewImageDecoder implements ResourceDecoder<ViewImage, AnchoredBitmap> {

    @NonNull
    public final ViewImageDecoder decoder;

    public AnchoredViewImageDecoder(@NonNull ViewImageDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public boolean handles(@NonNull ViewImage source, @NonNull Options options) throws IOException {
        return decoder.handles(source, options);
    }

    @Override
    public Resource<AnchoredBitmap> decode(@NonNull ViewImage source, int width, int height, @NonNull Options options) throws IOException {
        Resource<Bitmap> resource = decoder.decode(source, width, height, options);
        // A null resource stays null; the anchor is read from the view image itself, not from its
        // view.
        return AnchoredBitmapResource.wrap(resource, source.anchor);
    }
}
