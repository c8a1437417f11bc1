/*
 * Checks search and selection in TicketActivationOptionsBottomSheet. A plain CytadexActivity host
 * adds a viewless Receipt fragment that implements OptionSelectedListener, and the sheet is shown
 * as Receipt's child, with the prompt's fields and the ticket in its arguments. Searching narrows
 * six stations to the two containing gate. Clicking the second row must reach
 * Receipt.onOptionSelected with that option, the ticket and the action id, after which the sheet
 * is gone from the child manager. Receipt only records the three callback values so the test can
 * assert on them.
 */
package com.cytadex.ticketing.activation

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.CytadexActivity
import com.cytadex.network.model.ServerId
import com.cytadex.ticketing.ticket.TicketId
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class TicketActivationOptionsBottomSheetTest {

    /**
     * An empty subclass so Robolectric can build a real CytadexActivity to host the fragments.
     */
    class Host : CytadexActivity()

    /** The ticket's receipt, which shows the sheet among its own fragments and takes the picked option. */
    class Receipt : Fragment(), TicketActivationOptionsBottomSheet.OptionSelectedListener {
        var ticketId: TicketId? = null
        var option: TicketActivationOption? = null
        var actionId: String? = null

        override fun onOptionSelected(ticketId: TicketId, option: TicketActivationOption, actionId: String?) {
            this.ticketId = ticketId
            this.option = option
            this.actionId = actionId
        }
    }

    @Test
    fun theSearchedOptionIsPickedForTheTicket() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val screen = Receipt()
        // commitNow adds the fragment synchronously, so its childFragmentManager can be used right
        // away. The fragment is added by tag only, with no container view.
        host.supportFragmentManager.beginTransaction().add(screen, "receipt").commitNow()
        val ticketId = TicketId(ServerId(7), "agency", "ticket-1", null)
        val stations = listOf("North Gate", "South Gate", "Harbour", "Airport", "Old Town", "Stadium")
        // Each option's id is opt- followed by its station name, so South Gate gets opt-South
        // Gate. The other constructor slots stay null.
        val prompt = ActivationOptionsPrompt(
            "Where do you board?", null, "Search stations",
            ArrayList(stations.map { TicketActivationOption("opt-$it", null, it, null, null) }),
        )
        // The receipt screen opens the sheet with the prompt's fields under these keys.
        val sheet = TicketActivationOptionsBottomSheet().apply {
            arguments = Bundle().apply {
                putString("title", prompt.title)
                putString("subtitle", prompt.subtitle)
                putString("searchHint", prompt.searchHint)
                putParcelableArrayList("items", prompt.options)
                putParcelable("ticketId", ticketId)
                putString("actionId", "board")
            }
        }
        // Showing the sheet under Receipt's child manager makes Receipt its parent fragment. The
        // test relies on that placement to route the pick to Receipt.
        sheet.showNow(screen.childFragmentManager, "options")
        val view = sheet.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        // All six options are listed before any search.
        assertEquals(6, list.adapter!!.itemCount)

        // Submit is false, so the query only filters. Lowercase gate matches North Gate and South
        // Gate, so the filter ignores case.
        view.findViewById<SearchView>(R.id.search_view)!!.setQuery("gate", false)
        shadowOf(Looper.getMainLooper()).idle()
        // Two of the six names contain gate.
        assertEquals(2, list.adapter!!.itemCount)

        // Measuring the list and laying it out at 1080 by 1920 makes its rows exist as view
        // holders before one is looked up by position.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Position 1 of the filtered list is South Gate, as the option id check below confirms.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("opt-South Gate", screen.option!!.optionId)
        assertEquals(ticketId.id, screen.ticketId!!.id)
        assertEquals("board", screen.actionId)
        // After the pick the sheet dismisses itself: it is no longer added, and nothing is left
        // under the options tag.
        assertFalse(sheet.isAdded)
        assertNull(screen.childFragmentManager.findFragmentByTag("options"))
    }
}
