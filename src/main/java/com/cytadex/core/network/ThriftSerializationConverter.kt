/*
 * Lets Ktor read and write Thrift objects as request and response bodies. Every read and write
 * wraps the stream in a TIOStreamTransport and builds a fresh protocol from protocolFactory.
 * Deserialize handles only types that directly extend TBase or TUnion: it creates an empty
 * instance and fills it from the channel. Serialize writes any TBase value. Both return null for
 * other types.
 */
package com.cytadex.core.network

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.OutputStreamContent
import io.ktor.serialization.ContentConverter
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import java.nio.charset.Charset
import kotlin.reflect.full.createInstance
import org.apache.thrift.TBase
import org.apache.thrift.TUnion
import org.apache.thrift.protocol.TProtocol
import org.apache.thrift.transport.TIOStreamTransport
import org.apache.thrift.transport.TTransport
import io.ktor.util.reflect.TypeInfo

class ThriftSerializationConverter(
    val protocolFactory: (TTransport) -> TProtocol,
) : ContentConverter {

    override suspend fun deserialize(
        charset: Charset,
        typeInfo: TypeInfo,
        content: ByteReadChannel,
    ): Any? {
        // Filter out type info that is not compatible with thrift objects that Thrift can deserialize.
        val typeToDeserialize =
            typeInfo.type.takeIf { it.supertypes.any { it.classifier == TBase::class || it.classifier == TUnion::class } }
        // Instantiate TBase instance.
        val instance: TBase<*, *>? = typeToDeserialize?.let { it.createInstance() } as? TBase<*, *>

        return if (instance != null) {
            // TTransport instance reads the ByteReadChannel through an InputStream adapter.
            val transport = TIOStreamTransport(content.toInputStream())
            // The read fills the instance in place through the stream adapter, so the whole body
            // is consumed before the instance is returned.
            instance.read(protocolFactory(transport))
            instance
        } else {
            null
        }
    }

    override suspend fun serialize(
        contentType: ContentType,
        charset: Charset,
        typeInfo: TypeInfo,
        value: Any?,
    ): OutgoingContent? {
        return (value as? TBase<*, *>)?.let { data ->
            OutputStreamContent({ data.write(protocolFactory(TIOStreamTransport(this))) }, contentType)
        }
    }
}
