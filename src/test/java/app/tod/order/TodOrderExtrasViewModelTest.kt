/*
 * Checks that the order extras view model saves a selection per provider in shared preferences. It
 * also checks how the summary rows are built from the extras the provider offers.
 */
package app.tod.order

import android.content.Context
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.taxi.providers.TaxiOrderExtra
import com.cytadex.app.tod.order.extras.TodOrderExtrasSerializers
import com.cytadex.app.tod.order.extras.TodOrderSelectedExtra
import com.cytadex.network.model.ServerId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import serialization.ByteArraySerializer

@RunWith(AndroidJUnit4::class)
class TodOrderExtrasViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
    /**
     * This is the file the view model writes to; each key is the file name, an underscore and the
     * provider id, as in tod_order_extras_21.
     */
    private val prefs = app.getSharedPreferences("tod_order_extras", Context.MODE_PRIVATE)

    /**
     * Sets the provider id and the offered extras on a new view model before anything is saved.
     */
    private fun viewModel(providerId: Int, extras: List<TaxiOrderExtra>?) = TodOrderExtrasViewModel(app).apply {
        this.providerId.value = ServerId(providerId)
        taxiOrderExtras.value = extras
    }

    private fun texts(viewModel: TodOrderExtrasViewModel) = viewModel.orderExtrasItems.value?.map { it.text.toString() }

    @Test
    fun savedExtrasAreStoredForTheirProviderAndSummedUpInTheirOrder() {
        val extras = listOf(TaxiOrderExtra("seat", null, null, "Child seat", null, 2),
            TaxiOrderExtra("pet", null, null, "Pet", null, 1))
        val viewModel = viewModel(21, extras)
        // An extra that the provider no longer offers is kept in the selection but left out of the summary.
        val selection = listOf(TodOrderSelectedExtra("pet", 1), TodOrderSelectedExtra("gone", 3), TodOrderSelectedExtra("seat", 2))
        viewModel.saveOrderExtras(app, selection)

        // The stored value is Base64 text of the serialized list; decoded and read back, it must
        // equal the saved selection, including the unknown extra.
        val stored = ByteArraySerializer.fromBytes(Base64.decode(prefs.getString("tod_order_extras_21", null), Base64.DEFAULT),
            TodOrderExtrasSerializers.listReader)
        assertEquals(selection, stored)
        // The live selection is the very list that was passed in.
        assertSame(selection, viewModel.todOrderExtras.value)
        // Rows follow the selection's order: each offered extra gives its name and a count row
        // such as 1x. A five-space spacer row separates the two extras shown, and gone adds no
        // row.
        assertEquals(listOf("Pet", "1x", "     ", "Child seat", "2x"), texts(viewModel))

        // Another provider keeps its own selection; a null selection removes this provider's.
        viewModel(22, extras).saveOrderExtras(app, listOf(TodOrderSelectedExtra("seat", 1)))
        // Saving null for provider 21 removes its key and leaves provider 22's. The summary
        // becomes an empty list, not null.
        viewModel.saveOrderExtras(app, null)
        assertFalse(prefs.contains("tod_order_extras_21"))
        assertEquals(true, prefs.contains("tod_order_extras_22"))
        assertEquals(emptyList<String>(), texts(viewModel))
    }

    @Test
    fun withoutTheProvidersExtrasThereIsNoSummaryAndWithoutAProviderNothingIsSaved() {
        // With an empty offered list the selection is still saved under 23, but the summary stays
        // null instead of becoming an empty list.
        val noExtras = viewModel(23, emptyList())
        noExtras.saveOrderExtras(app, listOf(TodOrderSelectedExtra("seat", 1)))
        assertNull(noExtras.orderExtrasItems.value)

        // With no provider id set, saving stores no selection and writes no key, so 23 is the only
        // key left in the file.
        val noProvider = TodOrderExtrasViewModel(app)
        noProvider.saveOrderExtras(app, listOf(TodOrderSelectedExtra("seat", 1)))
        assertNull(noProvider.todOrderExtras.value)
        assertEquals(setOf("tod_order_extras_23"), prefs.all.keys)
    }
}
