/*
 * Builds Glide requests for the app's image model types and attaches two disk options whose values
 * are fed into Glide's cache key digest. applyImageRequest picks a load path by image subtype. It
 * then adds the ConfigFingerprint value as a signature, requests original size (Int.MIN_VALUE is
 * Glide's SIZE_ORIGINAL) and decodes to Any.
 */
package app.config

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Option
import com.cytadex.core.model.image.BarcodeImage
import com.cytadex.core.model.image.Image
import com.cytadex.core.model.image.LocalImage
import com.cytadex.core.model.image.PersistentLocalImage
import com.cytadex.core.model.image.RemoteImage
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.core.model.image.UriImage
import com.cytadex.core.model.image.ViewImage

object GlideImages {

    /**
     * The raw fingerprint bytes go into the digest, so a changed fingerprint gives a new disk
     * cache key and older cached entries stop matching.
     */
    val imageSignatureCache = Option.disk<ByteArray>("com.cytadex.glide.image_signature", null, { _, value, messageDigest -> messageDigest.update(value) })

    @JvmField
    val imageCache = Option.disk<Image>("com.cytadex.glide.image", null, { _, value, messageDigest -> messageDigest.update(value.toString().toByteArray()) })

    fun <T> RequestBuilder<T>.applyImageRequest(image: Image): RequestBuilder<T> {
        val requestBuilder = when (image) {
            is RemoteImage -> set(imageCache, image).load(image)
            is ResourceImage, is LocalImage, is PersistentLocalImage, is ViewImage -> set(imageCache, image).let { it.apply(it.load(0)) }.load(image)
            is UriImage -> { val uri = image.uri; load(uri).let { if (uri != null && "android.resource".equals(uri.scheme)) apply(it) else it }.load(image) }
            is BarcodeImage -> load(image)
            else -> load(image)
        }
        // Every branch ends here, so each request carries the current fingerprint.
        return requestBuilder
            .set(imageSignatureCache, ConfigFingerprint.instance.fingerprint)
            .run { override(Int.MIN_VALUE, Int.MIN_VALUE) }
            .run { decode(Any::class.java) }
    }
}
