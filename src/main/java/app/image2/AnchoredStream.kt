/*
 * Pairs an InputStream with an optional Anchor, adding no behavior.
 */
package app.image2

import com.cytadex.core.model.image.Anchor

import java.io.InputStream

class AnchoredStream(override val data: InputStream, override val anchor: Anchor?) : AnchoredData<InputStream>
