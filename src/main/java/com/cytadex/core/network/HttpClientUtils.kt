/*
 * Builds Thrift-over-HTTP requests for the Backend servers and turns their responses into streams
 * of Thrift structs. sendAndReadResponse prepares a statement tagged through the attribute keys.
 * asFlow then runs that statement, picks a Thrift protocol from the response content type, and
 * decodes structs of the given class one after another until the body ends. Nothing is sent until
 * the flow is collected, and the response stays open for the whole collection.
 */
package com.cytadex.core.network

import config2.AppConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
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

/**
 * Uses the Default dispatcher; when this context is passed to asFlow, its dispatcher replaces
 * Dispatchers.IO.
 */
internal val requestCoroutineContext = Dispatchers.Default + CoroutineName("request-coroutine-context")
/**
 * Typed keys for the request attributes that sendAndReadResponse sets.
 */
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
 * The flow runs on the dispatcher found in coroutineContext, or on Dispatchers.IO when that
 * context has none. Collectors receive plain TBase values and must cast them to clazz.
 */
fun HttpStatement.asFlow(
  coroutineContext: CoroutineContext,
  clazz: KClass<*>
): Flow<TBase<*, *>> = flow {
  // execute releases the response once this block returns, so every emit happens inside it while
  // the body is still readable.
  this@asFlow.execute { response ->
    val contentType = response.contentType()
      ?: throw IOException("Unable to resolve response content type!")

    // Buffered so that mark and reset below can peek at one byte.
    val inputStream = BufferedInputStream(response.body<ByteReadChannel>().toInputStream())
    val transport: TIOStreamTransport = TIOStreamTransport(inputStream)
    val protocol: TProtocol = when {
      // octetStream is tested first, so a content type that matches both patterns gets the compact
      // protocol.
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
      // Reads one byte: -1 means the body is exhausted. Otherwise reset puts the byte back for the
      // next struct.
      inputStream.mark(1)
      if (inputStream.read() == -1) {
        break
      } else {
        inputStream.reset()
      }
      // createInstance needs a constructor callable with no arguments and throws otherwise. Each
      // struct is read in full from the shared protocol before the next peek.
      emit((clazz.createInstance() as TBase<*, *>)
      .also { it.read(protocol) })
    }
  }
}.flowOn(coroutineContext[CoroutineDispatcher] ?: Dispatchers.IO)

/**
 * Overwrites any Cache-Control header already set on this request.
 */
fun HttpRequestBuilder.disableCache() {
  headers[HttpHeaders.CacheControl] = "no-store, no-cache"
}


/**
 * Runs block on the URL's query parameters, as in configure { append("k", "v") }.
 */
fun HttpRequestBuilder.configure(block: ParametersBuilder.() -> Unit) {
  url { parameters.block() }
}

/**
 * Prepares a request of the path on the backend, tagged with both so that the request interceptor
 * can send it to another host: a POST of param (a Thrift struct, in the compact protocol) where
 * there is one, else a GET. The metro and the app's configuration version go as query parameters.
 */
suspend fun HttpClient.sendAndReadResponse(
  backend: Backend,
  path: String,
  param: Any?,
  appProperties: AppConfig,
  metroId: String,
): HttpStatement = prepareRequest {
  // Only a null param makes a GET; any non-null param makes a POST with that param as its body.
  method = if (param == null) HttpMethod.Get else HttpMethod.Post
  url(backend.baseUrl + path)
  attributes.put(backendAttributeKey, backend)
  attributes.put(pathAttributeKey, path)
  header(HttpHeaders.Accept, octetStream.toString())
  parameter("metroId", metroId)
  parameter("version", appProperties.version)
  if (param != null) {
    contentType(octetStream)
    setBody(param)
  }
}
