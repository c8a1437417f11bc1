/*
 * Base parser that reads a Thrift compact-protocol body into a fresh instance of responseClass and
 * then runs overridable hooks in order: extractIdsCollection, an optional entity fetch,
 * onResponseWithEntities, and finally onResponseParsed. Subclasses usually override only the later
 * hooks. Errors are translated on the way out: transport failures become IOException, other Thrift
 * errors become BadResponseException, and reflection failures become ApplicationBugException. The
 * response field is set only after handling finishes without throwing.
 */
package app.request

import app.base.MetroContext
import app.thrift.ThriftProtocols
import app.util.Messages
import com.cytadex.commons.request.BadResponseException
import com.cytadex.commons.request.CytadexRequest
import com.cytadex.commons.request.ServerException
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.metroentities.MetroEntitiesLoader2
import com.cytadex.metroentities.MetroEntityIds
import com.cytadex.metroentities.MetroEntityIndex
import org.apache.thrift.TBase
import org.apache.thrift.TException
import org.apache.thrift.protocol.TProtocol
import org.apache.thrift.transport.TTransportException
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection

abstract class ThriftResponseParser<RQ : RequestContextBase<RQ, RS>, RS : ThriftResponseParser<RQ, RS, RO>, RO : TBase<*, *>>(
    val responseClass: Class<RO>
) : ResponseParser<RQ, RS>() {

    var response: RO? = null

    @Throws(IOException::class, BadResponseException::class, ServerException::class)
    @Suppress("UNCHECKED_CAST")
    final override fun parse(
        request: CytadexRequest<*, *>,
        httpUrlConnection: HttpURLConnection,
        inputStream: BufferedInputStream
    ) {

        // TTransportException is a subclass of TException, so its catch must come first or
        // transport errors would be reported as bad responses.
        try {
            parseResponse(
                request as RQ,
                httpUrlConnection,
                ThriftProtocols.createThriftCompactProtocol(httpUrlConnection, inputStream)
            )
        } catch (e: TTransportException) {
            throw IOException(e)
        } catch (e: TException) {
            throw BadResponseException(e)
        }
    }

    @Throws(ServerException::class, IOException::class)
    open fun buildMetroEntities(
        request: RQ,
        serverPath: String,
        idsCollection: MetroEntityIds
    ): MetroEntityIndex {
        // Entities are fetched for the connection URL's path using the request's context and the
        // current metro info.
        return MetroEntitiesLoader2.fetch(
            request.requestContext,
            serverPath,
            MetroContext.get(request.androidContext).metroInfo,
            idsCollection,
            true
        )
    }

    open fun extractIdsCollection(
        request: RQ,
        connection: HttpURLConnection,
        base: RO
    ): MetroEntityIds? {
        // With the default null, handleResponse skips the entity fetch and passes
        // MetroEntityIndex.EMPTY.
        return null
    }

    @Throws(IOException::class, TException::class, BadResponseException::class, ServerException::class)
    fun parseResponse(
        request: RQ,
        httpUrlConnection: HttpURLConnection,
        protocol: TProtocol
    ) {

        try {
            // newInstance needs an accessible no-argument constructor; otherwise the reflection
            // exceptions below are raised.
            val newResponse = responseClass.newInstance().apply {
                read(protocol)
            }

            handleResponse(request, httpUrlConnection, newResponse)

            // If a hook throws, response keeps its previous value, which is null on a first parse.
            this.response = newResponse
        } catch (e: InstantiationException) {
            throw ApplicationBugException(Messages.concatClassName(responseClass, "Unable to instantiate "), e)
        } catch (e: IllegalAccessException) {
            throw ApplicationBugException(Messages.concatClassName(responseClass, "Unable to access"), e)
        }
    }

    @Throws(IOException::class, BadResponseException::class, ServerException::class)
    open fun handleResponse(
        request: RQ,
        httpUrlConnection: HttpURLConnection,
        newResponse: RO
    ) {
        val metroCollection = extractIdsCollection(request, httpUrlConnection, newResponse)
        // A collection with no ids is treated like null, so no network fetch is made.
        val metroEntities = if (metroCollection != null && metroCollection.idsByType.isNotEmpty())
            buildMetroEntities(request, httpUrlConnection.url.path, metroCollection)
        else
            MetroEntityIndex.EMPTY
        onResponseWithEntities(request, newResponse, metroEntities)
    }

    @Throws(IOException::class, BadResponseException::class, ServerException::class)
    open fun onResponseWithEntities(
        request: RQ,
        newResponse: RO,
        metroEntities: MetroEntityIndex
    ) {
        // The default implementation discards metroEntities; subclasses that need the entities
        // override this method.
        onResponseParsed(request, newResponse)
    }

    @Throws(IOException::class, BadResponseException::class, ServerException::class)
    open fun onResponseParsed(request: RQ, newResponse: RO) {}

    override fun toString(): String {
        // Returns an empty string before any successful parse.
        return response?.toString() ?: ""
    }
}
