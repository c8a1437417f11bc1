/*
 * Sorts user-related request errors by type, reporting each through reportRequestError with
 * attributes that fit its type. Only the metro mismatch also changes state, moving the user to the
 * server's metro through the repository fetched from its provider at that moment.
 */
package com.cytadex.app.request

import analytics.AnalyticsReporter
import android.content.Context
import app.filelog.AppLogger
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.core.analytics.model.AnalyticsRecordFactory
import com.cytadex.core.model.network.MetroIdMismatchException
import com.cytadex.core.model.network.UnauthorizedException
import com.cytadex.core.model.network.UserRequestError
import com.cytadex.data.favorites.location.FavoriteLocationsRepository
import com.cytadex.data.user.UserRepository
import io.ktor.client.request.HttpRequest
import javax.inject.Provider

/**
 * Handles the errors that concern the user: a refused user (401), an error meant for the user (424)
 * and a request made for another metro than the user's on the server (416), which moves the user
 * to the server's metro. Each is reported.
 */
class UserRequestExceptionHandler(
    private val context: Context,
    private val userRepository: Provider<UserRepository>,
    private val favoriteLocationsRepository: FavoriteLocationsRepository,
    private val recordFactory: AnalyticsRecordFactory,
    private val analyticsReporter: Provider<AnalyticsReporter>,
) : suspend (Throwable, HttpRequest) -> Unit {

    override suspend fun invoke(error: Throwable, request: HttpRequest) {
        // No else branch: any other error, such as a revision mismatch, falls through untouched
        // and is left to the next handler.
        when (error) {
            is UnauthorizedException ->
                reportRequestError(context, recordFactory, analyticsReporter.get(), error, request)
            is UserRequestError ->
                reportRequestError(context, recordFactory, analyticsReporter.get(), error, request,
                    AnalyticsAttributeKey.ERROR_CODE to error.code)
            is MetroIdMismatchException -> {
                // Report, log, then move: the report and the log line still name the user's old
                // metro, error.clientMetroId, next to the server's error.metroId.
                reportRequestError(context, recordFactory, analyticsReporter.get(), error, request,
                    AnalyticsAttributeKey.FROM_METRO to error.clientMetroId, AnalyticsAttributeKey.TO_METRO to error.metroId)
                AppLogger.info(TAG, "Metro id mismatch: moving the user from %s to %s", error.clientMetroId, error.metroId)
                // Changing the metro is the last step, so a failure in it does not stop the report
                // or the log line.
                userRepository.get().changeMetro(error.metroId)
            }
        }
    }

    private companion object {
        const val TAG = "UserRequestExceptionHandler"
    }
}
