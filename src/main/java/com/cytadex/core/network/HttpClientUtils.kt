package com.cytadex.core.network

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.ParametersBuilder
import io.ktor.http.contentType
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import java.io.BufferedInputStream
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.apache.thrift.TBase
import org.apache.thrift.protocol.TProtocol
import org.apache.thrift.protocol.TBinaryProtocol
import org.apache.thrift.protocol.TCompactProtocol
import org.apache.thrift.transport.TIOStreamTransport

internal val requestCoroutineContext = Dispatchers.Default + CoroutineName("request-coroutine-context")
internal val backendAttributeKey =
  AttributeKey<Backend>(
    "backend-attribute",
    typeInfo<Backend>()
  )

internal val pathAttributeKey = AttributeKey<String>(
  "path-attribute",
  typeInfo<String>()
)

internal val authAttributeKey = AttributeKey<Boolean>(
  "auth-attribute",
  typeInfo<Boolean>()
)

/**
 * Cold flow: each collection runs the request again. Each record in the body becomes a fresh clazz
 * instance, so clazz needs a no-argument constructor. Only the dispatcher of coroutineContext is
 * used, defaulting to IO.
 */
fun HttpStatement.asFlow(
  coroutineContext: CoroutineContext,
  clazz: KClass<*>
): Flow<TBase<*, *>> = flow {
  this@asFlow.execute { response ->
    val contentType = response.contentType()
      ?: throw IOException("Unable to resolve response content type!")

    // Buffered so the stream supports the mark and reset used to peek below.
    val inputStream = BufferedInputStream(response.body<ByteReadChannel>().toInputStream())
    val transport: TIOStreamTransport = TIOStreamTransport(inputStream)
    // The first matching branch wins, so reordering changes which protocol reads a type both
    // patterns accept.
    val protocol: TProtocol = when {
      contentType.match(
        octetStream
      ) -> {
        TCompactProtocol(transport)
      }
      contentType.match(
        anyType
      ) -> {
        TBinaryProtocol(transport)
      }
      else -> {
        throw IOException("Unsupported thrift content type: $contentType")
      }
    }

    while (true) {
      // Peek one byte to detect the end of the stream
      require(inputStream.markSupported()) { "InputStream must support marking" }
      // A read of -1 means the body ended between records, so an empty body emits nothing;
      // otherwise reset gives the byte back to the decoder.
      inputStream.mark(1)
      if (inputStream.read() == -1) {
        break
      } else {
        inputStream.reset()
      }
      emit((clazz.createInstance() as TBase<*, *>)
      .also { it.read(protocol) })
    }
  }
}.flowOn(coroutineContext[CoroutineDispatcher] ?: Dispatchers.IO)

fun HttpRequestBuilder.disableCache() {
  // Assignment replaces any Cache-Control value already set.
  headers[HttpHeaders.CacheControl] = "no-store, no-cache"
}


fun HttpRequestBuilder.configure(block: ParametersBuilder.() -> Unit) {
  url { parameters.block() }
}
