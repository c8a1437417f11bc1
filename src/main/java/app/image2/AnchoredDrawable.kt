/*
 * Pairs a Drawable with an optional Anchor; toString reports intrinsic width and height plus the
 * anchor.
 */
package app.image2

import android.graphics.drawable.Drawable

import com.cytadex.core.model.image.Anchor

class AnchoredDrawable(override val data: Drawable, override val anchor: Anchor?) : AnchoredData<Drawable> {
    override fun toString(): String =
        "AnchoredDrawable{i_w=${data.intrinsicWidth}, i_h=${data.intrinsicHeight}, anchor=$anchor}"
}
