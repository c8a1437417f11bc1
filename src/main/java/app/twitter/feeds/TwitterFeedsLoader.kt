package app.twitter.feeds

import app.base.MetroContext
import app.dordenex.network.MetroTwitterFeedsRequest
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import loaders.CacheLoader
import model.TwitterFeeds

/**
 * The "TWITTER_SERVICE_ALERTS_FEEDS" app-data part: the Twitter feeds of the service alerts of the
 * user's metro, asked of the CDN once for each metro revision.
 */
class TwitterFeedsLoader : CacheLoader() {

    override fun loadFromServer(requestContext: RequestContext, appDataManager: AppDataManager, metroId: ServerId, revision: Long): TwitterFeeds {
        val metroContext: MetroContext = appDataManager.getPart("METRO_CONTEXT")
        return MetroTwitterFeedsRequest(requestContext, metroContext).execute().feeds
    }
}
