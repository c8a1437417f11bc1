/*
 * Defines two Glide disk options whose values are folded into the cache key digest, one for raw
 * signature bytes and one for an Image.
 */
package app.image;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.RequestOptions;
import com.cytadex.core.model.image.Image;

import java.nio.charset.StandardCharsets;

import app.image2.AnchoredBitmap;
import app.image2.AnchoredDrawable;

/**
 * Glide options used when loading images.
 */
public final class ImageCacheKeys {

    /**
     * The option holding the image signature.
     */
    public static final Option<byte[]> SIGNATURE_KEY;

    /**
     * The option holding the image.
     */
    public static final Option<Image> OPTION_KEY;

    static {
        new RequestOptions().decode(AnchoredBitmap.class).lock();
        new RequestOptions().decode(AnchoredDrawable.class).lock();
        // Signature bytes enter the digest as they are. An Image enters as the UTF-8 bytes of its
        // toString, so two images with equal strings add the same bytes.
        SIGNATURE_KEY = Option.disk("com.cytadex.glide.image_signature", null, (key, value, digest) -> digest.update(value));
        OPTION_KEY = Option.disk("com.cytadex.glide.image_option", null,
                (key, value, digest) -> digest.update(value.toString().getBytes(StandardCharsets.UTF_8)));
    }
}
