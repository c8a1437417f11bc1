/*
 * Writes a home favourite to a per-metro file for metro 9 and checks that loading
 * FavoritesProvider for metro 9 reads it as the primary place. It also checks that exactly one
 * unique work named favorites_snapshot_9 gets enqueued. WorkManager is initialised first, if
 * needed, because that work is scheduled through it.
 */
package app.favorites.migration

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import app.favorites.FavoritesProvider
import app.favorites2.FavoriteMapper
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.network.model.ServerId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import storage.FileStorage

@RunWith(AndroidJUnit4::class)
class FavoriteLocationsMigrationTest {

    @Test
    fun theHomeOfAnEarlierVersionsFileIsTheProvidersPrimaryPlace() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        val place = FavoriteMapper.createCoordinateDescriptor(LatLonE6(32_100_000, 34_780_000), listOf("Home", "2 Park Rd"), null)
        // The metro id 9 in the file name is what ties this file to the provider built below for
        // ServerId.of(9).
        FileStorage.writeObject(context, "favorite_home_9.dat", FavoriteLocation(place, FavoriteSource.MANUAL, "My flat"), FavoriteLocation.READER)

        val provider = FavoritesProvider(context, ServerId.of(9), "1")
        provider.load()

        assertEquals("My flat", provider.primaryLocation!!.name)
        assertEquals(place.coordinate, provider.primaryLocation!!.descriptor.coordinate)
        // One entry under the metro's unique work name shows the snapshot work was enqueued once.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("favorites_snapshot_9").get().size)
    }
}
