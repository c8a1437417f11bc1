/*
 * Writes decoded AnchoredBitmap resources to Glide's disk cache file. encode unwraps the resource
 * to its AnchoredBitmap and hands it with the BitmapFileWriter to GlideDataHelper, whose boolean
 * result tells Glide whether the write succeeded.
 */
package app.bitmap;

import androidx.annotation.NonNull;

import app.image2.AnchoredBitmap;
import app.image2.BitmapFileWriter;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.cytadex.core.image.glide.utils.GlideDataHelper;

import java.io.File;

public final class ImageFileEncoder implements ResourceEncoder {

    @NonNull
    public final BitmapFileWriter transformation;

    public ImageFileEncoder(@NonNull BitmapFileWriter bitmapFileWriter) {
        this.transformation = bitmapFileWriter;
    }

    @Override
    public final boolean encode(@NonNull Object obj, @NonNull File file, @NonNull Options options) {
        // The argument is a Resource whose value must be an AnchoredBitmap, as
        // ImageDataResource.get returns; anything else fails the cast.
        AnchoredBitmap anchoredBitmap = (AnchoredBitmap) ((Resource) obj).get();
        return GlideDataHelper.writeToFile(file, anchoredBitmap, this.transformation);
    }

    @Override
    @NonNull
    public final EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        // TRANSFORMED makes Glide store the transformed result in its disk cache rather than the
        // source data.
        return EncodeStrategy.TRANSFORMED;
    }
}
