package com.cytadex.data.taxiconfig

import android.content.Context
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.taxiconfig.local.DefaultTaxiConfigurationLocalDataSource
import com.cytadex.data.taxiconfig.model.TaxiConfiguration
import com.cytadex.data.taxiconfig.remote.TaxiConfigurationRemoteDataSource
import app.filelog.AppLogger
import config2.AppConfig
import configuration.BooleanSetting
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * Provides the taxi configuration of a metro, backed by an in-memory cache,
 * a remote source and a local source.
 */
class DefaultTaxiConfigurationRepository(
    context: Context,
    scope: CoroutineScope,
    private val configurationDataSource: ConfigurationDataSource,
    appProperties: AppConfig,
    private val localDataSource: DefaultTaxiConfigurationLocalDataSource,
    private val remoteDataSource: TaxiConfigurationRemoteDataSource,
) : TaxiConfig {

    /**
     * Mutex that is used to synchronize concurrent operations on same metro ID.
     */
    private val metroLocks = HashMap<String, Mutex>()

    /**
     * In-memory cache of taxi configurations by metro ID.
     */
    private val memoryCache = HashMap<String, TaxiConfiguration>()

    /**
     * Returns the taxi configuration of the given metro, or an empty one when none is available.
     */
    override suspend fun getTaxiConfiguration(metroId: String): TaxiConfiguration {
        // Perform metro specific locking to avoid redundant fetches if multiple requests are issued concurrently.
        val metroLock = synchronized(metroLocks) { metroLocks.getOrPut(metroId) { Mutex() } }
        // The lock is held across the suspending loads below. Mutex is not reentrant, so a nested
        // call for the same metro from inside would never resume.
        metroLock.lock()
        try {
            // Check if taxi configuration is supported
            if (!isTaxiConfigurationSupported(metroId)) {
                // This check runs before the memory cache, and its empty result is never cached.
                return TaxiConfiguration(metroId, emptyMap())
            }

            // Check if cached in memory
            synchronized(memoryCache) { memoryCache[metroId] }?.apply {
                return this
            }

            // Attempt to load from remote source
            val remoteSourceTaxiConfiguration = loadFromRemoteSource(metroId)
            if (remoteSourceTaxiConfiguration != null) {
                // Saving comes before caching, so if saving throws, nothing is cached in memory
                // and the exception propagates.
                saveRemoteSourceIfNeeded(metroId, remoteSourceTaxiConfiguration)
                synchronized(memoryCache) { memoryCache[metroId] = remoteSourceTaxiConfiguration }
                return remoteSourceTaxiConfiguration
            }

            // No remote configuration, attempt to load from the local source (if available)
            val cachedTaxiConfiguration = loadFromLocalSource(metroId)
            if (cachedTaxiConfiguration != null) {
                // A local fallback stays cached in memory, so later calls for this metro no longer
                // try the remote source.
                synchronized(memoryCache) { memoryCache[metroId] = cachedTaxiConfiguration }
                return cachedTaxiConfiguration
            }

            // Finally, if we don't have any data, provide an empty taxi provider configuration.
            return TaxiConfiguration(metroId, emptyMap())
        } finally {
            // Unlocking in finally releases the lock on every return and exception.
            metroLock.unlock()
        }
    }

    /**
     * Checks if taxi configuration is supported for the given metro.
     */
    private suspend fun isTaxiConfigurationSupported(metroId: String): Boolean =
        configurationDataSource.fetchConfiguration(metroId, IS_TAXI_SUPPORTED)

    /**
     * Attempts to load taxi configuration from local source.
     */
    suspend fun loadFromLocalSource(metroId: String): TaxiConfiguration? =
        localDataSource.getTaxiConfiguration(metroId)

    /**
     * Attempts to load taxi configuration from a remote source.
     */
    private suspend fun loadFromRemoteSource(metroId: String): TaxiConfiguration? =
        try {
            remoteDataSource.getTaxiConfiguration(metroId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.exception(TAG, e, "Failed to fetch the taxi configuration of metro $metroId")
            null
        }

    /**
     * Saves the configuration loaded from the remote source locally, if needed.
     */
    private suspend fun saveRemoteSourceIfNeeded(metroId: String, configuration: TaxiConfiguration) {
        if (localDataSource.getTaxiConfiguration(metroId) != configuration) {
            localDataSource.setTaxiConfiguration(metroId, configuration)
        }
    }

    private companion object {
        const val TAG = "DefaultTaxiConfigurationRepository"
        val IS_TAXI_SUPPORTED = BooleanSetting("IS_TAXI_SUPPORTED", false)
    }
}
