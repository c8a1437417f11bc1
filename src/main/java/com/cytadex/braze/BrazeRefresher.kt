/*
 * Flushes pending Braze data and requests fresh content cards in a background coroutine, asking
 * once more if the cached cards are unchanged. The scope uses Dispatchers.Default with a
 * SupervisorJob, so one failed refresh does not cancel later ones, and
 * BrazeRefreshExceptionHandler logs failures. Each refresh call launches its own coroutine;
 * overlapping calls are not merged.
 */
package com.cytadex.braze

import com.braze.Braze
import com.cytadex.CytadexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BrazeRefresher(val appContext: CytadexApplication<*, *, *>) {
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob() + BrazeRefreshExceptionHandler())

    fun refresh() {
        val braze = Braze.getInstance(appContext)

        scope.launch {
            // 現在キャッシュされているコンテンツカードの一覧
            val currentCachedContentCards = braze.getCachedContentCards()

            // 保留中のデータを送信し、5 秒待ってからコンテンツカードの更新を要求する
            braze.requestImmediateDataFlush()
            delay(5000)
            braze.requestContentCardsRefresh()

            // 10 秒待ってもコンテンツカードが変わっていない場合は、もう一度更新を要求する
            delay(10000)
            // Runs about 15 seconds after launch; an equal list triggers exactly one more request
            // and no further retries.
            if (currentCachedContentCards == braze.getCachedContentCards()) {
                braze.requestContentCardsRefresh()
            }
        }
    }
}
