/*
 * Holds one metro's Twitter feeds, split into agency and line-group lists, together with the metro
 * id, revision and update time, and serializes them through a nested ObjectSerializer. writeData
 * and read handle the five fields in the same fixed order, and each feed list hands its elements
 * to TwitterFeed.SERIALIZER.
 */
package app.twitter.feeds

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import com.cytadex.core.model.time.UtcTime
import java.io.IOException

data class MetroTwitterFeeds(

        val updateTime: UtcTime,

        val metroId: String,

        val metroRevision: String,

        val agencyTwitterFeeds: List<TwitterFeed>,

        val lineGroupTwitterFeeds: List<TwitterFeed>,

) {
    internal companion object {
        @JvmField val SERIALIZER = Serializer(MetroTwitterFeeds::class.java)
    }

    class Serializer(type: Class<MetroTwitterFeeds>) : ObjectSerializer<MetroTwitterFeeds>(type) {

        /**
         * Only data written as version 0 is reported as readable.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        @Throws(IOException::class)
        override fun read(source: DataInput, version: Int): MetroTwitterFeeds {
            // Fields are read in the order writeData writes them; changing the order on one side
            // alone would misread the data.
            val updateTime = source.readNonNullObject(UtcTime.SERIALIZER)
            val metroId = source.readNonNullString()
            val metroRevision = source.readNonNullString()
            val agencyTwitterFeeds = source.readNonNullCollectionNonNull(TwitterFeed.SERIALIZER)
            val lineGroupTwitterFeeds = source.readNonNullCollectionNonNull(TwitterFeed.SERIALIZER)
            return MetroTwitterFeeds(updateTime, metroId, metroRevision, agencyTwitterFeeds, lineGroupTwitterFeeds)
        }

        @Throws(IOException::class)
        override fun writeData(obj: MetroTwitterFeeds, target: DataOutput) {
            target.writeObject(obj.updateTime, UtcTime.SERIALIZER)
            target.writeString(obj.metroId)
            target.writeString(obj.metroRevision)
            target.writeCollection(obj.agencyTwitterFeeds, TwitterFeed.SERIALIZER)
            target.writeCollection(obj.lineGroupTwitterFeeds, TwitterFeed.SERIALIZER)
        }
    }
}
