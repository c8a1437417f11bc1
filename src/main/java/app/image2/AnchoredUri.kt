/*
 * Pairs a Uri with an optional Anchor, with data-class equality.
 */
package app.image2

import android.net.Uri

import com.cytadex.core.model.image.Anchor

data class AnchoredUri(override val data: Uri, override val anchor: Anchor?) : AnchoredData<Uri>
