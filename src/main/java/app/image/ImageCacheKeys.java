package app.image;

import com.cytadex.core.model.image.Image;

import d9.g_2;

import imagedecoder.AnchoredBitmap;
import app.image2.AnchoredDrawable;

/**
 * Glide options used when loading images.
 */
public final class ImageCacheKeys {

    /**
     * The option holding the image signature.
     */
    public static final l8.d_2<byte[]> SIGNATURE_KEY;

    /**
     * The option holding the image.
     */
    public static final l8.d_2<Image> OPTION_KEY;

    static {
        ((g_2) new g_2().c(AnchoredBitmap.class)).r = true;
        ((g_2) new g_2().c(AnchoredDrawable.class)).r = true;
        // The signature option carries raw bytes and the other option carries the Image itself,
        // each under its own name.
        SIGNATURE_KEY = new l8.d_2<>("com.cytadex.glide.image_signature", null, new e50.d_2(4));
        OPTION_KEY = new l8.d_2<>("com.cytadex.glide.image_option", null, new a80.c_2(28));
    }
}
