/*
 * Common contract pairing any non-null payload with a nullable Anchor.
 */
package app.image2

import com.cytadex.core.model.image.Anchor

interface AnchoredData<out Data : Any> {
    val data: Data
    val anchor: Anchor?
}
