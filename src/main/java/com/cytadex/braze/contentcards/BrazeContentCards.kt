/*
 * Keeps the current Braze content cards for the process and exposes them as app card models. When
 * the process reaches the started state, the instance subscribes to Braze updates once. Each
 * update event replaces the card list in a state flow, or clears it when in-app messages can't be
 * shown, and reports the received cards to analytics. cytadexContentCardsFlow maps that list
 * through ContentCardsFlow and ContentCardsMapper, and promotionContentCardFlow narrows it to one
 * dashboard section card.
 */
package com.cytadex.braze.contentcards

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.models.cards.Card
import com.cytadex.CytadexApplication
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.CytadexAppContext
import com.cytadex.braze.BrazeManager
import logging.Logger
import analytics.AnalyticsEvent
import analytics.AnalyticsRecorder
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach

class BrazeContentCards(val app: CytadexApplication<*, *, *>) : DefaultLifecycleObserver {

    /**
     * Set only by the first successful subscription; it stays false while Braze is disabled, so a
     * later onStart can still subscribe.
     */
    private val subscribed = AtomicBoolean(false)

    /**
     * Raw Braze cards, empty until the first update; each update replaces the whole list rather
     * than merging into it.
     */
    private val contentCards = MutableStateFlow(listOf<Card>())

    /**
     * Flag 0 selects the mapping path in ContentCardsFlow, so each collector gets the current list
     * converted to ContentCard models and then every later replacement.
     */
    val cytadexContentCardsFlow =
        ContentCardsFlow<List<ContentCard>>(0, contentCards, this).onEach { cards ->
            Logger.debug(TAG, "cytadexContentCardsFlow: cards=$cards")
        }

    init {
        // Register to app life cycle
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Searches the raw cards, so it returns null both for unknown ids and after the list was
     * cleared.
     */
    fun findCard(id: String): Card? = contentCards.value.firstOrNull { it.id == id }

    fun subscribeToCardUpdates() {
        // compareAndSet lets only one caller register the listener, even if onStart and a direct
        // call race.
        if (BrazeManager.getInstance().brazeEnabled && subscribed.compareAndSet(false, true)) {
            val context = app
            val braze = Braze.getInstance(context)
            braze.subscribeToContentCardsUpdates(::onContentCardsUpdated)
            braze.requestContentCardsRefreshFromCache()
        }
    }

    private fun onContentCardsUpdated(event: ContentCardsUpdatedEvent) {
        val context: Context = app
        Logger.debug(TAG, "onContentCardsUpdated: event=$event")
        val newList =
            if (BrazeManager.getInstance().canShowInAppMessage()) {
                // Copies the event's cards into a list owned here before publishing and reporting
                // them.
                val cards: List<Card> = ArrayList(event.allCards)
                cards.sendContentCardsReceivedAnalytics(context.applicationContext)
                cards
            } else {
                emptyList()
            }
        contentCards.value = newList

        // Cards loaded from the offline storage that are too old are refreshed from the server
        if (event.isFromOfflineStorage && event.isTimestampOlderThan(STALE_THRESHOLD_SECONDS)) {
            val freshBraze = Braze.getInstance(context)
            freshBraze.requestContentCardsRefresh()
        }
    }

    /**
     * Each attribute joins one field of every card in list order with joinToString's default ", "
     * separator, and missing values become empty strings, so position n in every attribute belongs
     * to the same card; for ids a and b, ID is "a, b".
     */
    private fun List<Card>.sendContentCardsReceivedAnalytics(context: Context) {
        val ids = joinToString { it.id }
        val sources = joinToString { it.extras["card_type"].orEmpty() }
        val campaigns = joinToString { it.getCampaign().orEmpty() }
        val times = joinToString { it.created.toString() }
        val priorities = joinToString { it.getPriority().toString() }
        val tags = joinToString { it.getSubscriptionTag().orEmpty() }
        val uris = joinToString { it.url.orEmpty() }
        val analyticsRecorder: AnalyticsRecorder =
            CytadexAppContext.fromContext(context, CytadexApplication::class.java).jobScheduler
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_CARDS_RECEIVED)
        builder.set(AnalyticsAttributeKey.ID, ids)
        builder.set(AnalyticsAttributeKey.SOURCE, sources)
        builder.set(AnalyticsAttributeKey.CAMPAIGN, campaigns)
        builder.set(AnalyticsAttributeKey.TIME, times)
        builder.set(AnalyticsAttributeKey.PRIORITY, priorities)
        builder.set(AnalyticsAttributeKey.TAGS, tags)
        builder.set(AnalyticsAttributeKey.URI, uris)
        val event = builder.build()
        AnalyticsRecorder.sendEvents(context, AnalyticsFlowKey.APP, true, event)
    }

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) {
        subscribeToCardUpdates()
    }

    override fun onResume(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onStop(owner: LifecycleOwner) = Unit

    override fun onDestroy(owner: LifecycleOwner) = Unit

    companion object {
        private const val TAG = "BrazeContentCards"

        private val STALE_THRESHOLD_SECONDS = TimeUnit.MINUTES.toSeconds(10)
    }
}

/** The dashboard's promotion card: the most important dashboard section card, null while none. */
val promotionContentCardFlow: Flow<DashboardSectionContentCard?>
    get() = MostImportantContentCardFlow(BrazeManager.getInstance().contentCardsStore.cytadexContentCardsFlow)
