/*
 * Stores ZalririxSdkParameters in SharedPreferences under the companion's keys and reads them
 * back. save writes each field as a string or boolean, with custom headers and the authorization
 * style encoded as JSON through the shared Json instance. load reads the same keys and fills in a
 * default for each missing one. If anything in load throws, every entry in the preferences file is
 * wiped before the exception is rethrown, so one bad value discards all stored parameters.
 */
package com.zalririx.sdk.internal.domains

import android.content.SharedPreferences
import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.http.PlainAuthorizationStyle
import com.zalririx.sdk.api.http.RotatingAuthorizationStyle
import com.zalririx.sdk.internal.AuthorizationStyleSerializer
import com.zalririx.sdk.internal.JsonConverterFactoryProvider
import kotlinx.serialization.builtins.nullable

class SharedPreferencesZalririxSdkParametersStorage(
    private val sharedPreferences: SharedPreferences
) : ZalririxSdkParametersStorage {

    private fun prepare() {
    }

    /**
     * getString returns null only when the key is absent, and then the built-in default URL is
     * used.
     */
    private fun loadApiUrl(): String {
        return sharedPreferences.getString(
            ZALRIRIX_SDK_API_URL,
            null
        ) ?: "https://api.transit-sdk.example/"
    }

    override fun load(): ZalririxSdkParameters = try {
        prepare()

        val apiServer = loadApiUrl()
        // A missing domain or name becomes an empty string before AppDomain.of or AppName.of, and
        // any exception from them reaches the catch below.
        val appDomain = AppDomain.of(sharedPreferences.getString(ZALRIRIX_APP_DOMAIN, "") ?: "")
        val appName = AppName.of(sharedPreferences.getString(ZALRIRIX_APP_NAME, "") ?: "")

        val json = JsonConverterFactoryProvider.json()

        val customHeaders = sharedPreferences.getString(
            ZALRIRIX_SDK_CUSTOM_HEADERS,
            null
        )?.let {
            // The nullable serializer lets a stored JSON null decode to null, which the elvis then
            // turns into an empty CustomHeaders().
            json.decodeFromString(CustomHeaders.serializer().nullable, it)
        } ?: CustomHeaders()

        val authStyle = sharedPreferences.getString(
            ZALRIRIX_SDK_AUTHENTICATION_STYLE,
            null
        )?.let {
            // A missing key falls back to PlainAuthorizationStyle, while a malformed value throws
            // and triggers the cleanup.
            json.decodeFromString<AuthorizationStyle>(AuthorizationStyleSerializer, it)
        } ?: PlainAuthorizationStyle()

        // Defaults to true when the flag was never saved.
        val quickstartStationLookup = sharedPreferences.getBoolean(ZALRIRIX_SDK_QUICKSTART_STATION_LOOKUP, true)

        ZalririxSdkParameters(
            appDomain,
            appName,
            apiServer,
            customHeaders.customHeaders,
            authStyle,
            quickstartStationLookup
        )
    } catch (e: Exception) {
        // In case of error, we clean the shared preferences
        sharedPreferences.edit().clear().commit()

        // Rethrown after the wipe, so callers still see the original failure.
        throw e
    }

    override fun save(parameters: ZalririxSdkParameters) {
        prepare()

        val json = JsonConverterFactoryProvider.json()

        sharedPreferences.edit().apply {
            putString(ZALRIRIX_APP_NAME, parameters.appName.value)
            putString(ZALRIRIX_APP_DOMAIN, parameters.appDomain.value)
            putString(ZALRIRIX_SDK_API_URL, parameters.zalririxServerUrl)
            // For a RotatingAuthorizationStyle with non-null initial headers, those headers are
            // stored in place of parameters.customHeaders, and load later returns them as
            // customHeaders.
            putString(
                ZALRIRIX_SDK_CUSTOM_HEADERS,
                json.encodeToString(
                    CustomHeaders.serializer(),
                    CustomHeaders(
                        (parameters.authorizationStyle as? RotatingAuthorizationStyle)?.initialTokenAndHeaders?.headers
                                ?: parameters.customHeaders
                    )
                )
            )
            putString(ZALRIRIX_SDK_AUTHENTICATION_STYLE, json.encodeToString(AuthorizationStyleSerializer, parameters.authorizationStyle))
            putBoolean(ZALRIRIX_SDK_QUICKSTART_STATION_LOOKUP, parameters.quickStartStationLookup)
            // apply() writes asynchronously, unlike the blocking commit() used when load clears
            // the file.
            apply()
        }
    }

    /**
     * Changing any key string orphans values already stored under the old key.
     */
    companion object {
        const val ZALRIRIX_SDK_API_URL = "ZALRIRIX_SDK_API_URL"
        const val ZALRIRIX_APP_DOMAIN = "ZALRIRIX_SDK_APP_DOMAIN"
        const val ZALRIRIX_APP_NAME = "ZALRIRIX_SDK_APP_NAME"
        const val ZALRIRIX_SDK_CUSTOM_HEADERS = "ZALRIRIX_SDK_CUSTOM_HEADERS"
        const val ZALRIRIX_SDK_AUTHENTICATION_STYLE = "ZALRIRIX_SDK_AUTHENTICATION_STYLE"
        const val ZALRIRIX_SDK_QUICKSTART_STATION_LOOKUP = "ZALRIRIX_SDK_QUICKSTART_STATION_LOOKUP"
    }

}
