package adsconfig

import com.cytadex.app.ads.AdSource

/**
 * The ad configuration that an ad place reads its ad unit from (read by the exit popup's ad unit
 * continuation, a copy of kind 10 of app.tasks.ListenerAdapter): once it is ready, the unit of each
 * place.
 */
interface AdConfig {
    fun isReady(): Boolean

    fun valueFor(source: AdSource): String
}
