/*
 * Reacts to one kind of request error by logging it to analytics and then recording the server's
 * revision for that metro in the repository.
 */
package com.cytadex.app.request

import analytics.AnalyticsReporter
import android.content.Context
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.core.analytics.model.AnalyticsRecordFactory
import com.cytadex.core.model.network.MetroRevisionMismatchException
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import io.ktor.client.request.HttpRequest
import javax.inject.Provider

/**
 * On a request refused for an old metro revision (412), reports the server's latest revision and
 * moves the metro to it.
 */
class MetroRevisionRequestExceptionHandler(
    private val context: Context,
    private val metroRevisionInfoRepository: MetroRevisionInfoRepository,
    private val recordFactory: AnalyticsRecordFactory,
    private val analyticsReporter: Provider<AnalyticsReporter>,
) : suspend (Throwable, HttpRequest) -> Unit {

    override suspend fun invoke(error: Throwable, request: HttpRequest) {
        // AppCallRequestExceptionHandler passes every error here, so all other types return
        // unhandled.
        if (error !is MetroRevisionMismatchException) return
        reportRequestError(context, recordFactory, analyticsReporter.get(), error, request,
            AnalyticsAttributeKey.CITY_ID to error.metroId, AnalyticsAttributeKey.TO to error.metroRevision)
        // The report goes out before the repository update, so a failing update still leaves the
        // event reported.
        metroRevisionInfoRepository.updateMetroRevision(error.metroId, error.metroRevision)
    }
}
