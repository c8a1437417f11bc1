package twitterfeedslocal

import app.datastore.MultiProcessDataStores
import app.twitter.feeds.MetroTwitterFeeds
import com.cytadex.data.dordenex.deleteStoresExcept

/** The Twitter feeds of each metro revision, each in its own store (see metroRevisionStoreName). */
class TwitterFeedsLocalDataSource(private val dataStores: MultiProcessDataStores<MetroTwitterFeeds>) {

    /** Drops the feeds of every revision of the given metros that is not in its set. */
    fun cleanAllExcept(revisionsToKeep: Map<String, Set<String>>) {
        dataStores.deleteStoresExcept(revisionsToKeep)
    }
}
