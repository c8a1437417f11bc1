package com.zalririx.sdk.internal

import android.content.Context
import androidx.work.WorkManager
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.internal.domains.SharedPreferencesZalririxSdkParametersStorage
import com.zalririx.sdk.internal.services.tracking.flushing.workmanager.WorkScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** The SDK's parts that its flushing worker uses. */
internal class SdkComponents(
    /** Tells the SDK's receivers how a flush went. */
    val localStore: DeviceInfoStorage,
    /** Flushes a tracker's stored events to the server. */
    val dataStore: TrackerController,
    /** Schedules the next flush. */
    val timeProvider: TrackingScheduler,
)

/**
 * Gives the SDK's parts for its background work: those of the SDK the app built in this process
 * ([register]), else, where the app has not built the SDK, builds them from the SDK parameters and
 * the user's token stored on the device, over the SDK's database (`zalririx_sdk.db`, one per
 * process) and the app's WorkManager. Requests go to the stored SDK server with the user's token,
 * as the SDK's authorized requests do.
 */
internal object SdkComponentsFactory {
    const val DATABASE_NAME = "zalririx_sdk.db"

    private var database: Pair<Context, Database>? = null

    @Synchronized
    private fun database(context: Context): Database =
        database?.takeIf { it.first === context }?.second
            ?: Database(AndroidSqliteDriver(Database.schema(), context, DATABASE_NAME)).also { database = context to it }

    /** The component of the SDK that the app built in this process, with its application context. */
    @Volatile
    private var built: Pair<Context, SdkComponent>? = null

    /** Hands the worker the parts of the SDK that the app built over [context], rather than wiring them again. */
    fun register(context: Context, component: SdkComponent) {
        built = context to component
    }

    fun create(context: Context): SdkComponents {
        built?.takeIf { it.first === context.applicationContext }?.second?.let {
            return SdkComponents(it.localStore(), it.dataStore(), it.timeProvider())
        }
        val preferences = SharedPreferencesProvider(context)
        val parameters = SharedPreferencesZalririxSdkParametersStorage(preferences.get()).load()
        val config = HttpRequestConfig().also {
            it.setCustomHeaders(parameters.customHeaders)
            it.setAuthorizationStyle(parameters.authorizationStyle)
        }
        val userAgent = UserAgentInterceptor(context, parameters)
        val style = parameters.authorizationStyle
        val authentication = if (style is OpenIdConnectAuthorizationStyle) {
            val sts = retrofit(style.stsUrl.toString(), userAgent)
            OpenIdConnectAuthInterceptor(
                RefreshableTokenLoader(
                    OidcTokenStore(preferences), StsHttpAdapterImpl(sts), parameters, SharedJobHolder(),
                    CoroutineScope(SupervisorJob() + Dispatchers.Default)
                )
            )
        } else {
            AuthInterceptor(SharedPreferencesAuthTokenStorage(preferences), config)
        }
        val authorized = retrofit(parameters.zalririxServerUrl, authentication, CustomHeadersInterceptor(config), userAgent)
        val events = EventsSqliteAdapterImpl(database(context.applicationContext))
        val flusher = SingleEventsBatchFlusher(
            events,
            EventsHttpAdapterImpl(authorized, ServerClockImpl(InfoHttpAdapterImpl(authorized))),
            null
        )
        return SdkComponents(
            FlushingEventBroadcast(context),
            EventsFlushingServiceImpl(EventsFlushingServiceImpl.FlushMode.DEFAULT, events, flusher),
            WorkScheduler(WorkManager.getInstance(context))
        )
    }

    fun retrofit(url: String, vararg interceptors: Interceptor): Retrofit =
        Retrofit.Builder()
            .baseUrl(url)
            .client(OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build())
            .addConverterFactory(JsonConverterFactoryProvider.createFactory())
            .build()
}
