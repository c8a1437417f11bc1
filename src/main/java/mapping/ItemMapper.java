package mapping;

import android.net.Uri;

import com.cytadex.gallery.EmbeddedGalleryAdapter;
import com.cytadex.gallery.EmbeddedGalleryImage;

import collections.Converter;

/**
 * Maps list entries to the rows that show them; the kind picks the mapping.
 * Kind 7: a saved gallery image to its loaded-image row (view type 3) at the image's file.
 */
public final class ItemMapper implements Converter<Object, Object> {

    private final int kind;

    public ItemMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object convert(Object value) {
        if (kind == 7) {
            EmbeddedGalleryImage image = (EmbeddedGalleryImage) value;
            return new EmbeddedGalleryAdapter.GalleryItem(Uri.parse(image.filePath), 3);
        }
        throw new IllegalArgumentException("Unknown item mapping: " + kind);
    }
}
