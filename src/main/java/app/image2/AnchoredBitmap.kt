/*
 * Pairs a Bitmap with an optional Anchor; toString shows pixel width, height and anchor.
 */
package app.image2

import android.graphics.Bitmap

import com.cytadex.core.model.image.Anchor

class AnchoredBitmap(override val data: Bitmap, override val anchor: Anchor?) : AnchoredData<Bitmap> {
    override fun toString(): String = "AnchoredBitmap{w=${data.width}, h=${data.height}, anchor=$anchor}"
}
