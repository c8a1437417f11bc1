/*
 * Adapts BuiltInImageDecoder to Glide's untyped ResourceDecoder for ImageData inputs. Both handles
 * and decode cast the input to ImageData and delegate; a decoded bitmap resource is then paired
 * with the image's anchor in an ImageDataResource, so downstream code receives an AnchoredBitmap.
 */
package app.bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.cytadex.core.model.image.Anchor;
import com.cytadex.core.model.image.ImageData;

import java.io.IOException;

public final class ImageDataDecoder implements ResourceDecoder {

    @NonNull
    public final BuiltInImageDecoder delegate;

    public ImageDataDecoder(@NonNull BuiltInImageDecoder builtInImageDecoder) {
        this.delegate = builtInImageDecoder;
    }

    @Override
    public final boolean handles(@NonNull Object obj, @NonNull Options options) throws IOException {
        // The cast fails with ClassCastException for any input that is not ImageData.
        return this.delegate.handles((ImageData) obj, options);
    }

    @Override
    public final Resource decode(@NonNull Object obj, int width, int height, @NonNull Options options) throws IOException {
        ImageData imageData = (ImageData) obj;
        Resource resource = this.delegate.decode(imageData, width, height, options);
        Anchor anchor = imageData.anchor;
        // A null result from the delegate is passed on as null, so no ImageDataResource is ever
        // built around a null resource.
        if (resource == null) {
            return null;
        }
        return new ImageDataResource(resource, anchor);
    }
}
