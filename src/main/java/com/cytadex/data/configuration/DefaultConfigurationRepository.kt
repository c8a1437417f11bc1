/*
 * Serves each metro's configuration as a stream of snapshots built from the stored entity. The
 * first request for a metro also starts one background fetch from the server, which overwrites the
 * stored entity. All three public methods go through snapshots, which caches one shared stream per
 * metro id under a lock. A failed fetch is logged and leaves the earlier stored entity in place.
 */
package com.cytadex.data.configuration

import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import app.filelog.AppLogger
import com.cytadex.core.common.flow.create
import com.cytadex.data.configuration.local.ConfigurationEntity
import com.cytadex.data.configuration.local.DefaultConfigurationLocalDataSource
import com.cytadex.data.configuration.remote.DefaultConfigurationRemoteDataSource
import com.cytadex.data.user.UserRepository
import config2.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import time.TimeSource

/**
 * Each metro's configuration: the stored one at once, and the server's, fetched once per process
 * when the metro is first observed, which then replaces it.
 */
internal class DefaultConfigurationRepository(
    private val scope: CoroutineScope,
    private val appProperties: AppConfig,
    private val localDataSource: DefaultConfigurationLocalDataSource,
    private val remoteDataSource: DefaultConfigurationRemoteDataSource,
    userRepository: UserRepository,
) : ConfigurationDataSource {

    /**
     * Entries are added and never removed, so each metro's stream and its single refresh live as
     * long as the repository.
     */
    private val snapshotsByMetroId: MutableScatterMap<String, Flow<ConfigurationSnapshot>> = mutableScatterMapOf()

    /**
     * distinctUntilChanged drops snapshots whose value for this key is unchanged, so a refresh
     * that alters only other keys emits nothing here.
     */
    override fun <T : Any> observeConfiguration(metroId: String, key: ConfigurationKey<T>): Flow<T> =
        snapshots(metroId).map { it[key] }.distinctUntilChanged()

    override fun observeConfigurations(metroId: String, vararg keys: ConfigurationKey<*>): Flow<ConfigurationSnapshot> =
        snapshots(metroId)

    /**
     * Because of filterNotNull, this first() suspends until some configuration has been stored for
     * the metro.
     */
    override suspend fun <T : Any> fetchConfiguration(metroId: String, key: ConfigurationKey<T>): T =
        snapshots(metroId).first()[key]

    private fun snapshots(metroId: String): Flow<ConfigurationSnapshot> =
        synchronized(snapshotsByMetroId) {
            // getOrPut runs this block only for an unseen metro id, which limits refresh to one
            // launch per metro.
            snapshotsByMetroId.getOrPut(metroId) {
                scope.launch { refresh(metroId) }
                localDataSource.getConfiguration(metroId)
                    .filterNotNull()
                    .map { ConfigurationSnapshot(it.properties) }
                    .create(tag = TAG, scope = scope, started = SharingStarted.WhileSubscribed(5000))
            }
        }

    private suspend fun refresh(metroId: String) {
        try {
            val configuration = remoteDataSource.getConfiguration(metroId)
            // A response without properties stores an empty map, after which every key reads as
            // its default value.
            localDataSource.setConfiguration(
                metroId,
                ConfigurationEntity(
                    updateTime = TimeSource.now().epochMilliseconds,
                    clientVersion = appProperties.version.toString(),
                    properties = configuration.properties.orEmpty(),
                    version = configuration.version.orEmpty(),
                ),
            )
        } catch (e: Exception) {
            // The stored configuration, if any, stays in use.
            AppLogger.exception(TAG, e, "Failed to fetch the configuration of metro $metroId")
        }
    }

    private companion object {
        const val TAG = "DefaultConfigurationRepository"
    }
}
