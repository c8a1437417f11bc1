/*
 * A Ktor client plugin that logs each call through AppLogger in four steps. Before encoding, it
 * keeps the request body. At send time, it logs the request line, headers and that body under a
 * running call number. On receipt, it logs the status, URL and headers. After decoding, it logs
 * the decoded content. Per-call attributes can turn all logging off, hide the content, or set the
 * log tag. One StringBuilder and one byte stream are reused for every message and cleared before
 * each use. Two further interceptors log pipeline failures and rethrow them.
 */
package com.cytadex.core.network

import buffers.SharedBuffers
import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.client.statement.request
import io.ktor.util.pipeline.PipelineContext
import io.ktor.util.pipeline.PipelinePhase
import app.filelog.AppLogger
import io.ktor.util.AttributeKey
import io.ktor.util.Attributes
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicInteger
import org.apache.thrift.TBase
import org.apache.thrift.protocol.TSimpleJSONProtocol
import org.apache.thrift.transport.TIOStreamTransport

/**
 * Header names whose values are replaced by "***". They are matched by exact string membership in
 * the set.
 */
class Logging(val redactedHeaders: Set<String>) {

    /**
     * Every logging step clears this builder with setLength(0) before writing, so its text only
     * lasts until the next message.
     */
    val logMessage: StringBuilder by SharedBuffers.stringBuilderDelegate
    val buffer: ByteArrayOutputStream by SharedBuffers.outputStreamDelegate
    /**
     * Goes up once per logged request, so the first one is #1. Calls with logging disabled do not
     * advance it.
     */
    val callCounter = AtomicInteger(0)

    /**
     * Appends "Content: " and then one of the following: "***" when content logging is disabled
     * for the call, JSON text for a Thrift struct, or otherwise the body's string form. A null
     * body therefore shows as "null".
     */
    fun appendBody(builder: StringBuilder, attributes: Attributes, body: Any?) {
        builder.append("Content: ")

        if (attributes.getOrNull(disableContentLoggingKey) == true) {
            builder.append("***")
            return
        }

        if (body is TBase<*, *>) {
            // Thrift bodies are written through the protocol into the shared buffer and logged as text
            val content = try {
                // Without this reset, bytes from the previously logged struct would come before
                // this one.
                buffer.reset()
                val transport = TIOStreamTransport(buffer)
                body.write(TSimpleJSONProtocol(transport))
                // Flushing before reading makes sure every written byte is in the buffer.
                transport.flush()

                buffer.toString(Charsets.UTF_8.name())
            } catch (ignored: Exception) {
                // If serialization fails, content is null, so the log shows "Content: null"
                // instead of failing the call.
                null
            }

            builder.append(content)
            return
        }

        builder.append(body)
    }

    companion object Plugin : HttpClientPlugin<Config2, Logging> {

        val pluginKey = AttributeKey<Logging>("client-logging")
        val logTagKey = AttributeKey<String>("log-tag")
        val requestBodyTagKey = AttributeKey<Any>("request-body-tag")
        val disableLoggingKey = AttributeKey<Boolean>("disable-logging")
        val disableContentLoggingKey = AttributeKey<Boolean>("disable-content-logging")
        val includeMetroRevisionHeaderKey = AttributeKey<Boolean>("include-metro-revision-header")

        override val key: AttributeKey<Logging> = pluginKey

        /**
         * The request body is captured in HttpRequestPipeline.Before, which runs before the
         * send-time log line, so that line can show the unencoded body.
         */
        override fun install(plugin: Logging, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.Before, setupRequestLogging1(plugin))
            scope.sendPipeline.intercept(HttpSendPipeline.Monitoring, setupRequestLogging2(plugin))
            scope.receivePipeline.intercept(HttpReceivePipeline.After, setupResponseLogging1(plugin))
            scope.responsePipeline.intercept(HttpResponsePipeline.After, setupResponseLogging2(plugin))

            // Log exceptions thrown in the request and response pipelines
            scope.requestPipeline.intercept(HttpRequestPipeline.Before, logExceptions({}, HttpRequestPipeline.Before))
            // proceed() here runs the rest of the response pipeline, so failures in the
            // body-decoding phases and in the After logging are logged here.
            scope.responsePipeline.intercept(HttpResponsePipeline.Receive, logExceptions({}, HttpResponsePipeline.Receive))
        }

        /**
         * The header names collected in Config2 become the set of redacted headers.
         */
        override fun prepare(block: Config2.() -> Unit): Logging {
            val config = Config2().apply(block)
            return Logging(config.headerNames)
        }

