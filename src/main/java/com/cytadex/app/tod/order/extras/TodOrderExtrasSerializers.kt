package com.cytadex.app.tod.order.extras

import serialization.CollectionSerializer
import serialization.SerializerWrapper

object TodOrderExtrasSerializers {
    @JvmField
    val todOrderExtraSelectionSerializer: CollectionSerializer<TodOrderSelectedExtra, ArrayList<TodOrderSelectedExtra>> =
        CollectionSerializer.arrayList(TodOrderSelectedExtra.SERIALIZER, true)

    @JvmField
    val selectedExtrasListSerializer: SerializerWrapper<TodOrderSelectedExtra> =
        SerializerWrapper(TodOrderSelectedExtra.SERIALIZER, true)
}
