/*
 * Feeds two card lists to MostImportantContentCardFlow and expects one value per list. Each value
 * is the dashboard section card with the highest priority, with ties going to the newest creation
 * time, or null when the list holds no such card.
 */
package com.cytadex.braze.contentcards

import android.content.Intent
import com.cytadex.core.model.image.UriImage
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MostImportantContentCardFlowTest {

    /**
     * Only id, priority and creation time vary between the built cards.
     */
    private fun section(id: String, priority: Int, createdAt: Long) = DashboardSectionContentCard(
        id, "dashboard_section", priority, createdAt, null, UriImage(null), "title", "subtitle", "cta", Intent(), null,
    )

    @Test
    fun eachListGivesItsHighestPriorityDashboardSectionThenTheNewestOrNull() {
        val wallet = WalletTabContentCard(
            "w", "payments_tab_screen", 9, 9, null, UriImage(null), "title", "subtitle", "cta", Intent(), null,
        )
        val low = section("low", 1, 50)
        val olderHigh = section("older", 5, 10)
        // Both cards have priority 5, so creation time 20 beats 10. The low card loses on priority
        // 1 despite its creation time of 50.
        val newerHigh = section("newer", 5, 20)

        val emitted = runBlocking {
            MostImportantContentCardFlow(flowOf(listOf(low, newerHigh, wallet, olderHigh), listOf(wallet))).toList()
        }

        // The second list holds only the wallet card, so it gives null.
        assertEquals(listOf(newerHigh, null), emitted)
    }
}
