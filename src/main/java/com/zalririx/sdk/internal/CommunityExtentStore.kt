/*
 * Stores one community's extent as a JSON file in the app cache directory and reads it back. Each
 * community gets its own file, named from its id. saveExtent and loadExtent run the
 * FeatureCollection through the shared Json instance. getExtentTimestamp reports the file's
 * last-modified time, which lets a caller decide whether the cached copy is out of date. Write
 * failures are dropped, and any read failure comes back as null.
 */
package com.zalririx.sdk.internal

import android.content.Context
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.FeatureCollection
import java.io.File
import java.io.IOException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

internal class CommunityExtentStore(private val context: Context) : CommunityExtentPort {

    private val cachePrefix = "l1"
    /**
     * The id value plus "-extent" names the file, so id "abc" maps to cacheDir/abc-extent and a
     * second save overwrites the first.
     */
    private fun extentFile(id: CommunityId) =
        File(context.cacheDir, id.value() + "-extent")

    @OptIn(ExperimentalSerializationApi::class)
    override fun saveExtent(communityId: CommunityId, area: FeatureCollection) {
        try {
            extentFile(communityId).outputStream()
                .buffered()
                .use { output ->
                    JsonConverterFactoryProvider.json().run { encodeToStream(FeatureCollection.serializer(), area, output) }
                }
        } catch (e: IOException) {
            // The extent stays uncached when writing fails
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun loadExtent(communityId: CommunityId): FeatureCollection? {
        return try {
            extentFile(communityId).inputStream()
                .buffered()
                .use { input ->
                    JsonConverterFactoryProvider.json().decodeFromStream(FeatureCollection.serializer().nullable, input)
                }
        } catch (e: Exception) {
            // A missing or unreadable file means no cached extent
            null
        }
    }

    override fun getExtentTimestamp(communityId: CommunityId): Instant? {
        val file = extentFile(communityId)
        // File.lastModified returns 0 for a missing file, so this check keeps "no file" apart from
        // a file dated at the epoch.
        if (!file.exists()) {
            return null
        }

        return Instant.ofEpochMilli(file.lastModified())
    }
}
