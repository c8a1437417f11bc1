/*
 * Pairs an entity id with a Twitter handle and serializes the two strings through a nested
 * ObjectSerializer, which MetroTwitterFeeds uses for each element of its feed lists.
 */
package app.twitter.feeds

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

/**
 * Represents a Twitter feed.
 */
data class TwitterFeed(
    /**
     * The ID of the entity associated with this Twitter feed.
     */
    val entityId: String,

    /**
     * The handle of the Twitter feed.
     */
    val handle: String
) {
    internal companion object {
        @JvmField val SERIALIZER = Serializer(TwitterFeed::class.java)
    }

    class Serializer(type: Class<TwitterFeed>) : ObjectSerializer<TwitterFeed>(type) {

        override fun isVersionSupported(version: Int): Boolean = version == 0

        @Throws(IOException::class)
        override fun read(source: DataInput, version: Int): TwitterFeed {
            // Reads entityId before handle, mirroring writeData; both must be non-null strings,
            // and only version 0 is accepted.
            val entityId = source.readNonNullString()
            val handle = source.readNonNullString()
            return TwitterFeed(entityId, handle)
        }

        @Throws(IOException::class)
        override fun writeData(obj: TwitterFeed, target: DataOutput) {
            target.writeString(obj.entityId)
            target.writeString(obj.handle)
        }
    }
}
