/*
 * Checks that cleaning deletes only the revision stores of metros named in the map that are not in
 * their kept set. Three store files named by metroRevisionStoreName are written to a temp
 * directory, and a MultiProcessDataStore is opened on it. Keeping r2 of metro 7 should remove only
 * 7_r1.
 */
package servicealertslocal

import app.datastore.MultiProcessDataStore
import app.dordenex.model.MetroDordeNex
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.data.dordenex.metroRevisionStoreName
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

class DordeNexLocalDataSourceTest {

    @Test
    fun cleaningDropsTheStoresOfUnkeptRevisionsOfTheListedMetrosOnly() {
        val directory = Files.createTempDirectory("service_alerts").toFile()
        listOf("7" to "r1", "7" to "r2", "8" to "r1").forEach { (metroId, revision) ->
            directory.resolve(metroRevisionStoreName(metroId, revision) + ".pb").writeText("alerts")
        }
        val stores = MultiProcessDataStore({ directory }, MetroDordeNex.serializer.createSerializer(), null, { emptyList() },
            CoroutineScope(Dispatchers.IO))

        DordeNexLocalDataSource(stores).cleanAllExcept(linkedMapOf("7" to setOf("r2")))

        // Metro 8 is not in the map, so its r1 file stays.
        assertEquals(setOf("7_r2.pb", "8_r1.pb"), directory.list()!!.toSet())
    }
}
