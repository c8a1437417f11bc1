/*
 * Adapts ViewImageRenderer to Glide's untyped ResourceDecoder for ViewImage inputs. decode casts
 * the input, lets the renderer produce a bitmap resource, and pairs it with the view image's
 * anchor in an ImageDataResource.
 */
package app.bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.cytadex.core.model.image.Anchor;
import com.cytadex.core.model.image.ViewImage;

import java.io.IOException;

public final class ViewImageDecoder implements ResourceDecoder {

    @NonNull
    public final ViewImageRenderer renderer;

    public ViewImageDecoder(@NonNull ViewImageRenderer viewImageRenderer) {
        this.renderer = viewImageRenderer;
    }

    @Override
    public final boolean handles(@NonNull Object obj, @NonNull Options options) throws IOException {
        // Claims every input; decode casts it to ViewImage unconditionally.
        return true;
    }

    @Override
    public final Resource decode(@NonNull Object obj, int width, int height, @NonNull Options options) throws IOException {
        ViewImage viewImage = (ViewImage) obj;
        Resource resource = this.renderer.decode(viewImage, width, height, options);
        Anchor anchor = viewImage.anchor;
        // A null result from the renderer is passed on as null rather than wrapped.
        if (resource == null) {
            return null;
        }
        return new ImageDataResource(resource, anchor);
    }
}
