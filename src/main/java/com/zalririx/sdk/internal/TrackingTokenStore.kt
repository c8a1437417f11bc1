/*
 * Persists a tracking token in a file under the app's no-backup directory and keeps the last
 * written token in memory. fetchConfigFor stores a token. fetchConfig returns the in-memory copy
 * when one is present and otherwise reads the file on the IO dispatcher.
 */
package com.zalririx.sdk.internal

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TrackingTokenStore(val context: Context) : ConfigFetcher {

    /** Token last written by this instance, returned without reading the file */
    private var cachedToken: String? = null

    override suspend fun fetchConfig(): String? {
        // The field is read once into a local so the null check smart-casts and the returned value
        // cannot change in between.
        val cachedToken = cachedToken
        return if (cachedToken == null) {
            withContext(Dispatchers.IO) {
                try {
                    val file = File(context.noBackupFilesDir, TRACKING_TOKEN_FILE)
                    file.readText()
                } catch (ex: Exception) {
                    // A missing or unreadable file yields null rather than an exception.
                    null
                }
            }
        } else {
            cachedToken
        }
    }

    override suspend fun fetchConfigFor(trackingToken: String) {
        cachedToken = trackingToken
        withContext(Dispatchers.IO) {
            val dir = context.noBackupFilesDir
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, TRACKING_TOKEN_FILE)
            if (!file.exists()) {
                file.createNewFile()
            }
            file.writeText(trackingToken)
        }
    }

    companion object {
        private const val TRACKING_TOKEN_FILE = "tracking_token.data"
    }
}
