package com.cytadex.core.model.image

import com.cytadex.network.model.ServerId

/**
 * A protocol image id as an image: negative ids are local images, positive ones are served, and
 * zero means no image.
 */
fun Int.toPersistentImage(): PersistentImage? = when {
    this == 0 -> null
    this < 0 -> PersistentLocalImage(toString(), null)
    else -> RemoteImage(ServerId.of(this), null)
}
