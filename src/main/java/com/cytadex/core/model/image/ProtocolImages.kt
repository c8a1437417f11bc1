package com.cytadex.core.model.image

import app.favorites2.FavoriteMapper
import com.cytadex.image.ImageConverter
import com.tranzmate.cytadex.protocol.common.MVImageReferenceWithParams

/** The protocol image reference in its stored form; null for a kind that isn't stored. */
fun MVImageReferenceWithParams.toPersistentImage(): PersistentImage? =
    FavoriteMapper.toPersistentImage(ImageConverter.toImageWithParams(this))

/** The protocol image id in its stored form; null for a kind that isn't stored. */
fun Int.toPersistentImage(): PersistentImage? = FavoriteMapper.toPersistentImage(ImageConverter.toImage(this))
