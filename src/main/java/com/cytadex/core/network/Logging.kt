package com.cytadex.core.network

import buffers.SharedBuffers
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.util.AttributeKey
import io.ktor.util.Attributes
import java.io.ByteArrayOutputStream
import java.util.Stack
import java.util.concurrent.atomic.AtomicInteger
import org.apache.thrift.TBase
import org.apache.thrift.protocol.l_2
import org.apache.thrift.transport.a_2

/**
 * Header names in redactedHeaders are logged with "***" in place of their values.
 */
class Logging(val redactedHeaders: Set<String>) {

    val logMessage: StringBuilder by SharedBuffers.stringBuilderDelegate
    /**
     * appendBody resets this buffer before each Thrift body, so nothing from an earlier body leaks
     * into the next log line.
     */
    val buffer: ByteArrayOutputStream by SharedBuffers.outputStreamDelegate
    val callCounter = AtomicInteger(0)

    fun appendBody(builder: StringBuilder, attributes: Attributes, body: Any?) {
        builder.append("Content: ")

        // Only an explicit true hides the content; without the attribute, content is logged.
        if (attributes.getOrNull(disableContentLoggingKey) == true) {
            builder.append("***")
            return
        }

        if (body is TBase<*, *>) {
            // Thrift bodies are written through the protocol into the shared buffer and logged as text
            val content = try {
                buffer.reset()
                val transport = a_2(buffer)
                val protocol = l_2(transport)
                protocol.b = Stack()
                protocol.c = l_2.a_2()
                body.P(protocol)
                transport.a()

                buffer.toString(Charsets.UTF_8.name())
            } catch (ignored: Exception) {
                null
            }

            builder.append(content)
            return
        }

        // Non-Thrift bodies are logged through their string form; a null body also appears as
        // "null".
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

        override fun install(plugin: Logging, scope: HttpClient) {
            scope.requestPipeline.intercept(c90.f_2.f, setupRequestLogging1(plugin))
            scope.sendPipeline.intercept(c90.h_2.h, setupRequestLogging2(plugin))
            scope.receivePipeline.intercept(io.ktor.client.statement.b_2.h, setupResponseLogging1(plugin))
            scope.responsePipeline.intercept(io.ktor.client.statement.f_2.j, setupResponseLogging2(plugin))

            // Log exceptions thrown in the request and response pipelines
            scope.requestPipeline.intercept(c90.f_2.f, logExceptions({}, c90.f_2.f))
            scope.responsePipeline.intercept(io.ktor.client.statement.f_2.f, logExceptions({}, io.ktor.client.statement.f_2.f))
        }

        override fun prepare(block: Config2.() -> Unit): Logging {
            val config = Config2().apply(block)
            return Logging(config.headerNames)
        }

        fun isLoggingDisabled(attributes: Attributes): Boolean {
            return attributes.getOrNull(disableLoggingKey) == true
        }

        fun logTag(attributes: Attributes): String {
            // Falls back to "Request[*]" when no tag was set on the request.
            return attributes.getOrNull(logTagKey) ?: "Request[*]"
        }

        /**
         * For headers A=[x, y] and Auth=[t] with Auth redacted, this appends "Headers: [[A -> [x;
         * y]], [Auth -> [***]]]".
         */
        fun appendHeaders(builder: StringBuilder, headers: Set<Map.Entry<String, List<String>>>, redacted: Set<String>) {
            builder.append("Headers: [")
            headers.forEachIndexed { idx, (key, values) ->
                builder.append('[').append(key).append(" -> [")
                if (key in redacted) builder.append("***")
                else values.joinTo(builder, "; ")
                builder.append("]]")
                // A separator goes only between entries, never after the last one.
                if (idx < headers.size - 1) builder.append(", ")
            }
            builder.append("]")
        }
    }

    class Config2 {
        /**
         * Keeps header names in the order they were added.
         */
        val headerNames: LinkedHashSet<String> = LinkedHashSet()
    }
}
