package com.cytadex.app.tod.order.extras

import serialization.CollectionSerializer
import serialization.ObjectSerializer
import serialization.SerializerWrapper
import storage.TypeTokens

object TodOrderExtrasSerializers {
    @JvmField
    val todOrderExtraSelectionSerializer: CollectionSerializer<TodOrderSelectedExtra, ArrayList<TodOrderSelectedExtra>> =
        CollectionSerializer.arrayList(TodOrderSelectedExtra.SERIALIZER, true)

    @JvmField
    val selectedExtrasListSerializer: SerializerWrapper<TodOrderSelectedExtra> =
        SerializerWrapper(TodOrderSelectedExtra.SERIALIZER, true)

    /** The selected extras saved for a provider, read and written as one list. */
    @JvmField
    val listWriter: ObjectSerializer<List<TodOrderSelectedExtra>> = TypeTokens.listReader(TodOrderSelectedExtra.SERIALIZER, false)

    /**
     * This is the same instance as listWriter, so reading and writing the list go through one
     * serializer.
     */
    @JvmField
    val listReader: ObjectSerializer<List<TodOrderSelectedExtra>> = listWriter
}
