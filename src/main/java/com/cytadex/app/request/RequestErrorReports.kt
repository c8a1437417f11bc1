/*
 * Shared by both request error handlers: builds one RESPONSE event from the request path and the
 * error's class name and message, wraps it in an APP-flow record and hands it to the reporter.
 */
package com.cytadex.app.request

import analytics.AnalyticsEvent
import analytics.AnalyticsReporter
import android.content.Context
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.core.analytics.model.AnalyticsRecordFactory
import io.ktor.client.request.HttpRequest

/** Reports a request's error as a response event of the app flow, with the extra attributes given. */
internal fun reportRequestError(
    context: Context,
    recordFactory: AnalyticsRecordFactory,
    reporter: AnalyticsReporter,
    error: Throwable,
    request: HttpRequest,
    vararg attributes: Pair<AnalyticsAttributeKey, Any?>,
) {
    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.RESPONSE)
        .put(AnalyticsAttributeKey.URI, request.url.encodedPath)
        .put(AnalyticsAttributeKey.REASON, error.javaClass.simpleName)
        .put(AnalyticsAttributeKey.ERROR_MESSAGE, error.message)
    // Extra pairs are added after the base attributes, in the order given; a caller with nothing
    // to add passes none.
    attributes.forEach { (key, value) -> builder.put(key, value) }
    val record = recordFactory.create(context, AnalyticsFlowKey.APP)
    record.addEvent(builder.build())
    reporter.report(record, false)
}
