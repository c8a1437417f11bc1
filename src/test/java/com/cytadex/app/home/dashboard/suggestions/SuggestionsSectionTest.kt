package com.cytadex.app.home.dashboard.suggestions

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.home.HomeActivity
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SuggestionsSectionTest {

    private class Card(source: String) : Suggestion(source) {
        override fun createFragment(position: Int) = Fragment()
    }

    private class Provider(private val key: String, private val fails: Boolean) : SuggestionsProvider {
        var seen = -1
        override val repository get() = SuggestionCard(key)
        override suspend fun load(application: Application, buffer: SuggestionCardsBuffer): SuggestionCard {
            seen = buffer.getCards().size
            if (fails) throw IllegalStateException("no data")
            return SuggestionCard(key, false, 120f, listOf(Card(key)))
        }
    }

    @Test
    fun aTripNotificationUpdateReloadsTheSectionWithTheProvidersCardsInOrder() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.home_content)!!
        val section = dashboard.childFragmentManager.fragments.filterIsInstance<SuggestionsSectionFragment>().firstOrNull()
        assertNotNull(section)
        // The first load reads the stored trip notification on the IO dispatcher: wait until it has shown its cards.
        val end = System.currentTimeMillis() + 30000
        while (section!!.suggestionsViewModel().cards.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Nothing to suggest (the device's place may give a nearby stop on the first load): the section hides.
        section!!.suggestionsViewModel().providers = listOf(Provider("suggestion_frequent_lines", true))
        SuggestionUpdates.updates.value = UpdateType.REFRESH
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, section.requireView().visibility)

        val first = Provider("suggestion_home", false)
        val failing = Provider("suggestion_frequent_lines", true)
        val last = Provider("suggestion_recent_trip", false)
        section.suggestionsViewModel().providers = listOf(first, failing, last)
        // A subscribed or cancelled trip notification posts this update (set here on the main thread: a post that
        // an earlier test left undelivered on the shared LiveData would hold back a new post).
        SuggestionUpdates.updates.value = UpdateType.REFRESH
        shadowOf(Looper.getMainLooper()).idle()

        // Each provider sees the cards of those before it; a failing one adds none.
        assertEquals(listOf(0, 1, 1), listOf(first.seen, failing.seen, last.seen))
        assertEquals(View.VISIBLE, section.requireView().visibility)
        assertEquals(listOf("suggestion_home", "suggestion_recent_trip"), section.adapter.items.map { it.source })
        val results = section.suggestionsViewModel().results.value!!.keys.toList()
        assertEquals(listOf(true, false, true), results.map { it.isSuccess })
        assertEquals(false, section.suggestionsViewModel().refreshing.value)
    }
}
