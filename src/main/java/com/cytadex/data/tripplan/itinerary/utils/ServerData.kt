package com.cytadex.data.tripplan.itinerary.utils

import org.apache.thrift.TBase
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import kotlin.reflect.KClass

/** A server struct as it is stored: the compact protocol's bytes, as the server sends it. */
fun TBase<*, *>.toServerData(): ByteArray = TSerializer(TCompactProtocol.Factory()).serialize(this)

/** The struct that [data] holds, or null where the bytes can't be read as one. */
fun <T : TBase<*, *>> KClass<T>.tryParseServerData(data: ByteArray): T? = try {
    java.getDeclaredConstructor().newInstance().also { TDeserializer(TCompactProtocol.Factory()).deserialize(it, data) }
} catch (e: Exception) {
    null
}
