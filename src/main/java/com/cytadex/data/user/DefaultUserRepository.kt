package com.cytadex.data.user

import android.content.Context
import android.content.Intent
import app.data.environment.EnvironmentHolder
import com.cytadex.core.common.flow.create
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.auth.AuthRepository
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.model.AuthenticationToken
import com.cytadex.data.core.installation.InstallationDataRepository
import com.cytadex.data.user.local.LocalUserEntity
import com.cytadex.data.user.local.UserLocalDataSource
import com.cytadex.data.user.remote.UserRemoteDataSource
import com.tranzmate.cytadex.protocol.commonauth.MVCreateUser
import config2.AppConfig
import config2.getUserTypeId
import coroutines.runInScope
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import model.LocationInfo
import time.TimeSource

class DefaultUserRepository(
    private val appContext: Context,
    private val scope: CoroutineScope,
    private val environmentConfigRepository: EnvironmentHolder,
    private val installationDataRepository: InstallationDataRepository,
    private val authRepository: AuthRepository,
    private val appProperties: AppConfig,
    private val userLocalDataSource: UserLocalDataSource,
    private val userRemoteDataSource: UserRemoteDataSource,
) : UserRepository {

    private fun LocalUserEntity.toUser() =
        LocationInfo(
            userKey = userKey, userToken = userToken, userBucket = userBucket,
            currentMetroAreaId = currentMetroAreaId, appVersion = appVersion,
            homeMetroAreaId = homeMetroAreaId, timestamp = timestamp,
        )

    override val user =
        userLocalDataSource.user.map { it?.toUser() }.create(
            tag = "DefaultUserRepository",
            scope = scope,
            started = SharingStarted.WhileSubscribed(5000),
        )

    override suspend fun changeMetro(metroId: String): LocationInfo =
        scope.runInScope {
            val userEntity =
                userLocalDataSource.updateUser { userEntity ->
                    check(userEntity != null) { "User does not exist!" }
                    // The server change runs inside the update block and before the copy is built,
                    // so if the remote call throws, the block returns no new entity for the store.
                    userRemoteDataSource.changeMetro(metroId = metroId)
                    userEntity.copy(currentMetroAreaId = metroId)
                }
            // Repeats the in-block check so the result has a non-null type after updateUser
            // returns.
            checkNotNull(userEntity) { "User does not exist!" }
            userEntity.toUser()
        }

    override suspend fun updateUserPercentageBucket(userPercentageBucket: Int) {
        scope.runInScope {
            // With no stored user the block yields null instead of failing as changeMetro does.
            userLocalDataSource.updateUser { localUserEntity ->
                localUserEntity?.copy(userBucket = userPercentageBucket)
            }
        }
    }

    override suspend fun createAppUser(metroId: String): LocationInfo? {
        // Only the first emitted environment is used, read before entering the scope.
        val environment = environmentConfigRepository.measure.first()
        return scope.runInScope {
            createUser { appConfig, installationId ->
                val userTypeId = appConfig.getUserTypeId(environment.userType)
                userRemoteDataSource.createUser(
                    appId = "APP_ID_PLACEHOLDER",
                    installationId = installationId,
                    userTypeId = userTypeId,
                    installationSessionId = installationDataRepository.getInstallationSessionId(),
                    metroId = metroId,
                    geoJson = null,
                )
            }
        }
    }

    override suspend fun createAppUser(location: LatLonE6): LocationInfo? {
        val environment = environmentConfigRepository.measure.first()
        return scope.runInScope {
            createUser { appConfig, installationId ->
                val userTypeId = appConfig.getUserTypeId(environment.userType)
                userRemoteDataSource.createUser(
                    appId = "APP_ID_PLACEHOLDER",
                    installationId = installationId,
                    userTypeId = userTypeId,
                    installationSessionId = installationDataRepository.getInstallationSessionId(),
                    metroId = null,
                    geoJson = location,
                )
            }
        }
    }

    private suspend fun createUser(userFactory: suspend (AppConfig, String) -> MVCreateUser?): LocationInfo? {
        val installationId = installationDataRepository.getInstallationId()
        // A null from the factory means no user was created, and nothing is written to auth or
        // local storage.
        val user = userFactory(appProperties, installationId) ?: return null
        // A created user with no authentication info is an IOException, raised before any token or
        // user is stored.
        val authenticationInfo = user.authenticationInfo
            ?: throw IOException("Missing user authentication information!")
        // Tokens are stored before the local user, so a failure here leaves no local user saved.
        authRepository.updateAuthenticationInfo(
            AuthenticationInfo(
                refreshToken = AuthenticationToken(
                    issueTime = authenticationInfo.validationTokens.refreshToken.issueTime,
                    expirationTime = authenticationInfo.validationTokens.refreshToken.expirationTime,
                    token = authenticationInfo.validationTokens.refreshToken.token,
                ),
                accessToken = AuthenticationToken(
                    issueTime = authenticationInfo.validationTokens.accessToken.issueTime,
                    expirationTime = authenticationInfo.validationTokens.accessToken.expirationTime,
                    token = authenticationInfo.validationTokens.accessToken.token,
                ),
            )
        )
        // Home and current metro both start as the metro the server assigned.
        val localUserEntity = LocalUserEntity(
            userKey = user.userKey,
            userToken = user.userToken,
            userBucket = user.userBucket,
            currentMetroAreaId = user.currentMetroAreaId.toString(),
            appVersion = "5.176.1.1744",
            homeMetroAreaId = user.currentMetroAreaId.toString(),
            timestamp = TimeSource.now().epochMilliseconds,
        )
        userLocalDataSource.saveUser(localUserEntity)
        // Sent only after the user is saved, and only to receivers holding this package's
        // broadcast permission.
        appContext.sendBroadcast(
            Intent("cytadex.intent.action.USER_CREATED"),
            "${appContext.applicationInfo.packageName}.permission.CYTADEX_BROADCAST_RECEIVER"
        )
        return localUserEntity.toUser()
    }

}
