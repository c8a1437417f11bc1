package com.cytadex.core.model.image

import com.cytadex.network.model.ServerId
import com.tranzmate.cytadex.protocol.common.MVImageReferenceWithParams

/**
 * A protocol image reference as an image, its parameters as the image's tags: negative ids are
 * local images, positive ones are served, and zero means no image.
 */
fun MVImageReferenceWithParams.toPersistentImage(): PersistentImage? {
    val tags = parameters?.toTypedArray() ?: emptyArray()
    return when {
        imageId == 0 -> null
        imageId < 0 -> PersistentLocalImage(imageId.toString(), tags)
        else -> RemoteImage(ServerId.of(imageId), tags)
    }
}