        /** Keeps the request's body as the caller gave it, before it is encoded, for the request's log line. */
        private fun setupRequestLogging1(plugin: Logging): suspend PipelineContext<Any, HttpRequestBuilder>.(Any) -> Unit = { body ->
            if (!isLoggingDisabled(context.attributes)) {
                // The body is stored before encoding, so step 214 can log the object the caller
                // passed instead of its encoded bytes. The attribute is only set when logging is
                // on.
                context.attributes.put(requestBodyTagKey, body)
            }
        }

        /** Logs each request as it is sent: its number, method, URL, headers and content. */
        private fun setupRequestLogging2(plugin: Logging): suspend PipelineContext<Any, HttpRequestBuilder>.(Any) -> Unit = {
            val attributes = context.attributes
            if (!isLoggingDisabled(attributes)) {
                val builder = plugin.logMessage
                builder.setLength(0)
                // For example, the third logged POST produces "--> #3 POST " followed by the built
                // URL and a newline.
                builder.append("--> #").append(plugin.callCounter.incrementAndGet()).append(' ')
                    .append(context.method.value).append(' ').append(context.url.buildString()).append('\n')
                appendHeaders(builder, context.headers.entries(), plugin.redactedHeaders)
                builder.append('\n')
                // If nothing was stored under requestBodyTagKey, this logs "Content: null".
                plugin.appendBody(builder, attributes, attributes.getOrNull(requestBodyTagKey))
                // Passing the text as the argument of "%s" keeps any '%' in URLs or bodies from
                // being read as format specifiers.
                AppLogger.d(logTag(attributes), "%s", builder)
            }
        }

        /** Logs each response as it arrives: its status, URL and headers. */
        private fun setupResponseLogging1(plugin: Logging): suspend PipelineContext<HttpResponse, Unit>.(HttpResponse) -> Unit = { response ->
            val attributes = response.call.attributes
            if (!isLoggingDisabled(attributes)) {
                val builder = plugin.logMessage
                builder.setLength(0)
                builder.append("<-- ").append(response.status.value).append(' ').append(response.request.url).append('\n')
                appendHeaders(builder, response.headers.entries(), plugin.redactedHeaders)
                AppLogger.d(logTag(attributes), "%s", builder)
            }
        }

        /** Logs the content that each response was read into. */
        private fun setupResponseLogging2(plugin: Logging): suspend PipelineContext<HttpResponseContainer, HttpClientCall>.(HttpResponseContainer) -> Unit = { container ->
            val attributes = context.attributes
            if (!isLoggingDisabled(attributes)) {
                val builder = plugin.logMessage
                builder.setLength(0)
                builder.append("<-- ").append(context.request.url).append(' ')
                // container.response is the value the body was decoded into, so Thrift structs are
                // logged as JSON.
                plugin.appendBody(builder, attributes, container.response)
                AppLogger.d(logTag(attributes), "%s", builder)
            }
        }

        /** Logs a failure of the later interceptors of the phase, hands it to [onFailure] and throws it on. */
        private fun <TSubject : Any, TContext : Any> logExceptions(
            onFailure: (Throwable) -> Unit,
            phase: PipelinePhase,
        ): suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit = {
            try {
                // Because proceed() runs all later interceptors, this catches failures from any of
                // them.
                proceed()
            } catch (cause: Throwable) {
                AppLogger.e("Logging", cause, "Request failed in phase %s", phase.name)
                // Both installs pass an empty callback, so the failure is only logged and then
                // rethrown.
                onFailure(cause)
                // Rethrowing keeps the failure reaching the caller. Logging does not swallow it.
                throw cause
            }
        }

        fun isLoggingDisabled(attributes: Attributes): Boolean {
            return attributes.getOrNull(disableLoggingKey) == true
        }

        fun logTag(attributes: Attributes): String {
            // Falls back to "Request[*]" when the call set no tag.
            return attributes.getOrNull(logTagKey) ?: "Request[*]"
        }

        /**
         * Example: Accept with values a and b, plus a redacted Authorization header, produce
         * "Headers: [[Accept -> [a; b]], [Authorization -> [***]]]". An empty set produces
         * "Headers: []".
         */
        fun appendHeaders(builder: StringBuilder, headers: Set<Map.Entry<String, List<String>>>, redacted: Set<String>) {
            builder.append("Headers: [")
            headers.forEachIndexed { idx, (key, values) ->
                builder.append('[').append(key).append(" -> [")
                if (key in redacted) builder.append("***")
                else values.joinTo(builder, "; ")
                builder.append("]]")
                // Puts ", " between entries but not after the last one.
                if (idx < headers.size - 1) builder.append(", ")
            }
            builder.append("]")
        }
    }

    class Config2 {
        /**
         * Keeps insertion order, and adding a name twice keeps only one copy.
         */
        val headerNames: LinkedHashSet<String> = LinkedHashSet()
    }
}
