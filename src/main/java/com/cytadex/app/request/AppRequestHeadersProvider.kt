package com.cytadex.app.request

import com.cytadex.core.network.AppHeadersProvider
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.user.UserRepository
import config2.AppConfig
import io.ktor.http.HeadersBuilder
import javax.inject.Provider
import kotlinx.coroutines.flow.first

/**
 * Adds the app's version and the user's key and token; with the metro revision header, also the
 * metro the user is in and the revision of it that the app holds, which the server checks (412 and
 * 416 answers). The repositories are read only when a request is built.
 */
class AppRequestHeadersProvider(
    private val appConfig: AppConfig,
    private val userRepository: Provider<UserRepository>,
    private val metroRevisionInfoRepository: Provider<MetroRevisionInfoRepository>,
) : AppHeadersProvider {

    override suspend fun applyHeaders(builder: HeadersBuilder, includeMetroRevisionHeader: Boolean) {
        builder[HEADER_CLIENT_VERSION] = appConfig.version.toString()
        val user = userRepository.get().user.first() ?: return
        builder[HEADER_USER_KEY] = user.userKey
        builder[HEADER_USER_TOKEN] = user.userToken
        if (includeMetroRevisionHeader) {
            val metroRevisionInfo = metroRevisionInfoRepository.get().getMetroRevisionInfo(user.currentMetroAreaId).first()
            builder[HEADER_METRO_ID] = metroRevisionInfo.metroId
            builder[HEADER_METRO_REVISION] = metroRevisionInfo.revisionId.toString()
        }
    }

    private companion object {
        const val HEADER_CLIENT_VERSION = "Client-Version"
        const val HEADER_USER_KEY = "User-Key"
        const val HEADER_USER_TOKEN = "User-Token"
        const val HEADER_METRO_ID = "Metro-Revision-Metro-Id"
        const val HEADER_METRO_REVISION = "Metro-Revision-Number"
    }
}
